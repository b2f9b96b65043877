/*
 * Runs as an expert working on another member's tasks. It opens the task list with from set to
 * infomation and the member's userId, taps the add button, and builds the post screen from the
 * intent the list started. A release whose end date comes before its start date is refused with a
 * toast. After the end date is moved later, the release finishes the post screen and its result is
 * handed back to the list. The test then waits until the list shows the new task and the store
 * holds a todayPlan record for the member.
 */
package com.lanranor.dongkang.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.group.AllTaskActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.UserEndpoints;

/**
 * An expert gives a member a task: 更多任务 of the member's data page (AllTaskActivity, as
 * MemberDataFragment opens it for an expert) adds one in PostActivity_V2 (title, body, dates), and the
 * member's task list then shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertTaskTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void anExpertGivesAMemberATask() throws Exception {
        long expert = ((Number) UserEndpoints.addUser(rule.server.store, "13900003333", "abc123").get("id")).longValue();
        long member = ((Number) UserEndpoints.addUser(rule.server.store, "13900004444", "abc123").get("id")).longValue();
        // The expert is the signed-in user; the member is named only through the userId extra,
        // which is a String built with "" + member.
        PrefUtil.putLong("uid", expert, App.getContext());

        Intent intent = new Intent(App.getContext(), AllTaskActivity.class).putExtra("from", "infomation").putExtra("userId", "" + member);
        final AllTaskActivity tasks = Robolectric.buildActivity(AllTaskActivity.class, intent).setup().get();
        StubServerRule.waitForLoading();
        tasks.findViewById(R.id.iv_add_task).performClick();
        // getNextStartedActivity returns the intent started by the add tap; building
        // PostActivity_V2 from it gives the post screen whatever extras the list put in.
        Intent toPost = shadowOf(tasks).getNextStartedActivity();
        final Activity post = Robolectric.buildActivity(PostActivity_V2.class, toPost).setup().get();
        ((EditText) post.findViewById(R.id.id_et_title)).setText("每天快走一万步"); // a person types it
        ((EditText) post.findViewById(R.id.id_common_et)).setText("饭后半小时开始，坚持一周");
        ((TextView) post.findViewById(R.id.id_et_start_time)).setText("2030-05-01");
        ((TextView) post.findViewById(R.id.id_et_end_time)).setText("2030-04-30");
        // The end date is one day before the start date, so the release is refused with the
        // date-order toast.
        post.findViewById(R.id.id_tv_release).performClick();
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());

        ((TextView) post.findViewById(R.id.id_et_end_time)).setText("2030-05-08");
        post.findViewById(R.id.id_tv_release).performClick();
        // Polling isFinishing covers the asynchronous release; the success toast is read only
        // after the screen has finished.
        StubServerRule.waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Separately built activities exchange no results on their own, so the post screen's
        // result intent is passed to the list by hand with RESULT_OK, as the system would do when
        // the post screen finishes.
        shadowOf(tasks).receiveResult(toPost, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        final ListView list = tasks.findViewById(R.id.id_list_plan);
        // The rows are repopulated on every poll because the list may reload after the result
        // arrives; a row showing either the body or the title is accepted.
        StubServerRule.waitFor(() -> {
            shadowOf(list).populateItems();
            return GroupTestSupport.withText(list, "饭后半小时开始，坚持一周") != null
                    || GroupTestSupport.withText(list, "每天快走一万步") != null;
        });
        // The task is stored as a todayPlan record under the member's uid, not the expert's.
        assertNotNull(rule.server.store.first("todayPlan", "uid", member));
    }
}
