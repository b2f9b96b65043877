/*
 * Exercises the group management screen and the member list it leads to. Before building each
 * screen, the tests seed the stub server's store with a group, its members and, where needed, its
 * admin. manage() builds the screen and waits for its scroll view to become visible, which the
 * tests treat as the end of loading. answer() fills and confirms whatever edit dialog is showing,
 * so each call must follow the click that opened that dialog. The tests then check the labels
 * shown, the toasts raised for refused input, and the records left in the store.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.ui_new.xiaozu.XiaoZuDleActivity2018_10;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;

/** Managing a group (CircleManageActivity, as the group's page opens it): rename it, its members. */
@RunWith(RobolectricTestRunner.class)
public class ManageGroupTest {

    /**
     * Provides the stub server; tests write circle records into its store directly and read them
     * back after each action.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    private CircleManageActivity manage(String sid) throws Exception {
        final CircleManageActivity page = Robolectric.buildActivity(CircleManageActivity.class,
                new Intent(App.getContext(), CircleManageActivity.class).putExtra("sid", sid)).setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE;
            }
        });
        return page;
    }

    /** Types value into the edit dialog that is showing and confirms it. */
    private static void answer(String value) {
        // Takes the most recently shown dialog, so the caller must have just opened the edit
        // dialog it means to answer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(value);
        // Confirming sends the typed value. The screen refuses an empty name or a zero step target
        // with a toast.
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void renameAGroup() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13700001111");
        final Map<String, Object> circle = GroupTestSupport.circle(rule.server.store, "健康生活圈");
        // Makes this user the group's admin before the screen opens; the next test leaves the
        // admin unset.
        rule.server.store.update("circle", circle.get("id"), Store.record("admin", uid));
        String sid = GroupTestSupport.member(rule.server.store, "健康生活圈", uid);
        CircleManageActivity page = manage(sid);
        final TextView name = (TextView) page.findViewById(R.id.tv_xiaozu_name);
        // The name label shows the name followed by " | ". The member count is 1 because only this
        // user belongs to the group.
        assertEquals("健康生活圈 | ", name.getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_member_num)).getText().toString());

        name.performClick();
        // The edit dialog opens pre-filled with the current name.
        assertEquals("健康生活圈", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).getText().toString());
        answer("早睡早起圈");
        // The rename is saved on the server, so the label is polled until it shows the new name
        // with its separator. The store lookup by the new name then finds the renamed group.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "早睡早起圈 | ".equals(name.getText().toString());
            }
        });
        assertEquals("早睡早起圈", GroupTestSupport.circle(rule.server.store, "早睡早起圈").get("name"));
    }

    @Test
    public void aNameCannotBeEmptyNorTheStepTargetZero() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13700002222");
        String sid = GroupTestSupport.member(rule.server.store, "健康生活圈", uid);
        CircleManageActivity page = manage(sid);

        page.findViewById(R.id.tv_xiaozu_name).performClick();
        // An empty name is refused with a toast that is read right after confirming, without any
        // wait.
        answer("");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

        Thread.sleep(150);
        page.findViewById(R.id.rl_sport).performClick();
        // Zero as a step target is refused too; here the toast is polled for rather than read at
        // once.
        answer("0");
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "达标步数须为正整数".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Map<String, Object> circle = GroupTestSupport.circle(rule.server.store, "健康生活圈");
        // No step target was ever stored, so the group record's standard field stays null.
        assertTrue(circle.get("standard") == null);
    }

    @Test
    public void theStepTargetDialogOpensWithTheGroupsTarget() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13700005555");
        String sid = GroupTestSupport.member(rule.server.store, "健康生活圈", uid);
        // The target of 12000 is written to the store before the screen loads, so the dialog's
        // pre-filled value must come from the group's server data.
        rule.server.store.update("circle", GroupTestSupport.circle(rule.server.store, "健康生活圈").get("id"),
                Store.record("standard", 12000L));
        CircleManageActivity page = manage(sid);

        page.findViewById(R.id.rl_sport).performClick();
        assertEquals("12000", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void removeAMember() throws Exception {
        long admin = GroupTestSupport.signIn(rule.server.store, "13700003333");
        final String sid = GroupTestSupport.member(rule.server.store, "健康生活圈", admin);
        // A second user, added through the stub server's user endpoints. Its id comes back as a
        // Number and is widened to long.
        long other = ((Number) stubserver.UserEndpoints.addUser(rule.server.store, "13700004444", "abc123").get("id")).longValue();
        // Both users are now members, so the member list waits for two rows below.
        GroupTestSupport.member(rule.server.store, "健康生活圈", other);
        rule.server.store.update("circle", GroupTestSupport.circle(rule.server.store, "健康生活圈").get("id"),
                Store.record("admin", admin));

        // the manage page's member row opens the member list
        manage(sid).findViewById(R.id.rl_member).performClick();
        // Built directly with the group id, not from the intent the member row's click started.
        XiaoZuDleActivity2018_10 members = Robolectric.buildActivity(XiaoZuDleActivity2018_10.class,
                new Intent(App.getContext(), XiaoZuDleActivity2018_10.class).putExtra("sid", sid)).setup().get();
        final EasyRecyclerView list = (EasyRecyclerView) members.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(list, 2);
        GroupTestSupport.waitForLoading();

        // Row 1 is the other member here, while row 0 is the admin used below. The delete icon
        // asks for confirmation before anything is sent.
        GroupTestSupport.row(list, 1, 0).findViewById(R.id.im_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter's count falling to 1 shows the removed member's row is gone.
                return ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter) list.getAdapter()).getCount() == 1;
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Exactly one circleMember record with status "1" remains in the store.
        assertEquals(1, rule.server.store.find("circleMember", "status", "1").size());

        // the group's admin cannot be removed
        Thread.sleep(600);
        // Row 0 is the admin. The same two clicks now end in a refusal toast, and the active
        // member count stays at 1.
        GroupTestSupport.row(list, 0, 0).findViewById(R.id.im_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "不能删除圈主".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, rule.server.store.find("circleMember", "status", "1").size());
    }
}
