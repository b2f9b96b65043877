/*
 * Signs in a new user, opens the exam activity with from "data" and hqid "7", and answers the four
 * pages the stub server serves for that id, in order. The test then checks the result the activity
 * returns and the answer the server stored. onPage finds views by id on the page whose title
 * starts with "(n / ", searching each page the pager currently holds. collect walks a view tree
 * depth first. next presses the top-right button and drains the main looper, so a page change
 * lands before the next lookup.
 */
package com.lanranor.dongkang.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.UserEndpoints;

/**
 * The nutrition questionnaire as the question survey opens it (from "data" with the survey's
 * hqid): a single choice, a multiple choice, blanks and a description, page by page, then sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * Set in setUp and only used to sign the user in through preferences.
     */
    private long uid;

    @Before
    public void setUp() {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800006666", "abc123");
        uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
    }

    /** The views with this id on the page of question number (1-based) of the pager. */
    private static List<View> onPage(ViewPager pager, int number, int id) {
        // Only pages the pager holds as children are searched. The test moves one page at a time,
        // so the page it asks for is the current one.
        List<View> found = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            View title = page.findViewById(R.id.id_tv_title);
            // Some question pages use id_tv_title for their title and others use mTv. The cast
            // below expects one of the two to exist on every page.
            if (title == null) {
                title = page.findViewById(R.id.mTv);
            }
            // The " / " after the number keeps question 1 from matching a title that starts "(10 /
            // ". The prefix "(1 / " does not match "(10 / 12)".
            if (((TextView) title).getText().toString().startsWith("(" + number + " / ")) {
                collect(page, id, found);
            }
        }
        return found;
    }

    private static void collect(View view, int id, List<View> into) {
        // The view is checked before its children, so matches are collected depth first and index
        // 0 is the first match in layout order.
        if (view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    private static void next(Activity exam) {
        exam.findViewById(R.id.tv_overall_right).performClick();
        // Draining the main looper runs the posted page switch before the caller looks up views on
        // the new page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answerEveryKindOfQuestionAndSend() throws Exception {
        Intent intent = new Intent(App.getContext(), ExamActivity1.class).putExtra("from", "data").putExtra("hqid", "7");
        ExamActivity1 exam = Robolectric.buildActivity(ExamActivity1.class, intent).setup().get();
        StubServerRule.waitForLoading();
        ViewPager pager = exam.findViewById(R.id.id_viewpager_exam);
        // The stub server serves four questions for hqid "7": single choice, multiple choice,
        // blanks and a description.
        assertEquals(4, pager.getAdapter().getCount());

        next(exam);
        // Pressing next with nothing chosen shows the required-question toast, and the pager stays
        // on page 0.
        assertEquals("必答题", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        // The first option row is picked on page 1, the first check row on page 2, and every blank
        // on page 3 is filled with "8".
        onPage(pager, 1, R.id.id_ll_single).get(0).performClick();
        next(exam);
        onPage(pager, 2, R.id.id_ll_check).get(0).performClick();
        next(exam);
        for (View blank : onPage(pager, 3, R.id.id_et_answer)) {
            ((EditText) blank).setText("8");
        }
        next(exam);
        assertEquals(3, pager.getCurrentItem());
        // On the last page the button reads "提交", so the next press sends the answers instead of
        // paging.
        assertEquals("提交", ((TextView) exam.findViewById(R.id.tv_overall_right)).getText().toString());
        ((EditText) onPage(pager, 4, R.id.id_et_desc).get(0)).setText("想减重");
        next(exam);

        // The activity finishes only after the send returns, so the store checks below wait for
        // it.
        StubServerRule.waitFor(exam::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(exam).getResultCode());
        assertTrue(shadowOf(exam).getResultIntent().getBooleanExtra("isAnswer", false));
        // The stored answer's oid is the hqid, its type is "4", and its json contains the
        // description that was typed.
        Map<String, Object> answer = rule.server.store.first("answer", "oid", "7");
        assertEquals("4", answer.get("type"));
        assertTrue(String.valueOf(answer.get("json")).contains("想减重"));
    }
}
