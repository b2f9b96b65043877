/*
 * Tests log-out, password change and forgotten-password reset under Robolectric against the stub
 * server kept by StubServerRule. Each test seeds a user in the rule's store and, where the screen
 * needs a signed-in user, writes its id into preferences before building the activity. It then
 * drives views by setting text and clicking, and checks both what the screen shows (dialog text,
 * next started activity) and what the store holds afterwards. The reset test hands the result from
 * the reset screen back to the login screen by hand, because Robolectric does not route results
 * between activities.
 */
package com.lanranor.dongkang.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.UserEndpoints;

/** Logging out, changing the password and resetting a forgotten one. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * JUnit makes a new instance of the class for every test, so each test gets a new rule and its
     * own store reached through rule.server.store.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    private Map<String, Object> user;

    private void signIn() {
        user = UserEndpoints.addUser(rule.server.store, "13700003333", "abc123");
        // The id is read through Number, so any numeric type the store keeps is converted to the
        // long that the "uid" preference holds.
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        // trueName is written here so that the log-out test can show it is cleared and not merely
        // absent from the start.
        PrefUtil.putString("trueName", "小刚", App.getContext());
    }

    /**
     * setText on TextView covers EditText fields too; no key events or focus changes are produced.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks OK in the first dialog that is still showing and has a dialog_ok view, and does
     * nothing if there is none, so a missing dialog only fails the assertions that follow.
     */
    private static void okInDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_ok) != null) {
                dialog.findViewById(R.id.dialog_ok).performClick();
                return;
            }
        }
    }

    @Test
    public void logOutForgetsTheUserAndOpensTheLoginScreen() {
        signIn();
        SetingActivity seting = Robolectric.buildActivity(SetingActivity.class).setup().get();
        seting.findViewById(R.id.btn_log_out).performClick();
        // The dialog is checked without waiting, so the confirmation must be up as soon as the
        // button is clicked.
        assertEquals("确认退出登录吗？", StubServerRule.dialogText());
        okInDialog();
        // Drains the main looper so that anything the OK handler posted has run before preferences
        // and started activities are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, PrefUtil.getLong("uid", 0, seting));
        assertEquals("", PrefUtil.getString("trueName", "", seting));
        Intent next = shadowOf(seting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changeThePassword() throws Exception {
        signIn();
        AlterPasswordActivity alter = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();
        type(alter, R.id.et_quondam, "abc123");
        type(alter, R.id.et_one_password_forget, "xyz789");
        type(alter, R.id.et_two_password_forget, "xyz789");
        alter.findViewById(R.id.tv_overall_right).performClick();
        // This check waits, unlike the one in the short-password test, because the outcome depends
        // on the server's reply.
        assertEquals("修改成功", StubServerRule.waitForDialog());
        assertEquals("xyz789", rule.server.store.first("user", "username", "13700003333").get("password"));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() throws Exception {
        signIn();
        AlterPasswordActivity alter = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();
        type(alter, R.id.et_quondam, "abc999");
        type(alter, R.id.et_one_password_forget, "xyz789");
        type(alter, R.id.et_two_password_forget, "xyz789");
        alter.findViewById(R.id.tv_overall_right).performClick();
        assertEquals("原密码错误", StubServerRule.waitForDialog());
        // After a refused change the stored password must still be the seeded one.
        assertEquals("abc123", rule.server.store.first("user", "username", "13700003333").get("password"));
    }

    @Test
    public void aShortNewPasswordIsRefusedOnTheScreen() {
        signIn();
        AlterPasswordActivity alter = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();
        type(alter, R.id.et_quondam, "abc123");
        // Five characters, one fewer than the passwords the other tests accept.
        type(alter, R.id.et_one_password_forget, "xyz78");
        type(alter, R.id.et_two_password_forget, "xyz78");
        alter.findViewById(R.id.tv_overall_right).performClick();
        // The dialog is read at once, with no wait, so the refusal must come from the screen
        // itself.
        assertEquals("新密码长度不够", StubServerRule.dialogText());
    }

    @Test
    public void resetAForgottenPasswordFromTheLoginScreen() throws Exception {
        UserEndpoints.addUser(rule.server.store, "13700003333", "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(App.getContext(), LoginActivity.class).putExtra("className", "first")).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        // The forget link starts its screen for a result, and this intent is used twice: to build
        // that screen and later to send the result back.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        type(forget, R.id.et_number, "13700003333");
        forget.findViewById(R.id.tv_get_identifying_code).performClick();
        // The code is generated by the server, so the test waits until the rule has recorded one
        // for this phone before typing it.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rule.smsCode("13700003333") != null;
            }
        });
        type(forget, R.id.et_identifying_code, rule.smsCode("13700003333"));
        type(forget, R.id.et_one_password_forget, "new456");
        type(forget, R.id.et_two_password_forget, "new456");
        forget.findViewById(R.id.tv_confirm).performClick();
        // The reset screen signals success by finishing, so the test waits for that and not for a
        // dialog.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return forget.isFinishing();
            }
        });
        assertEquals("new456", rule.server.store.first("user", "username", "13700003333").get("password"));
        // Passing the original request intent lets the shadow match this result to the pending
        // request.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        assertEquals("13700003333", ((EditText) login.findViewById(R.id.userName)).getText().toString());
    }
}
