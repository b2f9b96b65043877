/*
 * Drives the family-invite screen through two submits: an empty one, refused with a toast, and a
 * filled one, which finishes the screen and leaves a familyInvite record in the rule's store. The
 * signed-in uid goes in as the "uid" extra, so the stored invite can be matched back to that user.
 */
package com.lanranor.dongkang.ui.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Inviting a family member by mobile number, as the family page's "手机号邀请" opens it. */
@RunWith(RobolectricTestRunner.class)
public class ForMyFamilyInviteActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void invitesByMobile() throws Exception {
        // signIn returns the user's id; it is used both as the intent extra and as the key for the
        // final store lookup.
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001662");
        final ForMyFamilyInviteActivity invite = Robolectric.buildActivity(ForMyFamilyInviteActivity.class,
                new Intent(App.getContext(), ForMyFamilyInviteActivity.class).putExtra("isFamily", "1").putExtra("uid", uid))
                .setup().get();
        // No phone number has been typed yet, so this submit is expected to stop at the 请输入手机号
        // toast.
        invite.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) invite.findViewById(R.id.id_et_phone)).setText("13911112222");
        invite.findViewById(R.id.tv_submit).performClick();
        // The activity finishing marks the end of the invite request; the toast and store checks
        // below only hold after that.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return invite.isFinishing();
            }
        });
        assertEquals("邀请短信已发送", ShadowToast.getTextOfLatestToast());
        assertEquals("13911112222", rule.server.store.list("familyInvite").get(0).get("mobile"));
        assertTrue(rule.server.store.first("familyInvite", "uid", uid) != null);
    }
}
