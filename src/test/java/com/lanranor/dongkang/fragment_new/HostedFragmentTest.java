/*
 * Tests the home page's label prompt and a family member's hosted page against the stub server.
 * signIn adds a user and stores its id under uid and bf_uid; the family test later checks that uid
 * holds this id again once the member's page is left. The label test waits for the prompt, opens
 * the choice dialog, picks the first and third items and confirms. The server then holds "1,3", so
 * labels are stored by their one-based position. The family tests start HostedActivity_201902 with
 * the member's uid and display extras, then check the goal shown, the restored account, and that
 * the member's idCode survives a recreate.
 */
package com.lanranor.dongkang.fragment_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.HostedActivity_201902;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** The hosted page (首页): picking the page's labels, and the page of a family member. */
@RunWith(RobolectricTestRunner.class)
public class HostedFragmentTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Kept so that later checks can compare server records and the restored uid with this user.
     */
    private Map<String, Object> me;

    @Before
    public void signIn() {
        me = UserEndpoints.addUser(rule.server.store, "13600004444", "abc123");
        long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        PrefUtil.putLong("bf_uid", uid, App.getContext());
    }

    @Test
    public void pickingLabelsStoresThemAndHidesTheAsk() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View ask = main.findViewById(R.id.rl_lable);
        // a user with no labels is asked for them
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.getVisibility() == View.VISIBLE;
            }
        });
        // The choice dialog may appear only after a server reply, so it is polled for instead of
        // being read at once.
        main.findViewById(R.id.id_lable_btn_set).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog labels = ShadowAlertDialog.getLatestAlertDialog();
        // Items 0 and 2 are the first and third labels; the "1,3" stored below shows they are
        // saved as one-based numbers joined by commas.
        shadowOf(labels).clickOnItem(0);
        shadowOf(labels).clickOnItem(2);
        labels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.getVisibility() == View.GONE;
            }
        });
        // The value is read from the stub store, so this checks what the server received, not what
        // the screen shows.
        assertEquals("1,3", rule.server.store.first("user", "id", me.get("id")).get("labels"));
    }

    @Test
    public void aFamilyMembersPageShowsTheirGoal() throws Exception {
        Map<String, Object> mother = UserEndpoints.addUser(rule.server.store, "13600005555", "abc123");
        // The member's purpose field on the server is what the page puts in tv_shame.
        rule.server.store.update("user", mother.get("id"), Store.record("purpose", "控制血压"));
        Intent intent = new Intent(App.getContext(), HostedActivity_201902.class)
                .putExtra("uid", ((Number) mother.get("id")).longValue())
                .putExtra("name", "妈妈").putExtra("images", "").putExtra("relationBZ", "").putExtra("idCode", "");
        final HostedActivity_201902 page = Robolectric.buildActivity(HostedActivity_201902.class, intent).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "控制血压".equals(((TextView) page.findViewById(R.id.tv_shame)).getText().toString());
            }
        });
        // the signed-in account is back in place once the page has been left
        page.finish();
        assertEquals(((Number) me.get("id")).longValue(), PrefUtil.getLong("uid", 0, App.getContext()));
    }

    @Test
    public void aFamilyMembersPageKeepsTheirIdCodeWhenTurned() throws Exception {
        Map<String, Object> mother = UserEndpoints.addUser(rule.server.store, "13600005555", "abc123");
        // Both idCode keys hold the signed-in user's own value, so a path carrying "mother" can
        // only come from the intent extra.
        PrefUtil.putString("idCode", "mine", App.getContext());
        PrefUtil.putString("bf_idCode", "mine", App.getContext());
        Intent intent = new Intent(App.getContext(), HostedActivity_201902.class)
                .putExtra("uid", ((Number) mother.get("id")).longValue())
                .putExtra("name", "妈妈").putExtra("images", "").putExtra("relationBZ", "").putExtra("idCode", "mother");
        org.robolectric.android.controller.ActivityController<HostedActivity_201902> controller =
                Robolectric.buildActivity(HostedActivity_201902.class, intent).setup();
        StubServerRule.waitForNoCalls(); // turned once the page has loaded
        // recreate destroys the activity and rebuilds it with the same intent and its saved state,
        // as a rotation does.
        HostedActivity_201902 page = controller.recreate().get();
        // Waits for the loading that the new instance starts, so the click below acts on the
        // rebuilt page.
        StubServerRule.waitForLoading();
        page.findViewById(R.id.rl_data_bs).performClick();
        // The ampersands on both sides require idCode=mother to sit between other parameters of
        // the path.
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("path").contains("&idCode=mother&"));
    }
}
