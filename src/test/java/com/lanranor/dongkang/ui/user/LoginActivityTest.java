/*
 * Tests logging in on LoginActivity opened with className "first", typing into the two fields and
 * clicking the login button against the stub server. Each test then polls for a started activity
 * or a toast, and checks preferences and store records. The first-login test hands over to
 * AssessmentWay.follow and then logs in again to show the assessment is found. The other tests
 * cover the thread the next screen is started on, the unticked remember box, a wrong password, a
 * WeChat sign-in after a wrong password, and a blank password.
 */
package com.lanranor.dongkang.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.kotlin.question.PGQuestionInfolActivity;
import com.lanranor.dongkang.utils.PrefUtil;
import com.umeng.socialize.UMShareAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * Logging in from the login screen the start opens (SplashActivity's intent), against the server stand-in: a user
 * with no assessment is led through it (AssessmentWay) to the main page, one with an assessment goes straight there.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A new rule and store for every test, as JUnit builds a new instance of the class per test.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    private LoginActivity open() {
        // The same extra the other login tests pass when opening this screen.
        Intent intent = new Intent(App.getContext(), LoginActivity.class).putExtra("className", "first");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void login(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.userName)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.im_landing).performClick();
    }

    @Test
    public void aFirstLoginLeadsThroughTheAssessmentToTheMainPage() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800001111", "abc123");
        // The name is set on the server so the test can check that login copies it into the
        // trueName preference.
        rule.server.store.update("user", user.get("id"), Store.record("trueName", "小明"));
        final LoginActivity login = open();
        // The phone is typed with spaces, yet userName is expected to be stored as 13800001111, so
        // the spaces must be dropped along the way.
        login(login, "138 0000 1111", "abc123");
        // no assessment stored: the app's own way goes into it (its profile step, as the profile lacks sex and birthday)
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // It uses peek, not get, so the intent stays queued for AssessmentWay.follow to take.
        assertEquals(PGQuestionInfolActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PrefUtil.getLong("assessStatus", 0, login));
        assertEquals(((Number) user.get("id")).longValue(), PrefUtil.getLong("uid", 0, login));
        assertEquals("13800001111", PrefUtil.getString("userName", "", login));
        assertEquals("小明", PrefUtil.getString("trueName", "", login));

        // The profile is name, sex as a Long (1 for man), height, weight and birthday; label row 0
        // is picked, and each screen passed is ignored.
        MainActivity main = AssessmentWay.follow(login, new Object[]{"小明", 1L, "175", "70", "1988-08-08"}, 0, screen -> { });
        // The default is 1, so this passes only if 0 was actually written.
        assertEquals(0, PrefUtil.getLong("assessStatus", 1, main));
        Map<String, Object> assess = rule.server.store.first("assess", "uid", user.get("id"));
        assertEquals("1", assess.get("mid"));
        // The birthday given on the profile step must reach the user record on the server.
        assertEquals("1988-08-08", rule.server.store.first("user", "id", user.get("id")).get("birthday"));

        // the next login finds the assessment and goes straight to the main page
        final LoginActivity again = open();
        login(again, "13800001111", "abc123");
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(again).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, PrefUtil.getLong("assessStatus", 1, again));
    }

    @Test
    public void aLoginGoesOnToTheMainPageFromTheMainThread() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800001111", "abc123");
        // An assess record for the user makes this login skip the assessment and go to the main
        // page.
        rule.server.store.add("assess", Store.record("uid", user.get("id")));
        final List<Boolean> onMainThread = new ArrayList<>();
        // The monitor records, for each start, whether it ran on the main looper's thread;
        // returning null lets the start go ahead normally.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                onMainThread.add(Looper.getMainLooper().isCurrentThread());
                return null;
            }
        });
        final LoginActivity login = open();
        login(login, "13800001111", "abc123");
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Exactly one start is recorded, and it was made on the main thread.
        assertEquals(Collections.singletonList(true), onMainThread);
    }

    @Test
    public void aLoginWithRememberLeftUntickedKeepsNoPassword() throws Exception {
        UserEndpoints.addUser(rule.server.store, "13800001111", "abc123");
        final LoginActivity login = open();
        login(login, "13800001111", "abc123");
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // the remember box showed unticked: the next login screen has the phone number but no password
        LoginActivity again = open();
        assertEquals("13800001111", ((EditText) again.findViewById(R.id.userName)).getText().toString());
        // The phone number is kept but the password field is empty, because the box was never
        // ticked.
        assertEquals("", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStoresNothing() throws Exception {
        UserEndpoints.addUser(rule.server.store, "13800001111", "abc123");
        final LoginActivity login = open();
        login(login, "13800001111", "wrong1");
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The default is 0, so this shows that no uid was saved for the failed login.
        assertEquals(0, PrefUtil.getLong("uid", 0, login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWeChatSignInAfterAWrongPasswordKeepsTheWeChatAccount() throws Exception {
        UserEndpoints.addUser(rule.server.store, "13800001111", "abc123");
        final LoginActivity login = open();
        login(login, "13800001111", "wrong1");
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // the same screen, now through WeChat: a first sign-in is sent on to bind a phone, as that account's user
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(weChat);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Makes the sign-in return this openid, name and image; the finally block clears it so
        // later tests are not affected.
        UMShareAPI.answerSignedInForTests("wx-openid-1", "微信小明", "http://img/1.png");
        try {
            login.findViewById(R.id.weixin).performClick();
            StubServerRule.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(login).peekNextStartedActivity() != null;
                }
            });
        } finally {
            UMShareAPI.answerSignedInForTests(null, null, null);
        }
        assertEquals(ThirdRegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Object weChatUid = rule.server.store.first("user", "openId", "wx-openid-1").get("id");
        // The saved uid must be the WeChat account's user, found by openid, not one left over from
        // the failed phone login.
        assertEquals(((Number) weChatUid).longValue(), PrefUtil.getLong("uid", 0, login));
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAskingTheServer() {
        LoginActivity login = open();
        login(login, "13800001111", "");
        // Read without waiting, so the blank password is refused on the screen before any request.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
