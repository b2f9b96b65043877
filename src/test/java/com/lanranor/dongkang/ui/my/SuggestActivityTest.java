/*
 * Drives the feedback screen's send button in two ways. With text typed, the send ends in a
 * thank-you dialog and a feedback record holding the message and the signed-in uid. With nothing
 * typed, a toast refuses the send and the store stays empty.
 */
package com.lanranor.dongkang.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Feedback: what is typed reaches the server, an empty text is not sent. */
@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void sendFeedback() throws Exception {
        PrefUtil.putLong("uid", 8, App.getContext());
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        ((EditText) suggest.findViewById(R.id.ed_Content)).setText("希望增加夜间模式 & 大字体");
        // The & in the typed text must come back unchanged in the record's msg, so the text
        // reaches the store exactly as typed.
        suggest.findViewById(R.id.tv_overall_right).performClick();
        assertEquals("谢谢你的宝贵意见", StubServerRule.waitForDialog());
        Map<String, Object> feedback = rule.server.store.list("feedback").get(0);
        assertEquals("希望增加夜间模式 & 大字体", feedback.get("msg"));
        // The uid 8 written to the preferences is the one the record carries, stored as a Long.
        assertEquals(8L, feedback.get("uid"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        // No uid is set here; the empty-text check refuses before any request, so the toast can be
        // read without waiting.
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        suggest.findViewById(R.id.tv_overall_right).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("feedback").isEmpty());
    }
}
