/*
 * Tests the habit picker screen against the stub server. One test seeds a user, waits for the
 * default habit list, clicks the first habit, confirms the dialog and checks that the store now
 * holds a habit for that user; the other makes the list endpoint fail and checks that the screen
 * settles.
 */
package com.lanranor.dongkang.ui_new.habit;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.UserEndpoints;

/** Picking a habit to take up: the habit list, the confirm dialog, and the habit kept for the user. */
@RunWith(RobolectricTestRunner.class)
public class HealthHabitActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void pickAHabitAndTakeItUp() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001719", "abc123");
        final long uid = ((Number) me.get("id")).longValue();
        // The user id is stored under "uid" before the activity is built, so it is already set
        // when the screen starts.
        PrefUtil.putLong("uid", uid, App.getContext());
        // as the hosted page opens it: startActivity(HealthHabitActivity.class)
        HealthHabitActivity activity = Robolectric.buildActivity(HealthHabitActivity.class).setup().get();
        // the list loads after the screen's 500 ms refresh delay
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        final RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.recylerview)).getRecyclerView();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least three items from the default list; the first row is then expected to be
                // "每天喝8杯水".
                return list.getAdapter().getItemCount() >= 3;
            }
        });
        // Without an explicit measure and layout the RecyclerView has no child rows, so
        // getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        StubServerRule.waitForDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("每天喝8杯水", ((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.find("habit", "uid", uid).isEmpty();
            }
        });
        // "h1" is the dhId of the first default habit, the one confirmed in the dialog.
        assertEquals("h1", rule.server.store.find("habit", "uid", uid).get(0).get("dhId"));
    }

    @Test
    public void aRefusedListLeavesTheScreenUsable() throws Exception {
        // a refusal comes with an empty body
        rule.server.on("/json/defautHabitList.htm", request -> StubServer.fail("系统繁忙"));
        // The failing handler is installed before the activity is built, so the very first list
        // request fails.
        Robolectric.buildActivity(HealthHabitActivity.class).setup();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // waitForNoCalls waits until no request is outstanding; waitForLoading then requires that
        // no loading state was left behind.
        StubServerRule.waitForNoCalls();
        StubServerRule.waitForLoading();
    }
}
