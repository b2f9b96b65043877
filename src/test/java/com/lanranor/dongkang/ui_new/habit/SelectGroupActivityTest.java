/*
 * Tests the group picker used to share a check-in. With one group membership, clicking the only
 * row posts the check-in's content into that group and shows "分享成功"; with none, clicking the empty
 * view opens AllGroupSelectActivity. Both tests seed the store before building the activity and
 * pass the check-in as an ObjsBean extra.
 */
package com.lanranor.dongkang.ui_new.habit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PunchRecordingInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Sharing a check-in to one of the user's groups: it becomes a post of that group. */
@RunWith(RobolectricTestRunner.class)
public class SelectGroupActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void shareACheckInToAGroup() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001751", "abc123");
        final long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        Map<String, Object> habit = rule.server.store.add("habit", Store.record("uid", uid, "dhId", "h1", "name", "每天喝8杯水", "type", 0));
        Map<String, Object> record = rule.server.store.add("habitRecord", Store.record("uid", uid,
                "hid", String.valueOf(habit.get("id")), "day", "2020-01-02", "time", "2020-01-02 08:00", "content", "喝完了"));
        final Map<String, Object> circle = rule.server.store.add("circle", Store.record("name", "健走小组", "images", ""));
        // A membership with status "1" ties the user to the group, which makes it the one row the
        // list is expected to show.
        rule.server.store.add("circleMember", Store.record("sid", circle.get("id"), "uid", uid, "status", "1"));

        // as PunchHabitActivity.shareCircle opens it, with the check-in shared
        PunchRecordingInfo.ObjsBean objsBean = new PunchRecordingInfo.ObjsBean();
        // Only hrid is set on the bean, so the post's text "喝完了" can only come from the stored
        // check-in's content.
        objsBean.hrid = String.valueOf(record.get("id"));
        Intent intent = new Intent(App.getContext(), SelectGroupActivity.class).putExtra("objsBean", objsBean);
        SelectGroupActivity activity = Robolectric.buildActivity(SelectGroupActivity.class, intent).setup().get();
        final RecyclerView groups = (RecyclerView) activity.findViewById(R.id.id_recycle_group);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may not be set yet, so it is null-checked before its count is read.
                return groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1;
            }
        });
        // Without a measure and layout the RecyclerView has no children to click.
        groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 480, 800);
        groups.getChildAt(0).performClick();
        // waitForDialog returns the dialog's text once it shows, here the success message.
        assertEquals("分享成功", StubServerRule.waitForDialog());
        // A group's posts are found by "tId" equal to the group id; exactly one shows the check-in
        // was shared once.
        List<Map<String, Object>> posts = rule.server.store.find("posting", "tId", circle.get("id"));
        assertEquals(1, posts.size());
        assertEquals("喝完了", posts.get(0).get("context"));
    }

    @Test
    public void withNoGroupTheEmptyViewOpensTheGroupsToJoin() throws Exception {
        // signIn creates a user with no membership, and the bean passed in is empty.
        GroupTestSupport.signIn(rule.server.store, "13500001752");
        SelectGroupActivity activity = Robolectric.buildActivity(SelectGroupActivity.class,
                new Intent(App.getContext(), SelectGroupActivity.class).putExtra("objsBean", new PunchRecordingInfo.ObjsBean())).setup().get();
        final View empty = activity.findViewById(R.id.id_ll_null);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The empty view only gets its click listener once the empty result has been
                // handled, so the test waits for it before clicking.
                return empty.hasOnClickListeners();
            }
        });
        empty.performClick();
        assertEquals(AllGroupSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
