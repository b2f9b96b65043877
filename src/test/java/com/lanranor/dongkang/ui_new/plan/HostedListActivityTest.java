/*
 * Checks two list screens over the same two schedule letters, seeded before each test: one already
 * read (readStatus 1, type 2) and one unread (readStatus 0, type 1). HostedListActivity is
 * expected to show only the read letter and to open the plan page with that letter's id as sid.
 * ManagePlanListActivity shows the unread letter on its first list and the read one on its second
 * list, reached through the opened tab. Rows become views only after the RecyclerView is measured
 * and laid out, which both tests do by hand at 1080 × 1920.
 */
package com.lanranor.dongkang.ui_new.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** The hosted page's letters: the letter box, and the plans split into not yet opened and opened. */
@RunWith(RobolectricTestRunner.class)
public class HostedListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * The read letter as stored, kept so the first test can compare its id with the sid extra.
     */
    private Map<String, Object> letter;

    @Before
    public void twoLetters() {
        // The user's id is put into preferences under uid for the screens to send.
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13600003333", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        letter = rule.server.store.add("schedule", Store.record("uid", me.get("id"), "mark", "运动计划", "msg", "运动计划", "info", "教练", "readStatus", 1, "type", 2));
        rule.server.store.add("schedule", Store.record("uid", me.get("id"), "mark", "饮食建议", "msg", "饮食建议", "info", "营养师", "readStatus", 0, "type", 1));
    }

    @Test
    public void theLetterBoxListsTheHandledLettersAndOpensOne() throws Exception {
        // the box opens on its 已处理 filter (readStatus 1): the unread letter waits on the hosted page
        HostedListActivity box = Robolectric.buildActivity(HostedListActivity.class).setup().get();
        // The EasyRecyclerView wraps the RecyclerView that holds the rows.
        final RecyclerView list = ((EasyRecyclerView) box.findViewById(R.id.recycle)).getRecyclerView();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerArrayAdapter) list.getAdapter()).getCount() == 1;
            }
        });
        // Measured and laid out by hand at 1080 × 1920 so that position 0 has a bound view holder
        // to look up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("运动计划", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the row starts the plan page; the Intent is read from the box's shadow.
        first.itemView.performClick();
        Intent opened = shadowOf(box).getNextStartedActivity();
        assertEquals("com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity", opened.getComponent().getClassName());
        assertEquals(String.valueOf(letter.get("id")), opened.getStringExtra("sid"));
    }

    @Test
    public void thePlansAreSplitByWhetherTheyWereOpened() throws Exception {
        ManagePlanListActivity plans = Robolectric.buildActivity(ManagePlanListActivity.class).setup().get();
        assertEquals("饮食建议", firstMessage((RecyclerView) plans.findViewById(R.id.id_recycle_plan1)));
        // The opened tab shows the second list, which holds the letter already read.
        plans.findViewById(R.id.id_fl_opened).performClick();
        assertEquals("运动计划", firstMessage((RecyclerView) plans.findViewById(R.id.id_recycle_plan2)));
    }

    /** Waits for the list's reply and gives its first plan's text. */
    private static String firstMessage(final RecyclerView list) throws Exception {
        // Measure and layout run inside the check: the reply may come after a first pass, and a
        // list laid out before its data has no holder at position 0.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
                return first != null && first.itemView.findViewById(R.id.id_tv_msg) != null;
            }
        });
        // The holder is looked up again after the wait; it exists because the last check found it.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_tv_msg)).getText().toString();
    }
}
