/*
 * Tests the friend data page in two roles. First, as a signed-in user viewing a friend: the page
 * shows the friend's name, goal and task, and the nutritionist comment. The team name stays empty
 * until a paid signApply for a team is stored, and the page is then reopened to show it. Second,
 * as a team manager: a member signs the free team through SignNutritionistActivity and sees the
 * team on their own page. After uid is switched to the manager, the manager's page names the team
 * and counts only the paid sign-up. Native graphics mode gives real layout sizes for the width and
 * line-count checks and the saved pictures.
 */
package com.lanranor.dongkang.ui.datahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** 个人数据 of a friend: who they are, their goal and tasks, and the team they signed once they signed it; a manager's, with
 *  the members who signed their team (from the nutritionists' list). */
@RunWith(RobolectricTestRunner.class)
public class FriendDataActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFriendsGoalTasksAndSignedTeamAreShown() throws Exception {
        Store store = rule.server.store;
        long me = GroupTestSupport.signIn(store, "13500007801");
        // The friend's id is kept as a long because it is written into records and, as a string,
        // into the userId extra.
        long friend = ((Number) UserEndpoints.addUser(store, "13500007802", "abc123").get("id")).longValue();
        // The friend's true name is what the page shows in the name field.
        store.update("user", friend, Store.record("trueName", "王芳"));
        // The goal is both kept by and sent by the friend.
        store.add("purpose", Store.record("keeper", friend, "sender", friend, "context", "三个月减重五公斤", "endTime", "2024-09-01"));
        Map<String, Object> task = store.add("schemeTask", Store.record("title", "晨练打卡", "zy", "每天早上走三十分钟", "type", 3));
        // Unlike the all-plans test, this todayPlan carries no scheme id; the task alone supplies
        // the title and type.
        store.add("todayPlan", Store.record("uid", friend, "tid", task.get("id")));
        // The type "1" posting under the signed-in user's id is what the friend's page lists as
        // the nutritionist comment.
        store.add("posting", Store.record("uid", me, "tId", "", "type", "1", "context", "晚餐少吃主食", "addTime", "2024-06-01"));

        // not signed to a team: their data without a team, and the nutritionist's comment on them
        FriendDataActivity page = open(friend);
        EasyRecyclerView comments = (EasyRecyclerView) page.findViewById(R.id.id_recyclerview);
        GroupTestSupport.waitForItems(comments, 1);
        // The header count is read from the adapter so that row 0 means the first comment, not a
        // header.
        int headers = ((RecyclerArrayAdapter) comments.getAdapter()).getHeaderCount();
        assertNotNull(GroupTestSupport.withText(GroupTestSupport.row(comments, 0, headers), "晚餐少吃主食"));
        TextView name = (TextView) page.findViewById(R.id.id_tv_mavin_name);
        assertEquals("王芳", name.getText().toString());
        // isShown together with a positive width shows the name is both visible and laid out.
        assertTrue(name.isShown() && name.getWidth() > 0);
        assertNotNull(GroupTestSupport.withText(page.findViewById(R.id.id_recycle_goal), "三个月减重五公斤"));
        assertNotNull(GroupTestSupport.withText(page.findViewById(R.id.id_recycle_plan), "[ 打卡 ] 晨练打卡"));
        // With no team signed, the team name field is present but empty.
        assertEquals("", ((TextView) page.findViewById(R.id.id_tv_group_name)).getText().toString());

        // once they signed a team (paid), the page names it
        Map<String, Object> team = store.add("team", Store.record("title", "控糖管理团队", "zy", "三个月控糖", "price", "0"));
        store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "李营养师", "honor", "注册营养师"));
        // signApply stores every id as a string; paid true is what makes the team count as signed.
        store.add("signApply", Store.record("uid", String.valueOf(friend), "forUid", String.valueOf(friend),
                "tid", String.valueOf(team.get("id")), "paid", true));
        // The page only loads once, so a new instance is opened to pick up the new team records.
        page = open(friend);
        TextView teamName = (TextView) page.findViewById(R.id.id_tv_group_name);
        assertEquals("控糖管理团队", teamName.getText().toString());
        assertEquals(1, teamName.getLineCount()); // the head spans the page
        assertNotNull(GroupTestSupport.withText(page.findViewById(R.id.id_recycle_plan), "[ 打卡 ] 晨练打卡"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTeamsManagerSeesTheTeamWithItsSignedMembers() throws Exception {
        Store store = rule.server.store;
        long manager = GroupTestSupport.signIn(store, "13500007803");
        store.update("user", manager, Store.record("trueName", "李营养师"));
        Map<String, Object> team = store.add("team", Store.record("title", "控糖管理团队", "zy", "三个月控糖", "price", "0"));
        // Unlike the first test, this teamManager record carries the manager's uid, which ties the
        // signed-in manager to the team.
        store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "李营养师", "honor", "注册营养师", "uid", manager));
        Object unpaid = UserEndpoints.addUser(store, "13500007805", "abc123").get("id");
        // An unpaid sign-up for the same team, which the member count must leave out.
        store.add("signApply", Store.record("uid", String.valueOf(unpaid), "forUid", String.valueOf(unpaid),
                "tid", String.valueOf(team.get("id")), "paid", false));

        // a member signs the free team from 签约营养师设置目标's list (立即签约) and has the member's page with the team
        long member = GroupTestSupport.signIn(store, "13500007804");
        SignNutritionistActivity sign = Robolectric.buildActivity(SignNutritionistActivity.class,
                new Intent(App.getContext(), SignNutritionistActivity.class)).setup().get();
        // The sign button only appears once the team list has loaded.
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(sign.findViewById(R.id.id_list_sign_nutritionist), "立即签约") != null);
        GroupTestSupport.withText(sign.findViewById(R.id.id_list_sign_nutritionist), "立即签约").performClick();
        // A successful sign-up both shows the toast and finishes the activity; waiting on both
        // confirms the request went through.
        GroupTestSupport.waitFor(() -> "签约成功".equals(ShadowToast.getTextOfLatestToast()) && sign.isFinishing());
        final FriendDataActivity mine = Robolectric.buildActivity(FriendDataActivity.class,
                new Intent(App.getContext(), FriendDataActivity.class).putExtra("userId", String.valueOf(member))).setup().get();
        // The view is checked for null before reading it; contentEquals compares the CharSequence
        // without converting it to a string.
        GroupTestSupport.waitFor(() -> mine.findViewById(R.id.id_tv_group_name) != null
                && "控糖管理团队".contentEquals(((TextView) mine.findViewById(R.id.id_tv_group_name)).getText()));

        // Only the uid preference is switched; signIn is not called again for the manager.
        PrefUtil.putLong("uid", manager, App.getContext()); // the manager counts the one who signed, not the one who has not paid
        final FriendDataActivity page = Robolectric.buildActivity(FriendDataActivity.class,
                new Intent(App.getContext(), FriendDataActivity.class).putExtra("userId", String.valueOf(manager))).setup().get();
        // Waits until the member count view exists and no layout is pending, so the texts read
        // below are final.
        GroupTestSupport.waitFor(() -> page.findViewById(R.id.id_tv_member_num) != null
                && !page.getWindow().getDecorView().isLayoutRequested());
        assertEquals("李营养师", ((TextView) page.findViewById(R.id.id_tv_mavin_name)).getText().toString());
        assertEquals("控糖管理团队", ((TextView) page.findViewById(R.id.id_tv_group_name)).getText().toString());
        // One member is counted: the one who signed the free team, not the one whose sign-up is
        // unpaid.
        assertEquals("会员：1", ((TextView) page.findViewById(R.id.id_tv_member_num)).getText().toString());
        ScreenPictures.save(page, "manager_data");
    }

    /** Opens the friend's page as the system would, with the friend's id, once it shows their name and tasks. */
    private FriendDataActivity open(long friend) throws Exception {
        final FriendDataActivity page = Robolectric.buildActivity(FriendDataActivity.class,
                new Intent(App.getContext(), FriendDataActivity.class).putExtra("userId", String.valueOf(friend))).setup().get();
        // Polls until the name has text, the task list has a child and no layout is pending, so
        // callers read a settled page.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) page.findViewById(R.id.id_tv_mavin_name);
                RecyclerView tasks = (RecyclerView) page.findViewById(R.id.id_recycle_plan);
                return name != null && name.getText().length() > 0 && tasks.getChildCount() > 0
                        && !page.getWindow().getDecorView().isLayoutRequested();
            }
        });
        ScreenPictures.save(page, "friend_data");
        return page;
    }
}
