/*
 * Checks the all-plans page against a stub server whose store is seeded directly: a user, a
 * scheme, one task under it, and a todayPlan that links the user to that task. The user's id goes
 * into preferences under uid before AllTaskActivity is built from an intent marked as coming from
 * a member. Checks read fields such as carry and deleted straight off the plan map the test holds.
 * The row helper pumps the main looper and forces a layout until the first row is bound, because
 * the list binds nothing without a layout pass.
 */
package com.lanranor.dongkang.ui.datahealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** 全部计划: the tasks the user added from a program are listed, carried out and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AllTaskTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aPlannedTaskIsListedCarriedOutAndDeleted() throws Exception {
        // addUser returns the stored user record. Its id is a Number, so it is narrowed with
        // longValue before being written as the uid preference.
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500006666", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        Store store = rule.server.store;
        Map<String, Object> scheme = store.add("scheme", Store.record("title", "控糖方案"));
        // Type 3 is the task type whose title the row shows with the "[ 打卡 ]" prefix, as the first
        // assertion below expects.
        Map<String, Object> task = store.add("schemeTask", Store.record("sid", scheme.get("id"), "title", "晨练打卡", "zy", "每天早上走三十分钟", "type", 3));
        // Declared final because the anonymous Callable below reads it while the test waits for
        // the execute request to land.
        final Map<String, Object> plan = store.add("todayPlan", Store.record("uid", me.get("id"), "tid", task.get("id"), "sid", scheme.get("id")));

        // 更多任务 on a member's data page opens all the plans
        Intent intent = new Intent(App.getContext(), AllTaskActivity.class).putExtra("from", "member");
        // setup() drives the activity through create, start and resume, so the load of the user's
        // plans is already under way when this returns.
        AllTaskActivity all = Robolectric.buildActivity(AllTaskActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) all.findViewById(R.id.id_recycle_plan);
        // The row only exists after the load result has been posted and laid out, so it is fetched
        // through the polling helper rather than directly.
        final View row = row(list);
        assertEquals("[ 打卡 ] 晨练打卡", ((TextView) row.findViewById(R.id.id_tv_plan_type)).getText().toString());
        assertEquals("每天早上走三十分钟", ((TextView) row.findViewById(R.id.id_tv_plan_name)).getText().toString());

        row.findViewById(R.id.id_btn_exec).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Long.valueOf(1).equals only matches a stored Long. An Integer 1 in the record
                // would keep this false, and the wait would not end.
                return Long.valueOf(1).equals(plan.get("carry"));
            }
        });

        // The count is captured before deleting, so the wait below detects exactly one removed row
        // whatever the list held.
        final int count = list.getAdapter().getItemCount();
        // The first row is looked up again rather than reusing row, since the adapter may have
        // rebound its views after the execute request.
        row(list).findViewById(R.id.id_btn_del).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count - 1;
            }
        });
        // The plan record is still in the store after deletion, carrying a deleted flag of true
        // rather than being removed.
        assertEquals(true, plan.get("deleted"));
    }

    @Test
    public void withoutTasksTheEmptyPictureShows() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500006667", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        AllTaskActivity all = Robolectric.buildActivity(AllTaskActivity.class,
                new Intent(App.getContext(), AllTaskActivity.class).putExtra("from", "member")).setup().get();
        // The empty picture and the list's visibility are only decided once loading ends, so both
        // are checked after this wait.
        StubServerRule.waitForLoading();
        assertEquals(View.VISIBLE, all.findViewById(R.id.id_iv_common_null).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.id_recycle_plan).getVisibility());
    }

    /**
     * Measures the list at exactly 480 by 800 pixels on every poll, so rows get bound even though
     * nothing draws the activity.
     */
    static View row(final RecyclerView list) throws Exception {
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Runs the pending main-looper tasks, such as the posted load result, before each
                // layout attempt.
                shadowOf(Looper.getMainLooper()).idle();
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // The wait above guarantees position 0 has a holder at this point, so the lookup is not
        // null.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
