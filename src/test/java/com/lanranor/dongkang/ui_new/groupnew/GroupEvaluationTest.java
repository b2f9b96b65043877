/*
 * Checks a group evaluation's three screens under Robolectric. evaluation() builds the
 * CourseVideoBean that the screens take as the courseVideoBean extra, and its status picks the
 * case. The first test passes status 0, taps through the introduction to the question screen,
 * answers three questions against the stub server and reads the result screen started from there.
 * The second test passes status 1 straight to the result screen, which shows the bean's own
 * figures. Each screen's next intent is taken from the shadow and used to build the following
 * screen.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A group's evaluation: its introduction leads to the questions (startTeamExam), each one must be
 * answered, the answers (answeredExam) give the result; a taken one shows its result.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupEvaluationTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /** The evaluation as teamExamChallenge answers it to the group's page. */
    private static CourseVideoBean evaluation(String status) {
        // The bean holds a single body item, and the screens are given the whole bean.
        CourseVideoBean bean = new CourseVideoBean();
        CourseVideoBean.BodyBean body = new CourseVideoBean.BodyBean();
        // status is the only value the two tests change.
        body.status = status;
        body.eid = "e9";
        body.tid = "7";
        body.examName = "慢病自我管理评估";
        // questionNum 10 is what the introduction reports as the count, while the stub server's
        // quiz itself has three questions.
        body.questionNum = "10";
        body.score = "60";
        // totalScore 72 and xwScore 25 are what the second test expects as they stand; the first
        // test's result comes from its answers instead.
        body.totalScore = "72";
        body.totalInfo = "自我管理能力较强";
        body.xwScore = "25";
        body.ysScore = "23";
        body.zsScore = "24";
        bean.body = new ArrayList<>();
        bean.body.add(body);
        return bean;
    }

    @Test
    public void theIntroductionLeadsToTheQuestionsAndTheResult() throws Exception {
        GroupEvaluationActivity intro = Robolectric.buildActivity(GroupEvaluationActivity.class,
                new Intent(App.getContext(), GroupEvaluationActivity.class).putExtra("courseVideoBean", evaluation("0"))).setup().get();
        String info = ((TextView) intro.findViewById(R.id.tv_info)).getText().toString();
        // info is passed as the failure message, so a failing run prints the actual text; the
        // introduction must begin with the count taken from questionNum.
        assertTrue(info, info.startsWith("本次评估10题"));
        intro.findViewById(R.id.tv_pinggu).performClick();
        Intent questions = shadowOf(intro).getNextStartedActivity();
        assertEquals(DareQuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("e9", questions.getStringExtra("eid"));
        assertEquals("evaluation", questions.getStringExtra("type"));
        // The introduction finishes as it opens the questions, so it is no longer on the stack.
        assertTrue(intro.isFinishing());

        // The sign-in happens just before the question screen is built, since that screen's
        // requests go to the stub server.
        GroupTestSupport.signIn(rule.server.store, "13800001616");
        final DareQuestionActivity quiz = Robolectric.buildActivity(DareQuestionActivity.class, questions).setup().get();
        final TextView max = quiz.findViewById(R.id.tv_q_max);
        // The max counter showing /3 means the three questions have loaded.
        GroupTestSupport.waitFor(() -> "/3".equals(max.getText().toString()));
        quiz.findViewById(R.id.tv_next).performClick();
        // Tapping next with no answer picked is refused with a toast.
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        for (int pick : new int[]{0, 0, 1}) {
            ((ListView) quiz.findViewById(R.id.list_view)).performItemClick(null, pick, pick);
            // The loop picks options 0, 0 and then 1 for the three questions, pausing 1100 ms
            // between each pick and the next tap.
            Thread.sleep(1100);
            quiz.findViewById(R.id.tv_next).performClick();
        }
        // The question screen finishes after the third answer and leaves behind the intent for the
        // result screen.
        GroupTestSupport.waitFor(quiz::isFinishing);
        Intent toResult = shadowOf(quiz).getNextStartedActivity();
        GroupEvaluationResultActivity result = Robolectric.buildActivity(GroupEvaluationResultActivity.class, toResult).setup().get();
        // These figures follow from the answers 0, 0 and 1, not from the bean's 72, 25 and 24: 66
        // overall, 100 in one part and 0 in another.
        assertEquals("66", ((TextView) result.findViewById(R.id.tv_score_num)).getText().toString());
        assertEquals("100", ((TextView) result.findViewById(R.id.tv_xw)).getText().toString());
        assertEquals("0", ((TextView) result.findViewById(R.id.tv_zs)).getText().toString());
    }

    @Test
    public void aTakenEvaluationShowsItsResult() {
        GroupEvaluationResultActivity result = Robolectric.buildActivity(GroupEvaluationResultActivity.class,
                new Intent(App.getContext(), GroupEvaluationResultActivity.class).putExtra("courseVideoBean", evaluation("1"))).setup().get();
        // With status 1, the result screen shows the bean's own title, totalScore 72 and xwScore
        // 25 as given.
        assertEquals("慢病自我管理评估", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("72", ((TextView) result.findViewById(R.id.tv_score_num)).getText().toString());
        assertEquals("25", ((TextView) result.findViewById(R.id.tv_xw)).getText().toString());
    }
}
