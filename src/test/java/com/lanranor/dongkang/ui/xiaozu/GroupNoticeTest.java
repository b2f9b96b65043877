/*
 * Walks a group's notice flow against the rule's server. The signed-in user is made admin and
 * member of an existing group, and CircleManageActivity is opened for it; from there
 * XiaoZuGongGaoActivity, and then PostActivity1. Each screen is built from the intent the one
 * before started. A notice with no title is refused at once with a toast. With a title it is
 * published: the post screen finishes, the notice heads the list, and the store holds a posting of
 * type "3" under the group's sid.
 */
package com.lanranor.dongkang.ui.xiaozu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleManageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

/** A group's notices, as its manage page opens them: publishing one, which then heads the list. */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void publishANotice() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13700002222");
        Map<String, Object> circle = GroupTestSupport.circle(rule.server.store, "健康生活圈");
        // The group's admin field is set to this user before the manage page opens.
        rule.server.store.update("circle", circle.get("id"), Store.record("admin", uid));
        String sid = GroupTestSupport.member(rule.server.store, "健康生活圈", uid);
        final CircleManageActivity manage = Robolectric.buildActivity(CircleManageActivity.class,
                new Intent(App.getContext(), CircleManageActivity.class).putExtra("sid", sid)).setup().get();
        // The manage page's scrollView becoming visible is the sign that its reply has been
        // applied.
        GroupTestSupport.waitFor(() -> manage.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);

        manage.findViewById(R.id.rl_bulletin).performClick();
        // Built from the intent the manage page started, so the notice screen gets the sid it was
        // given.
        XiaoZuGongGaoActivity notices = Robolectric.buildActivity(XiaoZuGongGaoActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        GroupTestSupport.waitForLoading();
        notices.findViewById(R.id.im_share).performClick();
        PostActivity1 post = Robolectric.buildActivity(PostActivity1.class, shadowOf(notices).getNextStartedActivity()).setup().get();

        ((EditText) post.findViewById(R.id.id_common_et)).setText("本周六早上八点公园集合");
        post.findViewById(R.id.tv_overall_right).performClick();
        // The toast is asserted right after the click, so a missing title is refused before any
        // request is sent.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.id_et_title)).setText("周末健步走");
        post.findViewById(R.id.tv_overall_right).performClick();
        // The post screen finishing marks the publish reply as handled, after which the success
        // toast is checked.
        GroupTestSupport.waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        EasyRecyclerView list = notices.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(list, 1);
        View row = GroupTestSupport.row(list, 0, 0);
        assertEquals("周末健步走", ((TextView) row.findViewById(R.id.tv_head_sx)).getText().toString());
        // The stored posting is found by tId equal to the group's sid, and its type must be "3".
        assertEquals("3", rule.server.store.first("posting", "tId", sid).get("type"));
    }
}
