/*
 * Walks the self-assessment from its start page through two question screens to the report. Each
 * question screen is built from the intent that the screen before it started, and labels are
 * picked by tapping children of the label container. The final next tap leads to a report web page
 * and stores an assess record for the user in the stub server.
 */
package com.lanranor.dongkang.kotlin.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.UserEndpoints;

/** The self-assessment: its start page, one screen of labels a question, the report. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * The registered user's id is set in setUp and used to find the assess record.
     */
    private long uid;

    @Before
    public void setUp() {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800007777", "abc123");
        uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
    }

    /**
     * tag is the child index in the label container, starting at 0.
     */
    private static void pick(EvaluationQuestionOneActivityKt screen, int tag) {
        ((ViewGroup) screen.findViewById(R.id.label_xuan)).getChildAt(tag).performClick();
    }

    @Test
    public void answerEveryQuestionAndOpenTheReport() throws Exception {
        EvaluationStartActivityKt start = Robolectric.buildActivity(EvaluationStartActivityKt.class,
                new Intent(App.getContext(), EvaluationStartActivityKt.class)).setup().get();
        start.findViewById(R.id.tv_start).performClick();
        Intent first = shadowOf(start).getNextStartedActivity();

        EvaluationQuestionOneActivityKt one = Robolectric.buildActivity(EvaluationQuestionOneActivityKt.class, first).setup().get();
        StubServerRule.waitForLoading();
        // Tapping next with no label picked shows a toast and starts nothing.
        one.findViewById(R.id.im_next).performClick();
        assertEquals("请选择最少一个标签", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
        pick(one, 0);
        // Waits over a second before the next tap on next, as the debounced taps elsewhere in
        // these tests do.
        Thread.sleep(1100);
        one.findViewById(R.id.im_next).performClick();
        Intent second = shadowOf(one).getNextStartedActivity();
        // The second question screen is started with index 1.
        assertEquals(1, second.getIntExtra("index", 0));

        EvaluationQuestionOneActivityKt two = Robolectric.buildActivity(EvaluationQuestionOneActivityKt.class, second).setup().get();
        pick(two, 1);
        two.findViewById(R.id.im_next).performClick();
        // The report is started only after an asynchronous step, so the test peeks for the intent
        // until it appears.
        StubServerRule.waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
        Intent report = shadowOf(two).getNextStartedActivity();
        assertEquals(WebViewX5Activity.class.getName(), report.getComponent().getClassName());
        assertEquals("评估报告", report.getStringExtra("title"));
        Map<String, Object> assess = rule.server.store.first("assess", "uid", uid);
        // The store must hold one assess record for the user with a score of 15.
        assertEquals(10 + 5, ((Number) assess.get("score")).intValue());
    }
}
