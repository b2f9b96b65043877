package com.lanranor.dongkang.ui_new.groupnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A group's evaluation: its introduction leads to the questions; a taken one shows its result. */
@RunWith(RobolectricTestRunner.class)
public class GroupEvaluationTest {

    /** The evaluation as teamExamChallenge answers it to the group's page. */
    private static CourseVideoBean evaluation(String status) {
        CourseVideoBean bean = new CourseVideoBean();
        CourseVideoBean.BodyBean body = new CourseVideoBean.BodyBean();
        body.status = status;
        body.eid = "e9";
        body.tid = "7";
        body.examName = "慢病自我管理评估";
        body.questionNum = "10";
        body.score = "60";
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
    public void theIntroductionLeadsToTheQuestions() {
        GroupEvaluationActivity intro = Robolectric.buildActivity(GroupEvaluationActivity.class,
                new Intent(App.getContext(), GroupEvaluationActivity.class).putExtra("courseVideoBean", evaluation("0"))).setup().get();
        String info = ((TextView) intro.findViewById(R.id.tv_info)).getText().toString();
        assertTrue(info, info.startsWith("本次评估10题"));
        intro.findViewById(R.id.tv_pinggu).performClick();
        Intent questions = shadowOf(intro).getNextStartedActivity();
        assertEquals(DareQuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("e9", questions.getStringExtra("eid"));
        assertEquals("evaluation", questions.getStringExtra("type"));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aTakenEvaluationShowsItsResult() {
        GroupEvaluationResultActivity result = Robolectric.buildActivity(GroupEvaluationResultActivity.class,
                new Intent(App.getContext(), GroupEvaluationResultActivity.class).putExtra("courseVideoBean", evaluation("1"))).setup().get();
        assertEquals("72", ((TextView) result.findViewById(R.id.tv_score_num)).getText().toString());
        assertEquals("25", ((TextView) result.findViewById(R.id.tv_xw)).getText().toString());
    }
}
