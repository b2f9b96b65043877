/*
 * Tests the family screens and the main page's family tab against the stub server. Most tests call
 * twoUsers to seed a signed-in user and a second user named 妈妈, and may link the two with
 * FamilyEndpoints.link. Each then opens one screen and polls its view state or the store's records
 * until the asynchronous replies have arrived. The two tab tests set bf_uid as well as uid, and
 * the invite-code test signs in through GroupTestSupport. showing finds views in the most recently
 * shown dialog that is still up, which the invite test needs because several dialogs open in turn.
 */
package com.lanranor.dongkang.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.info.FindAllFriendInfo;
import com.lanranor.dongkang.info_new.family.HostedActivity_202011;
import com.lanranor.dongkang.ui.datahealth.FamilyListActivity;
import com.lanranor.dongkang.ui.signing.ForMyFamilyInviteNewActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.FamilyEndpoints;
import stubserver.SpreadEndpoints;
import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * Family members: the list, asking someone found by phone to join, what a relation may see, the family invite code
 * one hands on, and the family circle's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /**
     * JUnit makes a new test instance for every test, so each test gets its own rule and store.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    private Map<String, Object> me;
    private Map<String, Object> mother;

    /**
     * Only me's id goes into preferences, so the screens act as me; mother is given the name 妈妈 in
     * the store so that lists can be checked for it.
     */
    private void twoUsers() {
        me = UserEndpoints.addUser(rule.server.store, "13500005555", "abc123");
        mother = UserEndpoints.addUser(rule.server.store, "13500006666", "abc123");
        rule.server.store.update("user", mother.get("id"), Store.record("trueName", "妈妈"));
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
    }

    @Test
    public void theListShowsTheFamily() throws Exception {
        twoUsers();
        FamilyEndpoints.link(rule.server.store, me.get("id"), mother.get("id"), "1");
        MyFamilyActivity201902 family = Robolectric.buildActivity(MyFamilyActivity201902.class).setup().get();
        // The list is read straight from the activity's mList after loading finishes, so the check
        // does not depend on how rows are drawn.
        StubServerRule.waitForLoading();
        assertEquals(1, family.mList.size());
        assertEquals("妈妈", family.mList.get(0).name);
    }

    @Test
    public void findSomeoneByPhoneAndAskThemToJoin() throws Exception {
        twoUsers();
        AddFamilyActivity add = Robolectric.buildActivity(AddFamilyActivity.class).setup().get();
        EditText search = (EditText) add.findViewById(R.id.et_cac);
        // The number is typed with spaces, and the search is fired through the editor's search
        // action as the keyboard key would fire it, not through a button.
        search.setText("135 0000 6666");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = (ListView) add.findViewById(R.id.lv_f);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits until exactly one row is found, so the click below always goes to
                // mother's row.
                return found.getAdapter() != null && found.getAdapter().getCount() == 1;
            }
        });
        // Row 0's view is built from the adapter and its btn_state is clicked, which relies on the
        // adapter wiring the click into the view it returns.
        found.getAdapter().getView(0, null, found).findViewById(R.id.btn_state).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A message to mother in the store is the visible side effect of the request, so
                // it is used as the signal that the request has been handled.
                return rule.server.store.find("message", "uid", mother.get("id")).size() == 1;
            }
        });
        Map<String, Object> apply = rule.server.store.list("friendApply").get(0);
        // Both sides go through String.valueOf, so an id matches whether the record holds it as a
        // number or as a string.
        assertEquals(String.valueOf(me.get("id")), String.valueOf(apply.get("sendId")));
        assertEquals(String.valueOf(mother.get("id")), String.valueOf(apply.get("keeperId")));
        assertEquals("1", apply.get("type"));
    }

    @Test
    public void stopARelationSeeingMyData() throws Exception {
        twoUsers();
        final Map<String, Object> link = FamilyEndpoints.link(rule.server.store, me.get("id"), mother.get("id"), "1");
        // The bean is built as the family list would pass it: rid is the relation's id as a
        // string, and seeStatus "1" matches the switch being open.
        FindAllFriendInfo.FriendListBean bean = new FindAllFriendInfo.FriendListBean();
        bean.rid = String.valueOf(link.get("id"));
        bean.seeStatus = "1";
        RelationSeeStatusActivity see = Robolectric.buildActivity(RelationSeeStatusActivity.class,
                new Intent(App.getContext(), RelationSeeStatusActivity.class).putExtra("bean", bean)).setup().get();
        final android.view.View row = see.findViewById(R.id.rl_switch_speaker);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are awaited, so the click below hits a visible switch that
                // already reflects the server's state.
                return row.getVisibility() == android.view.View.VISIBLE && see.switch_see.isSwitchOpen(); // the switch is set by the reply
            }
        });
        see.findViewById(R.id.switch_see).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Turning the switch off must reach the store as seeStatus "0" on the same
                // relation record.
                return "0".equals(rule.server.store.first("relation", "id", link.get("id")).get("seeStatus"));
            }
        });
    }

    @Test
    public void inviteByTheFamilyCodeFromTheFamilyTab() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500005557");
        PrefUtil.putLong("bf_uid", uid, App.getContext()); // signed in as oneself, not as a family member one looks after
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_four).performClick();
        // There are three waits in turn: the tab's view is inflated, its loading has finished, and
        // the invite button has become visible.
        GroupTestSupport.waitFor(() -> main.findViewById(R.id.tv_yaoqing) != null);
        GroupTestSupport.waitForLoading();
        GroupTestSupport.waitFor(() -> main.findViewById(R.id.tv_yaoqing).isShown()); // with no family, the empty state offers the invite
        View invite = main.findViewById(R.id.tv_yaoqing);

        // without a family code of one's own, the app says so
        invite.performClick();
        // The option in the dialog that the invite button opens; with no code yet it leads to the
        // message dialog.
        showing(R.id.ll_sj).performClick();
        // The message is polled because the app only knows there is no code after the server
        // replies.
        StubServerRule.waitFor(() -> "你还没有可用的家人邀请码".equals(StubServerRule.dialogText()));
        showing(R.id.dialog_ok).performClick(); // 知道了

        Map<String, Object> code = SpreadEndpoints.addCode(rule.server.store, uid, "1");
        // The expected value is the record's displayCode, not its id, so the next screen must
        // receive the code in the form it is shown.
        String shown = String.valueOf(rule.server.store.first("inviteCode", "id", code.get("id")).get("displayCode"));
        invite.performClick();
        showing(R.id.ll_sj).performClick();
        // The second attempt, after a code has been added, must start the invite screen instead of
        // showing the message.
        StubServerRule.waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ForMyFamilyInviteNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shown, next.getStringExtra("fcode"));
    }

    @Test
    public void withFamilyTheFamilyTabOffersToInviteMore() throws Exception {
        twoUsers();
        FamilyEndpoints.link(rule.server.store, me.get("id"), mother.get("id"), "1");
        PrefUtil.putLong("bf_uid", ((Number) me.get("id")).longValue(), App.getContext());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_four).performClick();
        GroupTestSupport.waitFor(() -> main.findViewById(R.id.tv_yaoqing_jixu) != null && main.findViewById(R.id.tv_yaoqing_jixu).isShown());
        // With a linked member the tab offers the continue-inviting button, and the first-invite
        // button stays hidden.
        assertFalse(main.findViewById(R.id.tv_yaoqing).isShown());
    }

    @Test
    public void theFamilyCircleShowsTheFamilysPosts() throws Exception {
        twoUsers();
        FamilyEndpoints.link(rule.server.store, me.get("id"), mother.get("id"), "1");
        Map<String, Object> stranger = UserEndpoints.addUser(rule.server.store, "13500007777", "abc123");
        // The two posts have the same shape and differ only in their author, so the check below
        // tests the filtering by family only.
        rule.server.store.add("posting", Store.record("uid", mother.get("id"), "type", "0", "title", "", "context", "今天走了一万步",
                "addTime", "2024-05-01 08:00"));
        rule.server.store.add("posting", Store.record("uid", stranger.get("id"), "type", "0", "title", "", "context", "陌生人的动态",
                "addTime", "2024-05-01 09:00"));
        final FamilyListActivity circle = Robolectric.buildActivity(FamilyListActivity.class,
                new Intent(App.getContext(), FamilyListActivity.class).putExtra("user_type", "admin")).setup().get();
        final ListView list = circle.findViewById(R.id.id_list_family);
        StubServerRule.waitFor(() -> list.getAdapter() != null && GroupTestSupport.withText(list, "今天走了一万步") != null);
        // The stranger's post is checked only once the family post has appeared, so a list that
        // had loaded it would show it.
        assertEquals(null, GroupTestSupport.withText(list, "陌生人的动态"));
    }

    @Test
    public void aMembersPageKeepsTheirIdCodeWhenTurned() throws Exception {
        twoUsers();
        // Both own-code preferences hold "mine", so a page that fell back to them would be told
        // apart from the member's "mother".
        PrefUtil.putString("idCode", "mine", App.getContext());
        PrefUtil.putString("bf_idCode", "mine", App.getContext());
        Intent intent = new Intent(App.getContext(), HostedActivity_202011.class)
                .putExtra("uid", ((Number) mother.get("id")).longValue())
                .putExtra("name", "妈妈").putExtra("images", "").putExtra("relationBZ", "").putExtra("idCode", "mother");
        org.robolectric.android.controller.ActivityController<HostedActivity_202011> controller =
                Robolectric.buildActivity(HostedActivity_202011.class, intent).setup();
        // The page is recreated only after its first calls have finished, so the recreate is not
        // racing the first load.
        StubServerRule.waitForNoCalls(); // turned once the page has loaded
        HostedActivity_202011 page = controller.recreate().get();
        StubServerRule.waitForLoading();
        page.findViewById(R.id.rl_data_bs).performClick();
        // After recreation the data link must still carry the idCode from the intent.
        assertTrue(org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getStringExtra("path").contains("&idCode=mother&"));
    }

    /** The view with this id in the dialog showing on top. */
    private static View showing(int id) {
        java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans from the last dialog to the first, so the newest dialog that is still showing
        // wins; returns null if none has the view.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
