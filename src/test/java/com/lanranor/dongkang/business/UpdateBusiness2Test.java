/*
 * Checks the update prompt against the stub server that StubServerRule runs. signIn stores the new
 * user's id under uid and bf_uid and resets Constants.isAlreadyUpdate, a static flag, so each test
 * starts with the check not yet done. When there is an appVersion record newer than the app,
 * starting MainActivity shows the offer dialog, and its OK button starts a market ACTION_VIEW for
 * the package. From the About screen with no newer record, the app instead shows a toast saying
 * the version is current, and no dialog appears.
 */
package com.lanranor.dongkang.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.Constants;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.AboutActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** The update check: a reply telling of a newer version offers it; asked by hand, it says when there is none. */
@RunWith(RobolectricTestRunner.class)
public class UpdateBusiness2Test {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Before
    public void signIn() {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13600006666", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        PrefUtil.putLong("bf_uid", ((Number) me.get("id")).longValue(), App.getContext());
        Constants.isAlreadyUpdate = false;
    }

    @Test
    public void aNewerVersionOffersTheUpdate() throws Exception {
        // Version code 9999 is above the installed build's, as the offer dialog this test expects
        // shows, so MainActivity's start-up check finds an update.
        rule.server.store.add("appVersion", Store.record("ANDROID_VERSION", "9.9.9", "ANDROID_VERSION_CODE", 9999));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitForDialog returns the message of the dialog once one shows; the title is read
        // separately from tv_title below.
        assertEquals("是否现在更新？", StubServerRule.waitForDialog());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本9.9.9", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        offer.findViewById(R.id.dialog_ok).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the running package name, so it follows whatever package
        // the build uses.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void askedByHandWithNothingNewerItSaysSo() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_autoupdate).performClick();
        // The manual check answers asynchronously, so the toast is polled for rather than read
        // right after the click.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A null dialog text means the offer dialog never opened for a reply with nothing newer.
        assertNull(StubServerRule.dialogText());
    }
}
