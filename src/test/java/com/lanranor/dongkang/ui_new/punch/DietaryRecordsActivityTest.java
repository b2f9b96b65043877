/*
 * Tests the diet records list. The first test seeds one diet habit (type 1), one other habit (type
 * 0) and one check-in day, and expects only the diet habit to be listed with one day kept; a tap
 * on it starts PunchActivity with the habit id as hId and from set to foodRecord. The second test
 * takes up a diet habit through HealthHabitActivity's catalogue and confirm dialog, opens the
 * records list, checks in from the PunchActivity header, and waits until the still-open records
 * list shows one day kept. row() lays a list out and finds a row by its title.
 */
package com.lanranor.dongkang.ui_new.punch;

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
import com.lanranor.dongkang.ui_new.habit.HealthHabitActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * The diet records: the user's diet habits with their days, each opening its check-in page; a diet habit
 * taken up from the habits' catalogue (HealthHabitActivity, as the hosted page opens it) is listed and checked in.
 */
@RunWith(RobolectricTestRunner.class)
public class DietaryRecordsActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theDietHabitsAreListedAndOpenTheirCheckIn() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001731", "abc123");
        long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // type 1 is the kind the records list shows; the type 0 habit below is expected to be left
        // out.
        Map<String, Object> diet = rule.server.store.add("habit", Store.record("uid", uid, "dhId", "f1", "name", "少油少盐", "type", 1));
        rule.server.store.add("habit", Store.record("uid", uid, "dhId", "h1", "name", "每天喝8杯水", "type", 0));
        // One check-in day for the diet habit, matched on hid as the habit id in string form; it
        // makes the day count 1.
        rule.server.store.add("habitRecord", Store.record("uid", uid, "hid", String.valueOf(diet.get("id")), "day", "2020-01-02"));

        // as the hosted page (HostedActivity) opens it
        DietaryRecordsActivity activity = Robolectric.buildActivity(DietaryRecordsActivity.class,
                new Intent(App.getContext(), DietaryRecordsActivity.class)).setup().get();
        // Lets 5 ms of queued main-thread work run so the list's request is on its way.
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        final RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 1 shows that the type 0 habit was not listed.
                return ((RecyclerArrayAdapter) list.getAdapter()).getCount() == 1;
            }
        });
        // Laid out at 480 × 800 so that getChildAt(0) is a bound row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("少油少盐", ((TextView) list.getChildAt(0).findViewById(R.id.tv_jkxg_title)).getText().toString());
        assertEquals("已坚持1天", ((TextView) list.getChildAt(0).findViewById(R.id.tv_jkxg_day)).getText().toString());

        // The row's tap starts PunchActivity; the Intent is read from the records screen's shadow.
        list.getChildAt(0).performClick();
        Intent punch = shadowOf(activity).getNextStartedActivity();
        assertEquals(PunchActivity.class.getName(), punch.getComponent().getClassName());
        assertEquals(String.valueOf(diet.get("id")), punch.getStringExtra("hId"));
        assertEquals("foodRecord", punch.getStringExtra("from"));
    }

    /** Lays the list out so that its rows are views, and returns the row whose title is this. */
    private static View row(RecyclerView list, String title) {
        // 1600 high so that more catalogue rows are bound as children; only rows laid out can be
        // found, and a title further down makes this throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            // contentEquals compares the TextView's CharSequence without first turning it into a
            // String.
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_jkxg_title)).getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aDietHabitTakenUpFromTheCatalogueIsListedAndCheckedIn() throws Exception {
        // Clears EventBus's static default instance through reflection, so the next getDefault
        // builds a new bus.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null); // screens of earlier tests, never destroyed, would still get UpdateHome
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001732", "abc123");
        long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());

        HealthHabitActivity habits = Robolectric.buildActivity(HealthHabitActivity.class).setup().get();
        // Lets the catalogue's request go out before its items are waited on.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        final RecyclerView catalogue = ((EasyRecyclerView) habits.findViewById(R.id.recylerview)).getRecyclerView();
        // At least five entries means the catalogue reply is in, so the wanted title can be among
        // the bound rows.
        StubServerRule.waitFor(() -> catalogue.getAdapter().getItemCount() >= 5);
        // Taking up a habit asks for confirmation; OK on the latest dialog sends it.
        row(catalogue, "少油少盐").performClick();
        StubServerRule.waitForDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // A habit row stored for this user is the sign the take-up was saved.
        StubServerRule.waitFor(() -> !rule.server.store.find("habit", "uid", uid).isEmpty());

        DietaryRecordsActivity records = Robolectric.buildActivity(DietaryRecordsActivity.class,
                new Intent(App.getContext(), DietaryRecordsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        final RecyclerView list = ((EasyRecyclerView) records.findViewById(R.id.recyclerView)).getRecyclerView();
        StubServerRule.waitFor(() -> ((RecyclerArrayAdapter) list.getAdapter()).getCount() == 1);
        // No check-in yet, so zero days are kept.
        assertEquals("已坚持0天", ((TextView) row(list, "少油少盐").findViewById(R.id.tv_jkxg_day)).getText().toString());

        row(list, "少油少盐").performClick();
        // Built from the Intent the row's tap started, so it receives the habit id.
        final PunchActivity punch = Robolectric.buildActivity(PunchActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Waits until PunchActivity's header field is set and visible, as the check-in control
        // rl_daka is inside it.
        StubServerRule.waitFor(() -> punch.header != null && punch.header.getVisibility() == View.VISIBLE);
        punch.header.findViewById(R.id.rl_daka).performClick();
        // the check-in tells the records (UpdateHome), which load again
        StubServerRule.waitFor(() -> ((RecyclerArrayAdapter) list.getAdapter()).getCount() == 1
                && "已坚持1天".contentEquals(((TextView) row(list, "少油少盐").findViewById(R.id.tv_jkxg_day)).getText()));
    }
}
