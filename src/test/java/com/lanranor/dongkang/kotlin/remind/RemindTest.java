package com.lanranor.dongkang.kotlin.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.room.CalendarBean;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.view.ToggleButton;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Reminders: one is added with a repeat rule, stored with Room, listed, and switched off and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    @Test
    public void aWeekdayReminderIsAddedListedSwitchedOffAndDeleted() throws Exception {
        PrefUtil.putLong("uid", 7, App.getContext());
        RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class,
                new Intent(App.getContext(), RemindListActivity.class).putExtra("title", "喝水")).setup().get();
        list.findViewById(R.id.tv_add_null).performClick();
        final RemindSelectActivityJ select = Robolectric.buildActivity(RemindSelectActivityJ.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // 重复: Monday to Friday
        select.findViewById(R.id.tv_cf_week).performClick();
        ShadowActivity.IntentForResult repeatIntent = shadowOf(select).getNextStartedActivityForResult();
        RemindRepeatActivity repeat = Robolectric.buildActivity(RemindRepeatActivity.class, repeatIntent.intent).setup().get();
        for (int id : new int[]{R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5}) {
            repeat.findViewById(id).performClick();
        }
        repeat.findViewById(R.id.rl_fanhui).performClick();
        shadowOf(select).receiveResult(repeatIntent.intent, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        assertEquals("重复", ((TextView) select.findViewById(R.id.tv_cf)).getText().toString());

        select.findViewById(R.id.tv_right_ok).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return select.isFinishing();
            }
        });
        List<CalendarBean> saved = saved();
        assertEquals(1, saved.size());
        assertEquals("FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR", saved.get(0).rrule);
        assertTrue(saved.get(0).off);

        // the list reloads and shows it; its switch turns the reminder off
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 1;
            }
        });
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        ((ToggleButton) row.itemView.findViewById(R.id.bnt_off)).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !saved().get(0).off;
            }
        });
        assertFalse(saved().get(0).off);

        // the row's swipe menu deletes it
        final SwipeMenuLayout swiped = (SwipeMenuLayout) row.itemView;
        swiped.smoothOpenRightMenu(0);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                swiped.computeScroll();
                return swiped.isRightMenuOpen();
            }
        });
        ArrayList<View> delete = new ArrayList<>();
        row.itemView.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        ((View) delete.get(0).getParent()).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return saved().isEmpty() && rows.getAdapter().getItemCount() == 0;
            }
        });
    }

    /** The stored reminders titled 喝水 (Room is not read on the main thread). */
    private static List<CalendarBean> saved() throws Exception {
        return Executors.newSingleThreadExecutor().submit(new Callable<List<CalendarBean>>() {
            @Override
            public List<CalendarBean> call() {
                return App.getDBRl().calendarDao().getAllTitle("喝水");
            }
        }).get();
    }
}
