/*
 * Three Robolectric tests of the reminder screens, each run with uid 7 in prefs. Each opens
 * RemindListActivity on a title with no reminders, taps add, and builds RemindSelectActivityJ from
 * the intent this starts. The time is set by turning its NumberPicker wheels through turn, and
 * saving finishes that screen. listedOne waits for a listed reminder and lays the RecyclerView out
 * at 1080 by 1920 so its rows exist. The first test also hands the repeat screen's result back by
 * hand and reads Room through saved, which sees only reminders titled 喝水; the other two check the
 * AM/PM and time text shown.
 */
package com.lanranor.dongkang.kotlin.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.room.CalendarBean;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.view.ToggleButton;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Reminders: one is added at the time its wheels are turned to and with a repeat rule, stored with Room, listed, and switched off and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    @Test
    public void aWeekdayReminderIsAddedListedSwitchedOffAndDeleted() throws Exception {
        // The reminders are kept in Room, so no server is set up; only the uid pref is given.
        PrefUtil.putLong("uid", 7, App.getContext());
        RemindListActivity list = openEmpty("喝水");
        list.findViewById(R.id.tv_add_null).performClick();
        final RemindSelectActivityJ select = Robolectric.buildActivity(RemindSelectActivityJ.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // 重复: Monday to Friday
        select.findViewById(R.id.tv_cf_week).performClick();
        // The repeat screen is started for a result, which Robolectric records instead of
        // launching.
        ShadowActivity.IntentForResult repeatIntent = shadowOf(select).getNextStartedActivityForResult();
        RemindRepeatActivity repeat = Robolectric.buildActivity(RemindRepeatActivity.class, repeatIntent.intent).setup().get();
        for (int id : new int[]{R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5}) {
            repeat.findViewById(id).performClick();
        }
        // rl_fanhui sets the repeat screen's result, which is then handed back to the select
        // screen as RESULT_OK.
        repeat.findViewById(R.id.rl_fanhui).performClick();
        shadowOf(select).receiveResult(repeatIntent.intent, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        // Once the weekday set comes back, tv_cf reads "重复".
        assertEquals("重复", ((TextView) select.findViewById(R.id.tv_cf)).getText().toString());

        select.findViewById(R.id.tv_right_ok).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return select.isFinishing();
            }
        });
        // saved reads on another thread and blocks until the rows arrive.
        List<CalendarBean> saved = saved();
        assertEquals(1, saved.size());
        // The iCalendar RRULE repeats weekly on MO through FR, the five rows tapped.
        assertEquals("FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR", saved.get(0).rrule);
        // A new reminder is stored with off set to true, and the switch below is expected to make
        // it false.
        assertTrue(saved.get(0).off);

        // the list reloads and shows it; its switch turns the reminder off
        final RecyclerView rows = listedOne(list);
        // This view holder exists only because listedOne laid out the list.
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        ((ToggleButton) row.itemView.findViewById(R.id.bnt_off)).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll runs a new Room query through saved, so it sees the change once it is
                // written.
                return !saved().get(0).off;
            }
        });
        assertFalse(saved().get(0).off);

        // the row's swipe menu deletes it
        final SwipeMenuLayout swiped = (SwipeMenuLayout) row.itemView;
        // With a duration of 0 the menu still moves only when the scroller is advanced, so the
        // poll calls computeScroll on each check until the menu reports open.
        swiped.smoothOpenRightMenu(0);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                swiped.computeScroll();
                return swiped.isRightMenuOpen();
            }
        });
        // The delete item is found by its text "删除", and its parent receives the click as the menu
        // item.
        ArrayList<View> delete = new ArrayList<>();
        row.itemView.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        ((View) delete.get(0).getParent()).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Deletion must clear both the stored row and the adapter.
                return saved().isEmpty() && rows.getAdapter().getItemCount() == 0;
            }
        });
    }

    /**
     * NATIVE graphics mode gives the wheels and rows real sizes for isShown, the height checks and
     * the screenshot.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTimeWheelsShowTheirChoicesAndAReminderFor2015ReadsAfternoon() throws Exception {
        PrefUtil.putLong("uid", 7, App.getContext());
        RemindListActivity list = openEmpty("吃药");
        list.findViewById(R.id.tv_add_null).performClick();
        final RemindSelectActivityJ select = Robolectric.buildActivity(RemindSelectActivityJ.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // the three wheels show 上午/下午, the hours 1-12 and the minutes 0-59
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects the pickers depth-first, in the order AM/PM, hour, minute.
        wheels(select.findViewById(R.id.fragmen_fragment), wheels);
        assertEquals(3, wheels.size());
        for (NumberPicker wheel : wheels) {
            assertTrue(wheel.isShown());
        }
        assertEquals(Arrays.asList("上午", "下午"), Arrays.asList(wheels.get(0).getDisplayedValues()));
        // The hour wheel has 12 labels from 1 to 12, so index 11 is "12".
        assertEquals(12, wheels.get(1).getDisplayedValues().length);
        assertEquals("12", wheels.get(1).getDisplayedValues()[11]);
        assertEquals(60, wheels.get(2).getDisplayedValues().length);

        // turned to 下午 8:15 and saved
        turn(wheels.get(0), 1);
        // Index 7 shows "8" because hour labels start at 1; with minute index 15 the time reads
        // 08:15.
        turn(wheels.get(1), 7);
        turn(wheels.get(2), 15);
        assertEquals("8", wheels.get(1).getDisplayedValues()[wheels.get(1).getValue()]);
        select.findViewById(R.id.tv_right_ok).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return select.isFinishing();
            }
        });

        View row = listedOne(list).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("下午", ((TextView) row.findViewById(R.id.tv_ampm)).getText().toString());
        // The text is trimmed because only the digits are checked.
        assertEquals("08:15", ((TextView) row.findViewById(R.id.tv_time)).getText().toString().trim());

        // a second reminder, 下午 8:30, shows on its own row below the first
        list.findViewById(R.id.im_overall_right1).performClick();
        // With a reminder listed, the second one is added through im_overall_right1 instead of
        // tv_add_null.
        RemindSelectActivityJ second = Robolectric.buildActivity(RemindSelectActivityJ.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        wheels.clear();
        wheels(second.findViewById(R.id.fragmen_fragment), wheels);
        turn(wheels.get(0), 1);
        turn(wheels.get(1), 7);
        turn(wheels.get(2), 30);
        second.findViewById(R.id.tv_right_ok).performClick();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // listedOne waits for exactly one item, so the count of two is awaited here directly.
        StubServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getChildCount());
        // The first row is shorter than the list, and the second starts at or below its bottom, so
        // the rows are stacked.
        assertTrue(rows.getChildAt(0).getHeight() < rows.getHeight() && rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        ScreenPictures.save(list, "RemindListActivity");
    }

    @Test
    public void aReminderTurnedTo12InTheMorningReadsMorning12() throws Exception {
        PrefUtil.putLong("uid", 7, App.getContext());
        RemindListActivity list = openEmpty("睡前");
        list.findViewById(R.id.tv_add_null).performClick();
        final RemindSelectActivityJ select = Robolectric.buildActivity(RemindSelectActivityJ.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(select.findViewById(R.id.fragmen_fragment), wheels);
        // Index 0 is 上午 and hour index 11 is "12"; with minute 30 the row reads 上午 12:30.
        turn(wheels.get(0), 0);
        turn(wheels.get(1), 11);
        turn(wheels.get(2), 30);
        select.findViewById(R.id.tv_right_ok).performClick();
        StubServerRule.waitFor(select::isFinishing);

        View row = listedOne(list).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("上午", ((TextView) row.findViewById(R.id.tv_ampm)).getText().toString());
        assertEquals("12:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString().trim());
    }

    /** The list of a title with no reminder yet, once its first load shows the empty view (and its add button). */
    private static RemindListActivity openEmpty(String title) throws Exception {
        // The "title" extra picks which reminders the list shows.
        final RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class,
                new Intent(App.getContext(), RemindListActivity.class).putExtra("title", title)).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ll_null becomes visible only once the first load has found nothing.
                return list.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE;
            }
        });
        return list;
    }

    /** The list once it holds one reminder, laid out as on a phone's screen. */
    private static RecyclerView listedOne(RemindListActivity list) throws Exception {
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 1;
            }
        });
        // An exact 1080 by 1920 measure and layout give the rows positions, so
        // findViewHolderForAdapterPosition can return them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** The wheels under the view, in order. */
    private static void wheels(View view, List<NumberPicker> into) {
        // A picker is collected but not entered, so its own inner child views are skipped.
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Turns the wheel to the value as a swipe does: the wheel tells its listener (NumberPicker.setValueInternal). */
    private static void turn(NumberPicker wheel, int value) throws Exception {
        // setValueInternal is private and is reached by reflection; passing true makes it notify
        // the OnValueChangeListener as a swipe would, which plain setValue does not do.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheel, value, true);
        // Idling runs whatever work the listener posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored reminders titled 喝水 (Room is not read on the main thread). */
    private static List<CalendarBean> saved() throws Exception {
        // get() blocks until the query returns on the executor's thread; a query error comes back
        // wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(new Callable<List<CalendarBean>>() {
            @Override
            public List<CalendarBean> call() {
                return App.getDBRl().calendarDao().getAllTitle("喝水");
            }
        }).get();
    }
}
