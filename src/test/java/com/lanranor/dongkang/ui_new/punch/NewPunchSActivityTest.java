package com.lanranor.dongkang.ui_new.punch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** Checking a habit in for the day, from the hosted page's habit list, and seeing it in the list. */
@RunWith(RobolectricTestRunner.class)
public class NewPunchSActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void checkInOnceADayAndSeeItListed() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001717", "abc123");
        final long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        final Map<String, Object> habit = rule.server.store.add("habit", Store.record("uid", uid, "name", "每天喝8杯水", "clickStatus", 0));
        String hId = String.valueOf(habit.get("id"));

        // as HostedFragment_20190306.goToActivity opens it
        Intent intent = new Intent(App.getContext(), NewPunchSActivity.class);
        intent.putExtra("hId", hId);
        intent.putExtra("dhid", hId);
        intent.putExtra("title", "每天喝8杯水");
        intent.putExtra("isCanPunch", true);
        final NewPunchSActivity activity = Robolectric.buildActivity(NewPunchSActivity.class, intent).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已打卡0天".equals(((TextView) activity.findViewById(R.id.tv_days)).getText().toString());
            }
        });
        // both rings were set turning (Robolectric plays an endless animation through once)
        assertTrue(activity.startTime > 0 && activity.startTime_z > 0);

        activity.findViewById(R.id.tv_punch).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已打卡".equals(((TextView) activity.findViewById(R.id.tv_punch)).getText().toString());
            }
        });
        assertEquals(1, rule.server.store.find("habitRecord", "hid", habit.get("id")).size());
        assertTrue(!activity.ringAnimator.isStarted() && !activity.innerAnimator.isStarted());
        assertEquals("已打卡1天", ((TextView) activity.findViewById(R.id.tv_days)).getText().toString());

        // the note dialog is offered; the list shows the check-in once reloaded
        activity.getData();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void aSecondCheckInTheSameDayIsRefused() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001718", "abc123");
        long uid = ((Number) me.get("id")).longValue();
        Map<String, Object> habit = rule.server.store.add("habit", Store.record("uid", uid, "name", "早睡", "clickStatus", 0));
        rule.server.store.add("habitRecord", Store.record("uid", uid, "hid", String.valueOf(habit.get("id")),
                "day", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "time", "", "content", ""));
        PrefUtil.putLong("uid", uid, App.getContext());
        Intent intent = new Intent(App.getContext(), NewPunchSActivity.class);
        intent.putExtra("hId", String.valueOf(habit.get("id")));
        intent.putExtra("title", "早睡");
        intent.putExtra("isCanPunch", true);
        final NewPunchSActivity activity = Robolectric.buildActivity(NewPunchSActivity.class, intent).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isDaka;
            }
        });
        // the day is already checked in: the ring stands still and a tap sends nothing
        activity.findViewById(R.id.tv_punch).performClick();
        assertTrue(!activity.ringAnimator.isStarted());
        assertEquals(1, rule.server.store.find("habitRecord", "hid", habit.get("id")).size());
    }
}
