/*
 * Two Robolectric tests of a plan letter's questionnaire against a stub server. The first seeds a
 * schedule letter of type 1 with oid 105 and opens DietaryManagementPlanActivity on it. tv_xxx
 * then leads to QuestionStartActivity, whose three-second wait starts QuestionActivity with eid
 * 105 and finishes. Each question is answered with its first option, and the stored answer record
 * is checked. The second test pauses and resumes the start screen before its delay runs out and
 * checks that the questions still start exactly once.
 */
package com.lanranor.dongkang.kotlin.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.view.MyGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** A plan letter's questionnaire (type 1): the start page, the questions one at a time, the answers sent. */
@RunWith(RobolectricTestRunner.class)
public class QuestionStartActivityTest {

    /**
     * A fresh stub server per test; the letter and the answer live in its store.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aPlanLetterStartsItsQuestionnaireWhichIsAnsweredAndSent() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13600009999", "abc123");
        final long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // The letter's oid "105" is what reaches the question screen as eid.
        final Map<String, Object> letter = rule.server.store.add("schedule", Store.record("uid", uid, "mark", "问卷",
                "msg", "请填写睡眠问卷", "info", "健管师", "type", 1, "oid", "105", "examObjName", "睡眠问卷", "readStatus", 0));
        // sid is the letter's id as a string; the answer is later found by an oid equal to it.
        final String sid = String.valueOf(letter.get("id"));

        // as the "PlanDetails" push (PushJump) and the home page's plan open the letter
        final DietaryManagementPlanActivity plan = Robolectric.buildActivity(DietaryManagementPlanActivity.class,
                new Intent(App.getContext(), DietaryManagementPlanActivity.class).putExtra("sid", sid)).setup().get();
        // The plan screen's load is delayed; advancing the main looper's clock by 600 ms runs it
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StubServerRule.waitFor(() -> "请填写睡眠问卷".equals(((TextView) plan.findViewById(R.id.tv_comment_x)).getText().toString()));
        plan.findViewById(R.id.tv_xxx).performClick();
        Intent toStart = shadowOf(plan).getNextStartedActivity();
        assertEquals(QuestionStartActivity.class.getName(), toStart.getComponent().getClassName());

        QuestionStartActivity start = Robolectric.buildActivity(QuestionStartActivity.class, toStart).setup().get();
        assertEquals("睡眠问卷", ((TextView) start.findViewById(R.id.tv_q_title)).getText().toString());
        // Moving the clock 3000 ms fires the start screen's delayed start at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent toQuestions = shadowOf(start).getNextStartedActivity();
        assertEquals("105", toQuestions.getStringExtra("eid"));
        // The start screen finishes after starting the questions.
        assertTrue(start.isFinishing());

        final QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class, toQuestions).setup().get();
        StubServerRule.waitForLoading();
        // Progress reads "current/total"; for "1/3" the loop below would run 3 times.
        String progress = ((TextView) questions.findViewById(R.id.tv_progress)).getText().toString();
        questions.findViewById(R.id.tv_next).performClick();
        assertEquals("请先回答本题", ShadowToast.getTextOfLatestToast());
        int count = Integer.parseInt(progress.substring(progress.indexOf('/') + 1));
        for (int i = 0; i < count; i++) {
            Thread.sleep(1100); // the button takes a second tap only after a second (setOnClickDelay)
            Fragment page = questions.getSupportFragmentManager().findFragmentById(R.id.fl_question);
            ((MyGridView) page.getView().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
            questions.findViewById(R.id.tv_next).performClick();
            // Idling commits the next question's fragment before the loop looks it up again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        StubServerRule.waitFor(questions::isFinishing);
        // After the last question the answers are sent and the screen finishes with the "提交成功"
        // toast.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The answer is stored with oid equal to the letter's id and type "7".
        Map<String, Object> answer = rule.server.store.first("answer", "oid", sid);
        assertEquals("7", answer.get("type"));
    }

    @Test
    public void leftAndBackWithinTheDelayStartsTheQuestionsOnce() {
        QuestionStartActivity start = Robolectric.buildActivity(QuestionStartActivity.class,
                new Intent(App.getContext(), QuestionStartActivity.class).putExtra("eid", "105")).setup().pause().resume().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("105", shadowOf(start).getNextStartedActivity().getStringExtra("eid"));
        // A second started activity would show up here; none is expected.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
