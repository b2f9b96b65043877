/*
 * Both tests sign a member in through the shared group helper and open the questionnaire list
 * activity with no extras. The first test seeds two questionnaires for the member and an answer
 * record on the second one. It then checks that tapping the answered one only shows a toast, while
 * tapping the open one starts the exam activity with that questionnaire's id as hqid. The second
 * test seeds nothing and checks that the list ends up hidden while the pull-to-refresh view stays
 * enabled.
 */
package com.lanranor.dongkang.ui.datahealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.exam.ExamActivity1;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The questionnaires given to a member (问卷调查, opened as the system starts it): one to answer, one answered. */
@RunWith(RobolectricTestRunner.class)
public class QuestionSurveyActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void anOpenQuestionnaireIsAnsweredAnAnsweredOneIsNot() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002161");
        Map<String, Object> open = rule.server.store.add("healthQuestion", Store.record("uid", uid, "title", "饮食习惯问卷", "image", ""));
        Map<String, Object> done = rule.server.store.add("healthQuestion", Store.record("uid", uid, "title", "睡眠问卷", "image", ""));
        // answered: ExamEndpoints keeps the answers of a questionnaire (type 4) under its id
        rule.server.store.add("answer", Store.record("uid", 0L, "type", "4", "oid", String.valueOf(done.get("id")), "score", 10));

        final QuestionSurveyActivity survey = Robolectric.buildActivity(QuestionSurveyActivity.class).setup().get();
        final ListView list = survey.findViewById(R.id.id_list_question);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when both seeded questionnaires are in the adapter. Clicking
                // before that could hit a list that is still empty.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
        // Position 1 is the second seeded questionnaire, the answered one. These asserts rely on
        // the list keeping the store's insertion order.
        list.performItemClick(null, 1, 1);
        assertEquals("你已经答过该问卷了！", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        // The intent is only captured, so the test can read its target class and hqid extra
        // without running the exam.
        Intent answer = shadowOf(survey).getNextStartedActivity();
        assertEquals(ExamActivity1.class.getName(), answer.getComponent().getClassName());
        assertEquals(String.valueOf(open.get("id")), answer.getStringExtra("hqid"));
    }

    @Test
    public void withNoQuestionnairesPullToRefreshStaysOn() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500002162");
        QuestionSurveyActivity survey = Robolectric.buildActivity(QuestionSurveyActivity.class).setup().get();
        final ListView list = survey.findViewById(R.id.id_list_question);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no questionnaires the list is set to GONE, so the wait uses that visibility
                // change rather than an adapter count.
                return list.getVisibility() == View.GONE;
            }
        });
        assertEquals(true, survey.findViewById(R.id.id_swipe_question).isEnabled());
    }
}
