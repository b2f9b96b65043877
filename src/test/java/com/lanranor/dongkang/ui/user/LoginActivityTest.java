package com.lanranor.dongkang.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Logging in from the login screen the start opens (SplashActivity's intent), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private LoginActivity open() {
        Intent intent = new Intent(App.getContext(), LoginActivity.class).putExtra("className", "first");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void login(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.userName)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.im_landing).performClick();
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainPage() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800001111", "abc123");
        rule.server.store.update("user", user.get("id"), Store.record("trueName", "小明"));
        final LoginActivity login = open();
        login(login, "138 0000 1111", "abc123");
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((Number) user.get("id")).longValue(), PrefUtil.getLong("uid", 0, login));
        assertEquals("13800001111", PrefUtil.getString("userName", "", login));
        assertEquals("小明", PrefUtil.getString("trueName", "", login));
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
        assertEquals(0, PrefUtil.getLong("uid", 0, login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAskingTheServer() {
        LoginActivity login = open();
        login(login, "13800001111", "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
