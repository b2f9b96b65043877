/*
 * Checks third-party sign-in from the login screen against the rule's server. A first WeChat
 * sign-in with no phone goes to ThirdRegisterActivity. Binding a phone there with an SMS code and
 * a password reaches MainActivity, and a later sign-in skips the binding step. When the matching
 * app is not installed, the WeChat and QQ buttons only show a toast. Results are checked on
 * screen, in prefs and in the server's store, whose records reflect what the app sent.
 */
package com.lanranor.dongkang.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.PrefUtil;
import com.umeng.socialize.UMShareAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;


/** Sign-in with WeChat/QQ from the login screen: a first sign-in has no phone yet, so it is sent here to bind one. */
@RunWith(RobolectricTestRunner.class)
public class ThirdRegisterActivityTest {

    /**
     * The rule starts a new server for each test and points the app at it through a system
     * property, so records stored in one test do not reach another.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aFirstWeChatSignInBindsAPhoneAndReachesTheMainPage() throws Exception {
        // Registering a package named com.tencent.mm with the shadow package manager makes WeChat
        // count as installed; the last test registers nothing and gets the not-installed toast
        // instead.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(weChat);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // The open id and nickname given here are the values the server's user record is checked
        // against below.
        UMShareAPI.answerSignedInForTests("wx-openid-1", "微信小明", "http://img/1.png");
        try {
            final LoginActivity login = signInWithWeChat();
            // getNextStartedActivity takes off the queue the intent that signInWithWeChat only
            // peeked at.
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(ThirdRegisterActivity.class.getName(), next.getComponent().getClassName());
            // The first sign-in already creates the user record keyed by openId, with the nickname
            // as trueName, and saves its id as "uid" in prefs; a missing pref would read as the
            // default 0 and fail the match.
            final Map<String, Object> user = rule.server.store.first("user", "openId", "wx-openid-1");
            assertEquals("微信小明", user.get("trueName"));
            final long uid = ((Number) user.get("id")).longValue();
            assertEquals(uid, PrefUtil.getLong("uid", 0, login));

            // The bind screen is built from the intent the login screen started, so it gets the
            // extras login put on it.
            final ThirdRegisterActivity bind = Robolectric.buildActivity(ThirdRegisterActivity.class, next).setup().get();
            ((TextView) bind.findViewById(R.id.et_number)).setText("13300008888");
            // Asking for a code sends a request; the wait polls the server's smsCode records until
            // one exists for this phone, and smsCode then returns the latest of them.
            bind.findViewById(R.id.tv_get_identifying_code).performClick();
            StubServerRule.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rule.smsCode("13300008888") != null;
                }
            });
            ((TextView) bind.findViewById(R.id.et_identifying_code)).setText(rule.smsCode("13300008888"));
            ((TextView) bind.findViewById(R.id.et_one_password)).setText("abc123");
            // The wait uses peek, so the started intent stays queued for the get below.
            bind.findViewById(R.id.tv_register).performClick();
            StubServerRule.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(bind).peekNextStartedActivity() != null;
                }
            });
            assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
            // The phone becomes the username of the record found by the uid from the first
            // sign-in, and a pref flag keyed by that uid is set.
            assertEquals("13300008888", rule.server.store.first("user", "id", uid).get("username"));
            assertTrue(PrefUtil.getBoolean("isThirdSuccess" + uid, false, bind));

            // the next WeChat sign-in finds the account with its phone and goes straight to the main page
            LoginActivity again = signInWithWeChat();
            // The second sign-in starts MainActivity directly, and the stored uid is still the
            // first one.
            assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            assertEquals(uid, PrefUtil.getLong("uid", 0, again));
        } finally {
            // The sign-in answer is set back to nulls in finally, which runs even when an
            // assertion above fails.
            UMShareAPI.answerSignedInForTests(null, null, null);
        }
    }

    /**
     * Opens the login screen with className "first", taps WeChat and runs the looper until some
     * activity is started; peek leaves that intent queued for the caller to read.
     */
    private LoginActivity signInWithWeChat() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(App.getContext(), LoginActivity.class).putExtra("className", "first")).setup().get();
        login.findViewById(R.id.weixin).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return login;
    }

    /**
     * The toasts are asserted right after each click with no waiting, so the not-installed check
     * happens before any request, and nothing is started.
     */
    @Test
    public void signingInWithAMissingAppIsTold() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(App.getContext(), LoginActivity.class).putExtra("className", "first")).setup().get();
        login.findViewById(R.id.weixin).performClick();
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.qq).performClick();
        assertEquals("QQ未安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
