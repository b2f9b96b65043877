/*
 * Each test builds MainActivity against the test server after signIn has added a user with a goal
 * and a weight and stored both uid preferences. Tabs are fragments found by the tags one to four
 * and switched with the radio buttons. The first test seeds server records for each tab, then
 * waits for the delayed loads before reading views. The AI panel tests step the clock past the
 * panel's animation and close it from the backdrop, or, after a recreation, from the panel's own
 * empty area.
 */
package com.lanranor.dongkang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.fragment_new.HostedFragment_20190710;
import com.lanranor.dongkang.fragment_new.service_team.FindFragment;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.FamilyEndpoints;
import stubserver.Store;
import stubserver.UserEndpoints;

/** The main page: each of its four tabs loads its page from the server; the AI panel opens and closes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * The signed-in user's record; its id goes into the preferences and into seeded records.
     */
    private Map<String, Object> me;

    @Before
    public void signIn() {
        me = UserEndpoints.addUser(rule.server.store, "13600001111", "abc123");
        // The goal and weight that the home tab is expected to show in tv_shame and tv_num_tz.
        rule.server.store.update("user", me.get("id"), Store.record("purpose", "每天走一万步", "Tizhong", "60"));
        // as the login leaves them: the account, and the copy the hosted page restores it from
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        PrefUtil.putLong("bf_uid", ((Number) me.get("id")).longValue(), App.getContext());
    }

    private static View tab(MainActivity main, String label) {
        // The view of the tab fragment that MainActivity added under this tag.
        return main.getSupportFragmentManager().findFragmentByTag(label).getView();
    }

    private static View firstRow(RecyclerView list) {
        // A list outside a laid-out window has no bound rows; measuring and laying it out at
        // 1080x1920 binds the first ones. The method returns null while position 0 is not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsShowTheirPages() throws Exception {
        // One unread schedule item (readStatus 0): the home tab is expected to show its mark as
        // the letter title and a count of 1.
        rule.server.store.add("schedule", Store.record("uid", me.get("id"), "mark", "饮食建议", "info", "营养师", "readStatus", 0));
        Map<String, Object> mother = UserEndpoints.addUser(rule.server.store, "13600002222", "abc123");
        rule.server.store.update("user", mother.get("id"), Store.record("trueName", "妈妈"));
        // Links her to the user as family: the family tab lists her by trueName, and her post is
        // what the peer tab is expected to show.
        FamilyEndpoints.link(rule.server.store, me.get("id"), mother.get("id"), "1");
        rule.server.store.add("peerPost", Store.record("uid", mother.get("id"), "context", "今天跑了五公里", "title", "",
                "habitName", "跑步", "addTime", "2026-12-16 08:00"));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 首页: the hosted page, with the goal, the readings and the letter waiting
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both values must arrive before the letter views are read.
                return "每天走一万步".equals(text(main, R.id.tv_shame)) && "60".equals(text(main, R.id.tv_num_tz));
            }
        });
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("one") instanceof HostedFragment_20190710);
        assertEquals("饮食建议", text(main, R.id.tv_xin_title));
        assertEquals("1", text(main, R.id.tv_xin_num));

        // 同行: the peers' posts (the list loads 500 ms after the page shows; waitForItems lets the clock run)
        main.findViewById(R.id.rb_main_two).performClick();
        // Runs the tab switch's pending work on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        EasyRecyclerView posts = (EasyRecyclerView) tab(main, "two").findViewById(R.id.recyclerview);
        // Waits until the list holds at least one row.
        GroupTestSupport.waitForItems(posts, 1);
        assertEquals("今天跑了五公里", ((TextView) GroupTestSupport.row(posts, 0, 0).findViewById(R.id.tv_info)).getText().toString());

        // 发现: the selection labels; one opens what is filed under it
        main.findViewById(R.id.rb_main_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView labels = (RecyclerView) main.findViewById(R.id.find_recycleview);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return labels.getAdapter() != null && labels.getAdapter().getItemCount() == 6;
            }
        });
        // Switching tabs hides the home fragment rather than removing it; the final step relies on
        // this.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("one").isHidden());
        labels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        labels.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = labels.findViewHolderForAdapterPosition(0);
        assertEquals("膳食营养", ((TextView) first.itemView.findViewById(R.id.tv_find_name)).getText().toString());
        first.itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lanranor.dongkang.kotlin.information.InformationListActivity", opened.getComponent().getClassName());
        // The first label opens the information list with mid 1.
        assertEquals(1, opened.getIntExtra("mid", -1));

        // 家人: the family members (also loaded 500 ms after the page shows)
        main.findViewById(R.id.rb_main_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView family = (RecyclerView) tab(main, "four").findViewById(R.id.recycler_view);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // While the list is empty, position 0 may be the footer; a tv_name means a member
                // row.
                return firstRow(family) != null && firstRow(family).findViewById(R.id.tv_name) != null; // a member, not the footer
            }
        });
        assertEquals("妈妈", ((TextView) firstRow(family).findViewById(R.id.tv_name)).getText().toString());

        // back to 首页: the same page again, not a new one
        main.findViewById(R.id.rb_main_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same home fragment is shown again, no longer hidden.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("one").isHidden());
    }

    @Test
    public void theLabelExtraPicksTheTab() {
        // The label extra names the tab to open at start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(App.getContext(), MainActivity.class).putExtra("label", "three")).setup().get();
        Fragment find = main.getSupportFragmentManager().findFragmentByTag("three");
        assertTrue(find instanceof FindFragment);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_main_three)).isChecked());
        // an unknown label opens 首页
        MainActivity other = Robolectric.buildActivity(MainActivity.class,
                new Intent(App.getContext(), MainActivity.class).putExtra("label", "nine")).setup().get();
        // An unknown label still adds the home fragment under tag one.
        assertNotNull(other.getSupportFragmentManager().findFragmentByTag("one"));
    }

    @Test
    public void theAiPanelOpensAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = main.findViewById(R.id.main_ai);
        // The panel starts hidden.
        assertEquals(View.GONE, panel.getVisibility());
        main.findViewById(R.id.im_main_ai).performClick();
        // 400 ms lets the opening animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(main.isCanAnimator);
        // a tap beside the panel closes it; back does too
        main.findViewById(R.id.dialogBg_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.dialogBg_view).getVisibility());
    }

    @Test
    public void theAiPanelClosesFromItselfAfterTheActivityIsRecreated() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // the first page's replies land before it goes, as a recreation during loading is another matter
        StubServerRule.waitForNoCalls();
        // The controller keeps working after recreate; get returns the new instance.
        MainActivity main = first.recreate().get();
        main.findViewById(R.id.im_main_ai).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View panel = main.findViewById(R.id.main_ai);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the panel's own empty area closes it, as before the recreation
        panel.findViewById(R.id.view_null).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, panel.getVisibility());
    }
}
