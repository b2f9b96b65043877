/*
 * Tests run RecordActivity against the stub server's store. Each test signs in a member, adds
 * questionnaire records for group 7, and builds the activity with "uid" and "gid" extras. It then
 * finds the questionnaire ListView inside InformationFragment through questionList and polls until
 * its adapter has filled. The first test checks the group filter and the fields of the listed
 * item. The other two share openWithOneQuestionnaire and then click rows: the footer must start
 * nothing, and the questionnaire row must start ExamActivity with no dialog left showing.
 */
package com.lanranor.dongkang.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.InformationFragment;
import com.lanranor.dongkang.info.NutritionQuesitionInfo;
import com.lanranor.dongkang.ui.exam.ExamActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

/**
 * A group member's health record (健康档案, as the member page of a group opens it for a member): its
 * first tab lists the nutrition questionnaires given in that group, answered or not.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityQuestionnaireTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * StubServerRule from this initializer.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theMembersQuestionnairesOfTheGroup() throws Exception {
        // The uid that signIn returns goes on the questionnaire records and also into the
        // activity's "uid" extra, as a string.
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002181");
        rule.server.store.add("healthQuestion", Store.record("uid", uid, "groupid", "7", "title", "膳食调查", "content", "一周饮食", "image", ""));
        // This second questionnaire has the same uid but group 8, so the wait below for exactly
        // one item shows that only the "gid" group's questionnaires are listed.
        rule.server.store.add("healthQuestion", Store.record("uid", uid, "groupid", "8", "title", "别的小组的问卷", "content", "", "image", ""));

        // setup() runs create, start and resume, but the questionnaires load later, so the list is
        // polled below instead of being read at once.
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, new Intent(App.getContext(), RecordActivity.class)
                .putExtra("uid", String.valueOf(uid)).putExtra("gid", "7")).setup().get();
        final ListView questions = questionList(record);
        // The list has header and footer views, so its adapter is a HeaderViewListAdapter. The
        // questionnaires are in its wrapped adapter, which must hold exactly one
        // HealthQuestionBean before the test goes on.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = questions.getAdapter();
                return adapter instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) adapter).getWrappedAdapter() != null
                        && ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() == 1
                        && ((HeaderViewListAdapter) adapter).getWrappedAdapter().getItem(0) instanceof NutritionQuesitionInfo.HealthQuestionBean;
            }
        });
        // Index 0 of the wrapped adapter skips the header, so this is the questionnaire itself.
        NutritionQuesitionInfo.HealthQuestionBean shown = (NutritionQuesitionInfo.HealthQuestionBean)
                ((HeaderViewListAdapter) questions.getAdapter()).getWrappedAdapter().getItem(0);
        assertEquals("膳食调查", shown.title);
        // The seeded record sets no answer, and the listed bean is expected to carry type 0.
        assertEquals(0, shown.type);
    }

    /** Opens a member's health record holding one unanswered questionnaire, once its row is listed. */
    private RecordActivity openWithOneQuestionnaire(String phone) throws Exception {
        // The caller's phone number gives each test its own signed-in member.
        long uid = GroupTestSupport.signIn(rule.server.store, phone);
        rule.server.store.add("healthQuestion", Store.record("uid", uid, "groupid", "7", "title", "膳食调查", "content", "", "image", ""));
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, new Intent(App.getContext(), RecordActivity.class)
                .putExtra("uid", String.valueOf(uid)).putExtra("gid", "7")).setup().get();
        final ListView questions = questionList(record);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = questions.getAdapter();
                // An outer count of 3 means header, questionnaire and footer. The click tests
                // depend on this: position 1 is the questionnaire and position 2 is the footer.
                return adapter instanceof HeaderViewListAdapter && adapter.getCount() == 3
                        && ((HeaderViewListAdapter) adapter).getWrappedAdapter().getItem(0) instanceof NutritionQuesitionInfo.HealthQuestionBean;
            }
        });
        // Returns only after the row is listed, so callers can click positions without waiting
        // again.
        return record;
    }

    @Test
    public void aTapOnTheRowBelowTheLastQuestionnaireOpensNothing() throws Exception {
        RecordActivity record = openWithOneQuestionnaire("13500002182");
        ListView questions = questionList(record);
        // With the 3 rows, footer = 3 - 1 = 2.
        int footer = questions.getAdapter().getCount() - 1; // header, the questionnaire, the footer
        // Builds the footer's view from the adapter and clicks it at its own position and id. A
        // null next-started activity then means the click opened nothing.
        questions.performItemClick(questions.getAdapter().getView(footer, null, questions), footer, footer);
        assertNull(shadowOf(record).getNextStartedActivity());
    }

    @Test
    public void anUnansweredQuestionnaireOpensWithNoSpinnerLeftOver() throws Exception {
        RecordActivity record = openWithOneQuestionnaire("13500002183");
        ListView questions = questionList(record);
        // Position 1 is the first row after the header, which is the one questionnaire.
        questions.performItemClick(questions.getAdapter().getView(1, null, questions), 1, 1);
        Intent toExam = shadowOf(record).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), toExam.getComponent().getClassName());
        // The exam screen is built from the exact intent the row started, so it gets that intent's
        // extras.
        Robolectric.buildActivity(ExamActivity.class, toExam).setup();
        // The latest dialog, such as a loading spinner shown while the exam loads, must be closed
        // once setup has returned.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The questionnaires' list, on the page of the record's tabs that holds it. */
    private static ListView questionList(RecordActivity record) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // its first frame lays out the tabs' pages
        ListView list = null;
        // Goes through every attached fragment, and the last InformationFragment found wins. If
        // none is attached, the method returns null.
        for (Fragment fragment : record.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InformationFragment) {
                // Needs the fragment's view to exist already, which is why the main looper is
                // idled first.
                list = fragment.getView().findViewById(R.id.id_listview_question);
            }
        }
        return list;
    }
}
