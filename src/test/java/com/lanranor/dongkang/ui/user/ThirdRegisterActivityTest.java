package com.lanranor.dongkang.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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

/** After a first WeChat/QQ sign-in the account has no phone: the login screen sends it here to bind one. */
@RunWith(RobolectricTestRunner.class)
public class ThirdRegisterActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void bindAPhoneAndReachTheMainPage() throws Exception {
        final Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "", "");
        rule.server.store.update("user", user.get("id"), Store.record("openId", "wx-openid-1", "from", "weixin"));
        final long uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());

        final ThirdRegisterActivity bind = Robolectric.buildActivity(ThirdRegisterActivity.class,
                new Intent(App.getContext(), ThirdRegisterActivity.class)).setup().get();
        ((TextView) bind.findViewById(R.id.et_number)).setText("13300008888");
        bind.findViewById(R.id.tv_get_identifying_code).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rule.smsCode("13300008888") != null;
            }
        });
        ((TextView) bind.findViewById(R.id.et_identifying_code)).setText(rule.smsCode("13300008888"));
        ((TextView) bind.findViewById(R.id.et_one_password)).setText("abc123");
        bind.findViewById(R.id.tv_register).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(bind).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13300008888", rule.server.store.first("user", "id", uid).get("username"));
        assertTrue(PrefUtil.getBoolean("isThirdSuccess" + uid, false, bind));
    }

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
