/*
 * Covers the profile screen and the editors it opens, all against user records in the stub
 * server's store. The tests check the fields shown after loading, the name editor's save with its
 * result handed back to the profile, and the name editor's empty check. They also check the remark
 * editor dropping line breaks and binding a phone to an account without one using an SMS code.
 * Editors are mostly built from the intents the profile screen starts, so the tests follow the
 * same path as a tap.
 */
package com.lanranor.dongkang.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** My profile: shown from the server, a field edited on its own screen, saved and shown back. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivtiyTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Reads a TextView's text by its id. The cast fails if the view with that id is not a
     * TextView.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editTheNameAndSeeItBack() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600004444", "abc123");
        // These stored fields are what the profile shows: sex 1 appears as 男, and the phone shows
        // only its first three and last four digits, as 136****4444.
        rule.server.store.update("user", user.get("id"), Store.record("trueName", "小刚", "sex", 1L, "birthday", "1988-08-08"));
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());

        MyInfoActivtiy info = Robolectric.buildActivity(MyInfoActivtiy.class).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("小刚", text(info, R.id.tv_author_name));
        assertEquals("男", text(info, R.id.tv_gender));
        assertEquals("1988-08-08", text(info, R.id.tv_birthday));
        assertEquals("136****4444", text(info, R.id.tv_phone_num));

        info.findViewById(R.id.rl_name).performClick();
        // The profile starts the name editor for a result. The request is kept so the editor's
        // result can be handed back against the same intent later.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        final AlterNameActivity alter = Robolectric.buildActivity(AlterNameActivity.class, request.intent).setup().get();
        ((TextView) alter.findViewById(R.id.et_name)).setText("大刚");
        alter.findViewById(R.id.tv_overall_right).performClick();
        // The editor finishes once the save has been answered, so isFinishing marks the point
        // where the store already holds the new name.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alter.isFinishing();
            }
        });
        assertEquals("大刚", rule.server.store.first("user", "id", user.get("id")).get("trueName"));
        // Hands the editor's result code and result intent to the profile through receiveResult,
        // after which the profile shows the new name.
        shadowOf(info).receiveResult(request.intent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        assertEquals("大刚", text(info, R.id.tv_author_name));
    }

    @Test
    public void anEmptyNameIsNotSent() {
        // A uid is set so the editor has a signed-in user. An empty name is refused with a toast
        // that is read at once, before anything is sent.
        PrefUtil.putLong("uid", 1, App.getContext());
        AlterNameActivity alter = Robolectric.buildActivity(AlterNameActivity.class,
                new Intent(App.getContext(), AlterNameActivity.class).putExtra("name", "")).setup().get();
        alter.findViewById(R.id.tv_overall_right).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }

    /** The remark editor (as the profile's 简介 opens it) keeps a remark pasted with line breaks on one line. */
    @Test
    public void aRemarkPastedWithLineBreaksLosesThem() {
        AlterRemarkActivity alter = Robolectric.buildActivity(AlterRemarkActivity.class,
                new Intent(App.getContext(), AlterRemarkActivity.class).putExtra("remark", "")).setup().get();
        TextView remark = alter.findViewById(R.id.ed_Content);
        // Each line break is dropped as the text is set: 喜欢跑步\n也爱做饭\n becomes 喜欢跑步也爱做饭, including
        // the trailing break.
        remark.setText("喜欢跑步\n也爱做饭\n");
        assertEquals("喜欢跑步也爱做饭", remark.getText().toString());
    }

    @Test
    public void bindAPhoneToAnAccountWithoutOne() throws Exception {
        // An empty username and password give an account with no phone, and the profile shows this
        // as the hint 去绑定.
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "", "");
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        MyInfoActivtiy info = Robolectric.buildActivity(MyInfoActivtiy.class).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("去绑定", ((TextView) info.findViewById(R.id.tv_phone_num)).getHint().toString());
        info.findViewById(R.id.rl_phone_num).performClick();
        final AlterNumActivity bind = Robolectric.buildActivity(AlterNumActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((TextView) bind.findViewById(R.id.ed_num)).setText("13600009999");
        bind.findViewById(R.id.iv_get_code).performClick();
        // Waits until the rule has recorded a code for the new number. That code is then typed
        // into et_code for the bind request.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rule.smsCode("13600009999") != null;
            }
        });
        ((TextView) bind.findViewById(R.id.et_code)).setText(rule.smsCode("13600009999"));
        ((TextView) bind.findViewById(R.id.et_password)).setText("abc123");
        bind.findViewById(R.id.tv_bound).performClick();
        // The bind has finished once the screen starts its next activity. By then the store's
        // username is the new phone, and that intent opens the main page.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(bind).peekNextStartedActivity() != null;
            }
        });
        assertEquals("13600009999", rule.server.store.first("user", "id", user.get("id")).get("username"));
        // the main page it opens reads its unread count (unReadNum) as before: no dot
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.tv_main_num_one).getVisibility());
    }
}
