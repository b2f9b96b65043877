/*
 * Drives JoinXiaozuActivity for circles already in the rule's store, through joinPage, which waits
 * for the page's scroll view to become visible. For a free circle, the first buy tap adds a
 * circleMember record and opens XiaozuDetailsActivity_2018_10_18. For a paid circle it opens
 * JoinXiaozuPayActivity, where placing an order stores an unpaid circleOrder and grants no
 * membership. A user who is already a member goes straight to the details page, and no order is
 * made.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.GroupEndpoints;

/** Joining a group from its join page: a free one at once, a paid one only once paid. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

    /**
     * Gives each test its own server and store, which the assertions read.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /** The join page of the group named name, once it has its data. */
    private JoinXiaozuActivity joinPage(String name) throws Exception {
        // The join page is keyed by the circle's id, passed as a string in the lsid extra.
        Object lsid = GroupTestSupport.circle(rule.server.store, name).get("id");
        final JoinXiaozuActivity join = Robolectric.buildActivity(JoinXiaozuActivity.class,
                new Intent(App.getContext(), JoinXiaozuActivity.class).putExtra("lsid", String.valueOf(lsid))).setup().get();
        // joinPage returns only once the scroll view is visible, which the tests take as the page
        // having its data.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return join.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE;
            }
        });
        return join;
    }

    @Test
    public void joinAFreeGroup() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13800001111");
        // uid and sid are final so the anonymous Callable can read them.
        final Object sid = GroupTestSupport.circle(rule.server.store, "健康生活圈").get("id");
        JoinXiaozuActivity join = joinPage("健康生活圈");
        join.findViewById(R.id.tv_buy).performClick();
        // The membership appears only after the server handles the join, so GroupEndpoints.member
        // is polled until it is non-null.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GroupEndpoints.member(rule.server.store, sid, uid) != null;
            }
        });
        // The details page is started after the join reply, so the loading dialog must close
        // before the started intent is read.
        GroupTestSupport.waitForLoading();
        Intent details = shadowOf(join).getNextStartedActivity();
        assertEquals(XiaozuDetailsActivity_2018_10_18.class.getName(), details.getComponent().getClassName());
        // The circle's id reaches the details page as the tId extra.
        assertEquals(String.valueOf(sid), details.getStringExtra("tId"));
        // once joined, the button goes straight in
        join.findViewById(R.id.tv_buy).performClick();
        // This is checked right after the tap, with no wait, so the details page starts without
        // waiting on a reply.
        assertEquals(XiaozuDetailsActivity_2018_10_18.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidGroupStaysClosedWhilePaymentIsUnpaid() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13800002222");
        Object sid = GroupTestSupport.circle(rule.server.store, "减重训练营").get("id");
        JoinXiaozuActivity join = joinPage("减重训练营");
        join.findViewById(R.id.tv_buy).performClick();
        // For a paid circle, the buy tap starts the pay page instead of joining.
        Intent pay = shadowOf(join).getNextStartedActivity();
        assertEquals(JoinXiaozuPayActivity.class.getName(), pay.getComponent().getClassName());

        JoinXiaozuPayActivity payPage = Robolectric.buildActivity(JoinXiaozuPayActivity.class, pay).setup().get();
        // A payment option is selected before the order is placed.
        payPage.findViewById(R.id.confirmorder_alipay).performClick();
        payPage.findViewById(R.id.tv_buy).performClick();
        // The order is stored asynchronously, so the poll waits for it.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("circleOrder").isEmpty();
            }
        });
        GroupTestSupport.waitForLoading();
        Map<String, Object> order = rule.server.store.list("circleOrder").get(0);
        // The price and payType are stored as strings, not numbers.
        assertEquals("99.00", order.get("price"));
        assertEquals("1", order.get("payType"));
        // No payment completes here, so the order stays unpaid. No member record exists, the pay
        // page starts nothing, and it stays open.
        assertEquals(Boolean.FALSE, order.get("paid"));
        assertNull(GroupEndpoints.member(rule.server.store, sid, uid));
        assertNull(shadowOf(payPage).getNextStartedActivity());
        assertTrue(!payPage.isFinishing());
    }

    @Test
    public void aMemberGoesStraightToTheGroup() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13800003333");
        // The membership is added before the page opens, so the page loads it with its data.
        String sid = GroupTestSupport.member(rule.server.store, "减重训练营", uid);
        JoinXiaozuActivity join = joinPage("减重训练营");
        join.findViewById(R.id.tv_buy).performClick();
        Intent details = shadowOf(join).getNextStartedActivity();
        assertEquals(XiaozuDetailsActivity_2018_10_18.class.getName(), details.getComponent().getClassName());
        assertEquals(sid, details.getStringExtra("tId"));
        // Entering as a member creates no order.
        assertTrue(rule.server.store.list("circleOrder").isEmpty());
    }
}
