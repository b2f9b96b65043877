/*
 * Drives the habit check-in screen end to end against the stub server. A user and one habit are
 * stored, the user's id is saved in preferences, and PunchActivity is opened with the intent
 * extras it reads. The test waits for the header to show zero check-ins and taps the check-in
 * area. It then waits for a count of one and checks both the store and the note dialog. The
 * @Before step runs before each activity is built, so the bus starts empty.
 */
package com.lanranor.dongkang.ui_new.punch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Checking a diet habit in on its own page (PunchActivity, as the diet records open it); the month strip counts it. */
@RunWith(RobolectricTestRunner.class)
public class PunchActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /** EventBus.getDefault() is static: screens of earlier tests, never destroyed, would still get UpdateHome. */
    @Before
    public void freshEventBus() throws Exception {
        // Clearing the static field makes the next EventBus.getDefault() build a new bus, so only
        // the screens made in this test receive its events.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void checkInFromTheHabitsPage() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001761", "abc123");
        long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // The habit's dhId "f1" matches the dhid extra below. Its id becomes the hId extra, turned
        // into a string on the next line.
        Map<String, Object> habit = rule.server.store.add("habit", Store.record("uid", uid, "dhId", "f1", "name", "少油少盐", "type", 1));
        String hId = String.valueOf(habit.get("id"));

        Intent intent = new Intent(App.getContext(), PunchActivity.class).putExtra("hId", hId).putExtra("dhid", "f1")
                .putExtra("title", "少油少盐").putExtra("isCanPunch", true).putExtra("from", "foodRecord");
        final PunchActivity activity = Robolectric.buildActivity(PunchActivity.class, intent).setup().get();
        // Runs the main-looper work posted in the first 500 ms, so the screen's first load can
        // start before polling begins.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // header is checked for null first because it may not be set yet when the first poll runs.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.header != null && activity.header.getVisibility() == View.VISIBLE
                        && "已打卡0天".equals(((TextView) activity.header.findViewById(R.id.head_tv_day)).getText().toString());
            }
        });

        // One tap on the check-in area inside the header; the count should move from 0 to 1.
        activity.header.findViewById(R.id.rl_daka).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已打卡1天".equals(((TextView) activity.header.findViewById(R.id.head_tv_day)).getText().toString());
            }
        });
        // Exactly one record proves the single tap stored one check-in, not none and not a
        // duplicate.
        assertEquals(1, rule.server.store.find("habitRecord", "hid", hId).size());
        // the note is offered
        assertEquals("记录一下吧", StubServerRule.waitForDialog());
    }
}
