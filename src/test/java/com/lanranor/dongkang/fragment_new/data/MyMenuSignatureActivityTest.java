/*
 * Follows a signature edit from the profile screen through the signature editor and back. The
 * profile shows the server's title field in tv_alias, and tapping rl_alias starts the editor for a
 * result; the editor is then built from that very intent. A blank entry is refused with a toast, a
 * padded entry reaches the server trimmed, and the editor's result code and intent are handed back
 * to the profile, which then shows the new text.
 */
package com.lanranor.dongkang.fragment_new.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.MyInformationActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** The signature on the profile page (MyInformationActivity, as the system starts it): written, kept and shown. */
@RunWith(RobolectricTestRunner.class)
public class MyMenuSignatureActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aNewSignatureIsKeptAndShownOnTheProfile() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001781", "abc123");
        rule.server.store.update("user", me.get("id"), Store.record("title", "每天进步一点点"));
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        MyInformationActivity profile = Robolectric.buildActivity(MyInformationActivity.class,
                new Intent(App.getContext(), MyInformationActivity.class)).setup().get();
        TextView shown = profile.findViewById(R.id.tv_alias);
        // The title arrives from the server, so it is polled for until it is shown.
        StubServerRule.waitFor(() -> "每天进步一点点".contentEquals(shown.getText()));

        profile.findViewById(R.id.rl_alias).performClick();
        ShadowActivity.IntentForResult toSign = shadowOf(profile).getNextStartedActivityForResult();
        // Built from the captured intent so the editor gets the same extras the profile sent.
        MyMenuSignatureActivity sign = Robolectric.buildActivity(MyMenuSignatureActivity.class, toSign.intent).setup().get();
        ((EditText) sign.findViewById(R.id.et_con)).setText("   ");
        // The text is three spaces, which counts as no signature, so this tap is refused with a
        // toast.
        sign.findViewById(R.id.tv_right_ok).performClick();
        assertEquals("请输入签名", ShadowToast.getTextOfLatestToast());
        ((EditText) sign.findViewById(R.id.et_con)).setText(" 少吃多动，早睡早起 ");
        Thread.sleep(1100); // the button takes one tap a second (setOnClickDelay)
        sign.findViewById(R.id.tv_right_ok).performClick();
        // isFinishing turning true marks the save as done; the store is then checked for the
        // trimmed text.
        StubServerRule.waitFor(sign::isFinishing);
        assertEquals("少吃多动，早睡早起", rule.server.store.first("user", "id", me.get("id")).get("title"));

        // Separately built activities do not pass results to each other here, so the editor's
        // result is delivered to the profile by hand.
        shadowOf(profile).receiveResult(toSign.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        StubServerRule.waitFor(() -> "少吃多动，早睡早起".contentEquals(shown.getText()));
    }
}
