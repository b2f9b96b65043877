/*
 * Tests the daily question flow for a user created in setUp and stored in preferences. openCount
 * builds the count screen and waits until its answer-rate text is filled in. The test goes from
 * the count page to the question, answers it, checks the popup and then the result page, and
 * checks what the store's dailyLog holds. It then opens the count page again to see the 100% rate
 * and to check that a second attempt the same day is refused.
 */
package com.lanranor.dongkang.ui_new.daily_answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.UserEndpoints;

/** The question of the day: the count page, answering, the result page; one answer a day. */
@RunWith(RobolectricTestRunner.class)
public class DailyAnswerTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * The signed-in user's id, also used to look up that user's dailyLog entries.
     */
    private long uid;

    @Before
    public void setUp() {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800003333", "abc123");
        uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private DailyAnswerCountActivity openCount() throws Exception {
        DailyAnswerCountActivity count = Robolectric.buildActivity(DailyAnswerCountActivity.class,
                new Intent(App.getContext(), DailyAnswerCountActivity.class)).setup().get();
        // The text stays empty until the server's counts have arrived.
        StubServerRule.waitFor(() -> text(count, R.id.tv_datilv).length() > 0);
        return count;
    }

    @Test
    public void answerTheQuestionOfTheDay() throws Exception {
        DailyAnswerCountActivity count = openCount();
        // No question has been answered yet today.
        assertEquals("0/1", text(count, R.id.tv_datilv));
        count.findViewById(R.id.tv_go_dati).performClick();
        Intent toQuestion = shadowOf(count).getNextStartedActivity();
        // The count page passes the question's subjectId, here "1".
        assertEquals("1", toQuestion.getStringExtra("subjectId"));

        // The answer clock is a view animation, which Robolectric plays to its end as soon as the
        // main looper idles: create the screen, run the looper a task at a time and answer as soon
        // as the question shows.
        ActivityController<DailyAnswerQuestionActivity> screen = Robolectric.buildActivity(DailyAnswerQuestionActivity.class, toQuestion).create();
        DailyAnswerQuestionActivity question = screen.get();
        // A 10 s limit for the question text to arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!text(question, R.id.tv_wenti).equals("成年人每天建议饮水量约为多少？")) {
            // An idle looper means the answer is still on its way from the server: sleep briefly
            // and check the time limit. Otherwise run exactly one queued task.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                assertTrue("timed out waiting for the question", System.currentTimeMillis() < end);
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        ListView answers = question.findViewById(R.id.list_view);
        // Picks position 1, the second option, which the log check below records as "B".
        answers.performItemClick(null, 1, 1);
        // The rest of the lifecycle runs only after the answer is in; the result popup is awaited
        // right after.
        screen.start().resume().visible();
        StubServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("回答正确", ((TextView) popup.getContentView().findViewById(R.id.tv_msg1)).getText().toString());
        // The popup's view at id_share_view is what starts the result page.
        popup.getContentView().findViewById(R.id.id_share_view).performClick();
        Intent toResult = shadowOf(question).getNextStartedActivity();

        DailyAnswerSuccessActivity result = Robolectric.buildActivity(DailyAnswerSuccessActivity.class, toResult).setup().get();
        StubServerRule.waitForLoading();
        // A correct answer shows 10 points gained.
        assertEquals("+10", text(result, R.id.tv_add_fen));
        assertEquals("闯关成功", text(result, R.id.tv_qkds));
        // The user's first dailyLog entry holds the chosen option.
        assertEquals("B", rule.server.store.find("dailyLog", "uid", uid).get(0).get("anum"));

        DailyAnswerCountActivity again = openCount();
        // One correct answer out of one gives 100%.
        assertEquals("100%", text(again, R.id.tv_zhengquelv));
        again.findViewById(R.id.tv_go_dati).performClick();
        assertEquals("今天已经答过题了，明天再来吧", ShadowToast.getTextOfLatestToast());
        // The refused attempt starts no activity, so the question cannot be reopened the same day.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
