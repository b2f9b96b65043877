/*
 * Seeds the stub server's store with a user, a program, one note task of that program, the user's
 * plan for the task and one reply on that plan, then opens the task's page from the member task
 * list and checks the page's title and first note. Control moves from a click on the list's first
 * row to the captured start intent. That intent is passed unchanged into the detail activity, so
 * the detail page gets exactly the extras the list sent. Both waits poll the UI, because data from
 * the stub server arrives asynchronously.
 */
package com.lanranor.dongkang.ui.datahealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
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

/** A task of 全部计划 opens its page (PlanDetailActivity2) with the notes written on it. */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aTaskOpensItsPageWithItsNotes() throws Exception {
        Store store = rule.server.store;
        Map<String, Object> me = UserEndpoints.addUser(store, "13500006668", "abc123");
        // The uid goes into preferences before any activity is built, so it is present when they
        // load. The todayPlan record below carries the same id, which puts the plan on this
        // member's list.
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        Map<String, Object> scheme = store.add("scheme", Store.record("title", "控糖方案"));
        Map<String, Object> task = store.add("schemeTask", Store.record("sid", scheme.get("id"), "title", "记录晚餐", "zy", "写下今天的晚餐", "type", 2));
        Map<String, Object> plan = store.add("todayPlan", Store.record("uid", me.get("id"), "tid", task.get("id"), "sid", scheme.get("id")));
        // The reply's tid is the plan record's id turned into a string, not the schemeTask's id.
        // The note is therefore tied to the plan the detail page is opened for.
        store.add("taskReply", Store.record("tid", String.valueOf(plan.get("id")), "uid", me.get("id"), "context", "一碗燕麦粥", "addTime", "2026-12-16 19:00"));

        AllTaskActivity all = Robolectric.buildActivity(AllTaskActivity.class,
                new Intent(App.getContext(), AllTaskActivity.class).putExtra("from", "member")).setup().get();
        final RecyclerView tasks = (RecyclerView) all.findViewById(R.id.id_recycle_plan);
        // Each poll drains the main looper so posted results reach the adapter. It then forces a
        // 480x800 measure and layout, because findViewHolderForAdapterPosition returns null until
        // a laid-out holder exists for that position.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                tasks.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                tasks.layout(0, 0, 480, 800);
                return tasks.findViewHolderForAdapterPosition(0) != null;
            }
        });
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity pops the intent recorded by the row click instead of launching
        // it, so the test builds the next activity itself.
        Intent toPlan = shadowOf(all).getNextStartedActivity();
        assertEquals(PlanDetailActivity2.class.getName(), toPlan.getComponent().getClassName());

        PlanDetailActivity2 page = Robolectric.buildActivity(PlanDetailActivity2.class, toPlan).setup().get();
        final ListView notes = (ListView) page.findViewById(R.id.id_list_plan);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ListView adapter counts header and footer views, so the count must exceed both
                // together before at least one real note row exists.
                return notes.getAdapter() != null && notes.getAdapter().getCount() > notes.getHeaderViewsCount() + notes.getFooterViewsCount()
                        && ((TextView) page.findViewById(R.id.id_tv_task_title)).length() > 0; // the title has a reply of its own
            }
        });
        assertEquals("记录晚餐", ((TextView) page.findViewById(R.id.id_tv_task_title)).getText().toString());
        // The first note sits at index getHeaderViewsCount(), just past the headers. It is cast to
        // the bean class so its context field can be read directly.
        Object note = notes.getAdapter().getItem(notes.getHeaderViewsCount());
        assertEquals("一碗燕麦粥", ((com.lanranor.dongkang.info.PlanDetailInfo2.ObjsBean) note).context);
    }
}
