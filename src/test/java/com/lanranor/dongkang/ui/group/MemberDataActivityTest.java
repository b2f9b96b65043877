/*
 * Two Robolectric tests open a group member's data page from an expert's view. The first test
 * seeds the member's name, two step readings, a daily task and one review from the expert. It
 * waits for all three lists to fill and for layout to finish, saves a picture, and checks the
 * texts shown. The second test starts with no reviews, writes one through the input dialog, and
 * checks that it is listed and that the review header becomes visible.
 */
package com.lanranor.dongkang.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** 个人数据 of a group member (an expert's view): who they are, their readings, tasks and the reviews written on them; writing one. */
@RunWith(RobolectricTestRunner.class)
public class MemberDataActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMembersDataTasksAndReviewsAreShown() throws Exception {
        Store store = rule.server.store;
        // The signed-in user acts as the expert and is given a name, which must appear next to the
        // review.
        long expert = GroupTestSupport.signIn(store, "13500007701");
        store.update("user", expert, Store.record("trueName", "李营养师"));
        long member = ((Number) UserEndpoints.addUser(store, "13500007702", "abc123").get("id")).longValue();
        store.update("user", member, Store.record("trueName", "张敏"));
        // member puts the user into a new group and returns the group id as a String, which the
        // page takes as an extra.
        String gid = GroupTestSupport.member(store, "减重训练营", member);
        // The current time, in the same format as the seeded times, is used for the newest reading
        // and for the review.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // An older reading of 5000 steps and a current one of 9000. The page is expected to show
        // 9000, the newest of the two.
        store.add("healthData", Store.record("uid", member, "time", "2024-05-01 08:00:00", "buNum", "5000"));
        store.add("healthData", Store.record("uid", member, "time", today, "buNum", "9000", "Tizhong", "65.2"));
        // The task comes into the member's plan through a todayPlan record that points at the task
        // id.
        Map<String, Object> task = store.add("schemeTask", Store.record("title", "每天快走", "zy", "饭后快走三十分钟", "type", 3));
        store.add("todayPlan", Store.record("uid", member, "tid", task.get("id")));
        // A review by the expert (uid) about the member (keeper) in this group.
        store.add("classPost", Store.record("groupId", gid, "source", "4", "type", "3", "keeper", String.valueOf(member),
                "uid", expert, "title", "留言", "context", "体重降得很稳，继续保持", "addTime", today));

        // the group's member list opens it with the group and the member, as strings
        final MemberDataActivity page = Robolectric.buildActivity(MemberDataActivity.class,
                new Intent(App.getContext(), MemberDataActivity.class).putExtra("gid", gid).putExtra("userId", String.valueOf(member)))
                .setup().get();
        final RecyclerView readings = (RecyclerView) page.findViewById(R.id.id_data_recycle);
        final ListView tasks = (ListView) page.findViewById(R.id.id_list_plan);
        final ListView reviews = (ListView) page.findViewById(R.id.id_list_nutrition);
        // The test waits until every list has rows and no layout is still requested, so the saved
        // picture shows the finished page.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return readings.getChildCount() > 0 && tasks.getChildCount() > 0 && reviews.getChildCount() > 1
                        && !page.getWindow().getDecorView().isLayoutRequested();
            }
        });
        ScreenPictures.save(page, "member_data");

        TextView name = (TextView) page.findViewById(R.id.id_tv_mavin_name);
        assertEquals("张敏", name.getText().toString());
        assertTrue(name.isShown() && name.getWidth() > 0);
        // The exam number shown is the member's user id.
        assertEquals("体检编号：" + member, ((TextView) page.findViewById(R.id.id_tv_mavin_tjcode)).getText().toString());
        View steps = readings.getChildAt(0); // the newest of the member's step counts
        assertEquals("步数", ((TextView) steps.findViewById(R.id.id_tv_data_name)).getText().toString());
        // The value and its unit are on two lines of one TextView.
        assertEquals("9000\n步", ((TextView) steps.findViewById(R.id.id_tv_data_num)).getText().toString());
        assertEquals("步数数据走势", ((TextView) page.findViewById(R.id.tv_movements)).getText().toString());
        // withText finds a view in the list with exactly this text, or null.
        assertNotNull(GroupTestSupport.withText(tasks, "每天快走"));
        assertNotNull(GroupTestSupport.withText(reviews, "体重降得很稳，继续保持"));
        assertNotNull(GroupTestSupport.withText(reviews, "李营养师"));
    }

    @Test
    public void aReviewWrittenOnTheMemberIsListed() throws Exception {
        Store store = rule.server.store;
        GroupTestSupport.signIn(store, "13500007703");
        long member = ((Number) UserEndpoints.addUser(store, "13500007704", "abc123").get("id")).longValue();
        String gid = GroupTestSupport.member(store, "减重训练营", member);
        final MemberDataActivity page = Robolectric.buildActivity(MemberDataActivity.class,
                new Intent(App.getContext(), MemberDataActivity.class).putExtra("gid", gid).putExtra("userId", String.valueOf(member)))
                .setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page is opened with no seeded reviews, so the review header starts out
                // hidden.
                return page.findViewById(R.id.id_tv_comment).getVisibility() == View.GONE; // no reviews yet
            }
        });

        // Tapping the write area opens a dialog. Sending its text posts the review, which then
        // appears in the review list.
        page.findViewById(R.id.id_rl_write_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_comment_dialog_comment_content)).setText("晚餐再少一点主食");
        input.findViewById(R.id.send).performClick();
        final ListView reviews = (ListView) page.findViewById(R.id.id_list_nutrition);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GroupTestSupport.withText(reviews, "晚餐再少一点主食") != null;
            }
        });
        // Once a review exists, the header that was hidden becomes visible.
        assertTrue(page.findViewById(R.id.id_tv_comment).isShown());
    }
}
