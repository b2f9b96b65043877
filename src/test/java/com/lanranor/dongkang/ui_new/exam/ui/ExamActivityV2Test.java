/*
 * Walks a group questionnaire page by page under Robolectric and checks what reaches the stub
 * server. Each page is a fragment in a view pager that reuses the same view ids, so shown searches
 * only the current page's views. next taps the shared commit button and runs the main looper, so
 * the page change or toast lands before the test looks. One test answers every page and checks the
 * stored answer and the result handed back; the other makes the server fail the send and checks
 * that the retry is built from the fields as they are then.
 */
package com.lanranor.dongkang.ui_new.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.exam.view.MyViewPager;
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
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import stubserver.UserEndpoints;

/** A group's questionnaire as the group's play page opens it: one question a page, then sent. */
@RunWith(RobolectricTestRunner.class)
public class ExamActivityV2Test {

    @Rule
    public StubServerRule rule = new StubServerRule();
    private long uid;

    @Before
    public void setUp() {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800008888", "abc123");
        uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
    }

    /** The views with this id on the page shown now. */
    private static List<View> shown(ExamActivityV2 exam, int id) {
        MyViewPager pager = exam.findViewById(R.id.id_viewpager_exam);
        // findViewById on the activity could hit an equal id on another page, so the search starts
        // at the current page's fragment view.
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        List<View> found = new ArrayList<>();
        collect(page.getView(), id, found);
        return found;
    }

    /**
     * Depth-first walk that includes the root itself and collects matches in tree order, so index
     * 0 is the first option on the page.
     */
    private static void collect(View view, int id, List<View> into) {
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
        exam.findViewById(R.id.tvCommit).performClick();
        // The click's effects are posted to the main looper; idling it runs them before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answerPageByPageAndSend() throws Exception {
        // sid "3" reappears below as the stored answer's oid.
        Intent intent = new Intent(App.getContext(), ExamActivityV2.class).putExtra("sid", "3").putExtra("eid", "8")
                .putExtra("from", "xiaozu").putExtra("title", "问卷");
        ExamActivityV2 exam = Robolectric.buildActivity(ExamActivityV2.class, intent).setup().get();
        StubServerRule.waitForLoading();

        next(exam);
        // The first page is required, so next with nothing chosen stays put and shows the toast.
        assertEquals("必答题", ShadowToast.getTextOfLatestToast());
        shown(exam, R.id.id_ll_single).get(0).performClick();
        next(exam);
        // The second page takes several choices; its second option is ticked.
        shown(exam, R.id.id_ll_check).get(1).performClick();
        next(exam);
        // The fill-in page may hold several blanks; each gets "8" so none is left empty.
        for (View blank : shown(exam, R.id.id_et_answer)) {
            ((EditText) blank).setText("8");
        }
        next(exam);
        // On the last page the commit button reads as the send button.
        assertEquals("提交", ((TextView) exam.findViewById(R.id.tvCommit)).getText().toString());
        ((EditText) shown(exam, R.id.id_et_desc).get(0)).setText("想减重");
        next(exam);

        // A successful send finishes the screen with an isExam result for the page that opened it.
        StubServerRule.waitFor(exam::isFinishing);
        assertTrue(shadowOf(exam).getResultIntent().getBooleanExtra("isExam", false));
        Map<String, Object> answer = rule.server.store.first("answer", "oid", "3");
        assertEquals("11", answer.get("type"));
        assertTrue(String.valueOf(answer.get("json")).contains("想减重"));
    }

    @Test
    public void aSendThatFailedIsRetriedWithTheAnswersAsChangedSince() throws Exception {
        final List<String> sent = new CopyOnWriteArrayList<>();
        // Each send's json is recorded and answered with a failure, so the screen stays open and
        // can send again.
        rule.server.on("/json/answeredV4.htm", request -> {
            sent.add(request.get("json"));
            return StubServer.fail("服务器繁忙");
        });
        Intent intent = new Intent(App.getContext(), ExamActivityV2.class).putExtra("sid", "3").putExtra("eid", "8")
                .putExtra("from", "xiaozu").putExtra("title", "问卷");
        ExamActivityV2 exam = Robolectric.buildActivity(ExamActivityV2.class, intent).setup().get();
        StubServerRule.waitForLoading();
        shown(exam, R.id.id_ll_single).get(0).performClick();
        next(exam);
        shown(exam, R.id.id_ll_check).get(1).performClick();
        next(exam);
        for (View blank : shown(exam, R.id.id_et_answer)) {
            ((EditText) blank).setText("8");
        }
        next(exam);
        EditText desc = (EditText) shown(exam, R.id.id_et_desc).get(0);
        desc.setText("想减重");
        next(exam);
        // The first send has reached the server; waitForLoading lets its failure reply be handled
        // before the answer is edited.
        StubServerRule.waitFor(() -> sent.size() == 1);
        StubServerRule.waitForLoading();

        desc.setText("");
        // Clearing the last answer makes the retry pass through the required check again.
        next(exam);
        assertEquals("必答题", ShadowToast.getTextOfLatestToast());
        desc.setText("想增肌");
        next(exam);
        StubServerRule.waitFor(() -> sent.size() == 2);
        assertTrue(sent.get(1).contains("想增肌"));
        // The second json holds only the new text, so the answers are read from the fields again
        // on each send and not kept from the failed one.
        assertFalse(sent.get(1).contains("想减重"));
    }
}
