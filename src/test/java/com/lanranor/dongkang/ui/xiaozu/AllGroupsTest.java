/*
 * Exercises the all-groups list in AllGroupSelectActivity against the rule's server. Tapping a row
 * joins the group, records the membership in the server's store and opens CircleDetailsActivity. A
 * group that needs an invite code refuses a wrong one. Unreadable server replies leave the list's
 * rows and controls working. Users and memberships are put straight into the store through
 * UserEndpoints and GroupTestSupport. Each test waits for two rows, which come from groups already
 * in the store, since the tests find them by name without adding them.
 */
package com.lanranor.dongkang.ui.xiaozu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.kotlin.circle.MyCircleListActivty;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.habit.AllGroupSelectActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.ui_new.xiaozu.XiaoZuDleActivity2018_10;
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.UserEndpoints;

/**
 * All groups: the list, joining one, my groups, its page and its members. The list as the app shows it: the
 * check-in's "share to a group" (SelectGroupActivity) -> its join button (id_tv_join) -> AllGroupSelectActivity (the same list AllXiaoZuActivity shows).
 */
@RunWith(RobolectricTestRunner.class)
public class AllGroupsTest {

    /**
     * A new server per test keeps memberships made in one test out of the next.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /** The list of all groups, once it shows count rows. */
    private EasyRecyclerView allGroups(Activity activity, final int count) throws Exception {
        // Waits through waitForItems until the list shows count rows, so callers read rows only
        // after the first load reply has been applied.
        final EasyRecyclerView list = (EasyRecyclerView) activity.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(list, count);
        return list;
    }

    @Test
    public void joinAGroupAndOpenItsPageAndMembers() throws Exception {
        // Another user is made a member first, so once this test's user joins, the group counts 2
        // members and its member list shows 2 rows.
        long other = ((Number) UserEndpoints.addUser(rule.server.store, "13700002222", "abc123").get("id")).longValue();
        final String sid = GroupTestSupport.member(rule.server.store, "健康生活圈", other);
        // signIn returns the signed-in user's uid, which is used below to look the new membership
        // up in the store.
        final long uid = GroupTestSupport.signIn(rule.server.store, "13700001111");

        AllGroupSelectActivity all = Robolectric.buildActivity(AllGroupSelectActivity.class).setup().get();
        EasyRecyclerView list = allGroups(all, 2);
        assertEquals("健康生活圈", ((TextView) GroupTestSupport.row(list, 0, 0).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the row joins. The wait polls the store until a member record links this sid and
        // uid, and then waitForLoading lets the loading dialog close before the started intent is
        // read.
        GroupTestSupport.row(list, 0, 0).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GroupEndpoints.member(rule.server.store, sid, uid) != null;
            }
        });
        GroupTestSupport.waitForLoading();

        // The opened page must receive the joined group's sid as its "sid" extra.
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(CircleDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(sid, open.getStringExtra("sid"));
        // The page loads its details over the network. Waiting until tv_xiaozu_num reads "2" (the
        // other user plus this one) shows that the reply has been applied before the title is
        // checked.
        final CircleDetailsActivity page = Robolectric.buildActivity(CircleDetailsActivity.class, open).setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView number = (TextView) page.findViewById(R.id.tv_xiaozu_num);
                return number != null && "2".equals(number.getText().toString());
            }
        });
        assertEquals("健康生活圈", ((TextView) page.findViewById(R.id.tv_Overall_title)).getText().toString());

        // my groups now hold it
        MyCircleListActivty mine = Robolectric.buildActivity(MyCircleListActivty.class).setup().get();
        // This screen's list has the id recyclerview, not the recyclerView of the other screens.
        // The getCount assert also rules out rows beyond the one waited for.
        EasyRecyclerView myList = (EasyRecyclerView) mine.findViewById(R.id.recyclerview);
        GroupTestSupport.waitForItems(myList, 1);
        assertEquals(1, ((RecyclerArrayAdapter) myList.getAdapter()).getCount());

        // The member screen gets the group through its "sid" extra and must show both members.
        XiaoZuDleActivity2018_10 members = Robolectric.buildActivity(XiaoZuDleActivity2018_10.class,
                new Intent(App.getContext(), XiaoZuDleActivity2018_10.class).putExtra("sid", sid)).setup().get();
        final EasyRecyclerView memberList = (EasyRecyclerView) members.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(memberList, 2);
    }

    @Test
    public void aGroupThatNeedsACodeRefusesAWrongOne() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13700003333");
        final Store store = rule.server.store;
        // needCode and code are written onto the group's record. The sid is the record's id as a
        // string, the form the membership lookup takes.
        store.update("circle", GroupTestSupport.circle(store, "健康生活圈").get("id"), Store.record("needCode", true, "code", "123456"));
        final String sid = String.valueOf(GroupTestSupport.circle(store, "健康生活圈").get("id"));

        AllGroupSelectActivity all = Robolectric.buildActivity(AllGroupSelectActivity.class).setup().get();
        // For a group that needs a code, tapping the row shows a dialog instead of joining, and
        // the dialog is taken as the latest one shown.
        GroupTestSupport.row(allGroups(all, 2), 0, 0).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_content)).setText("654321");
        // Confirming a code that differs from the stored one should bring the wrong-code toast the
        // wait looks for.
        code.findViewById(R.id.dialog_ok).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "邀请码不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        // No membership is stored and no page is opened.
        assertNull(GroupEndpoints.member(store, sid, uid));
        assertNull(shadowOf(all).getNextStartedActivity());
    }

    @Test
    public void unreadableRepliesLeaveTheListUsable() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13700004444");
        AllGroupSelectActivity all = Robolectric.buildActivity(AllGroupSelectActivity.class).setup().get();
        // The rows load, and the loading dialog closes, before the endpoints are swapped, so the
        // replies that follow are the unreadable ones.
        final EasyRecyclerView list = allGroups(all, 2);
        GroupTestSupport.waitForLoading();
        // Answers every request with an HTML error page instead of JSON. It replaces the list and
        // join handlers for the rest of the test.
        StubServer.Endpoint unreadable = new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                return "<html>502 Bad Gateway</html>";
            }
        };
        rule.server.on("/json/getAllSocialCircle.htm", unreadable);
        rule.server.on("/json/applySocialCircleV2.htm", unreadable);

        // a pull whose reply cannot be read ends the spinner and keeps the rows
        list.setRefreshing(true, true);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.getSwipeToRefresh().isRefreshing();
            }
        });
        // The two rows from the first load are kept.
        assertEquals(2, ((RecyclerArrayAdapter) list.getAdapter()).getCount());

        // joining from a kept row, with a reply that cannot be read, opens nothing
        GroupTestSupport.row(list, 0, 0).performClick();
        GroupTestSupport.waitForLoading();
        assertNull(shadowOf(all).getNextStartedActivity());
    }
}
