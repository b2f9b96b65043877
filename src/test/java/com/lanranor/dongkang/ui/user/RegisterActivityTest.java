/*
 * Tests registration from the login screen through RegisterActivity, PerfectActivity and
 * MyLabelActivity to the main page. next checks each started screen's class and then builds it
 * from that intent, and the user record in the store is checked after each step. waitForNext only
 * peeks, so next can still take the intent that follows. Two more tests cover heights and weights
 * picked on the rulers and a verification code the server refuses.
 */
package com.lanranor.dongkang.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.datahealth.input_data.UtilRulerSelectActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.UserEndpoints;

/**
 * Registering from the login screen: a phone code, then the profile (PerfectActivity) and the labels
 * (MyLabelActivity), ending on the main page; all of it kept by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Each test gets a new rule and store, since JUnit builds a new instance per test.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void waitForNext(final Activity activity) throws Exception {
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenCompleteTheProfileAndReachTheMainPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(App.getContext(), LoginActivity.class).putExtra("className", "first")).setup().get();
        // The title bar's right action on the login screen opens registration.
        login.findViewById(R.id.tv_overall_right).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);

        type(register, R.id.et_number, "13900002222");
        register.findViewById(R.id.tv_get_identifying_code).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The code is read from the rule only after the sent toast appears, so the server
                // has already made it.
                return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        type(register, R.id.et_identifying_code, rule.smsCode("13900002222"));
        type(register, R.id.et_one_password, "abc123");
        register.findViewById(R.id.tv_register).performClick();
        waitForNext(register);
        PerfectActivity perfect = next(register, PerfectActivity.class);
        Map<String, Object> user = rule.server.store.first("user", "username", "13900002222");
        // The store keeps the password as typed, so it is compared directly.
        assertEquals("abc123", user.get("password"));
        assertEquals(((Number) user.get("id")).longValue(), PrefUtil.getLong("uid", 0, perfect));

        StubServerRule.waitForLoading();
        type(perfect, R.id.et_name, "小红");
        // Choosing woman must be stored as sex 2L, a Long, as the later assertion checks.
        perfect.findViewById(R.id.ll_woman).performClick();
        // The birthday is typed into tv_sr directly, without opening a picker.
        type(perfect, R.id.tv_sr, "1990-05-06");
        perfect.findViewById(R.id.tv_next).performClick();
        waitForNext(perfect);
        final MyLabelActivity labels = next(perfect, MyLabelActivity.class);
        user = rule.server.store.first("user", "username", "13900002222");
        assertEquals("小红", user.get("trueName"));
        assertEquals(2L, user.get("sex"));
        assertEquals("1990-05-06", user.get("birthday"));

        final GridView grid = (GridView) labels.findViewById(R.id.gridview);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        // Clicks the label at adapter position 2, the third one, which the store later records as
        // labels "3".
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.label).performClick();
        labels.findViewById(R.id.tv_Overall_submit).performClick();
        waitForNext(labels);
        assertEquals(MainActivity.class.getName(), shadowOf(labels).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", rule.server.store.first("user", "username", "13900002222").get("labels"));
        // The default is 0, so this passes only if meteStatus was set to 1.
        assertEquals(1, PrefUtil.getLong("meteStatus", 0, labels));
    }

    /** Opens the profile's ruler from the view and keeps the value it opens at. */
    private static void pick(Activity perfect, int id) {
        // The ruler is confirmed without being moved, so the value it opened at is sent back; the
        // result is passed to the profile screen by hand.
        perfect.findViewById(id).performClick();
        Intent ruler = shadowOf(perfect).getNextStartedActivity();
        UtilRulerSelectActivity select = Robolectric.buildActivity(UtilRulerSelectActivity.class, ruler).setup().get();
        select.findViewById(R.id.tv_overall_right).performClick();
        shadowOf(perfect).receiveResult(ruler, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    @Test
    public void theProfileKeepsTheHeightAndWeightPickedOnTheRulers() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13900002222", "abc123");
        PerfectActivity perfect = Robolectric.buildActivity(PerfectActivity.class, new Intent(App.getContext(), PerfectActivity.class)
                .putExtra("uid", ((Number) user.get("id")).longValue())).setup().get();
        StubServerRule.waitForLoading();
        type(perfect, R.id.et_name, "小红");
        perfect.findViewById(R.id.ll_woman).performClick();
        type(perfect, R.id.tv_sr, "1990-05-06");
        pick(perfect, R.id.tv_h);
        pick(perfect, R.id.tv_w);
        perfect.findViewById(R.id.tv_next).performClick();
        waitForNext(perfect);
        user = rule.server.store.first("user", "username", "13900002222");
        // Untouched rulers give 150.0 and 50.0, which the server stores as strings with one
        // decimal.
        assertEquals("150.0", user.get("Shengao"));
        assertEquals("50.0", user.get("Tizhong"));
    }

    @Test
    public void aWrongCodeIsRefusedByTheServer() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_number, "13900002222");
        register.findViewById(R.id.tv_get_identifying_code).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rule.smsCode("13900002222") != null;
            }
        });
        // Picks a code that always differs from the real one: "000000", or "111111" when the
        // server happened to issue "000000".
        type(register, R.id.et_identifying_code, "000000".equals(rule.smsCode("13900002222")) ? "111111" : "000000");
        type(register, R.id.et_one_password, "abc123");
        register.findViewById(R.id.tv_register).performClick();
        assertEquals("验证码错误", StubServerRule.waitForDialog());
        // A refused code leaves no user record for the phone and starts no screen.
        assertNull(rule.server.store.first("user", "username", "13900002222"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
