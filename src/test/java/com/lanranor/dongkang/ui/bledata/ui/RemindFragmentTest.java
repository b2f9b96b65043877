/*
 * Builds the band page, moves its view pager to the third page, finds the RemindFragment among the
 * fragment manager's fragments and checks that clicking its WeChat toggle starts an activity with
 * the notification-listener settings action.
 */
package com.lanranor.dongkang.ui.bledata.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.path.ExerciseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reminders tab of the band page that holds it (ui/path/ExerciseActivity): which alerts the band gives. */
@RunWith(RobolectricTestRunner.class)
public class RemindFragmentTest {

    @Test
    public void theWeChatSwitchOpensTheNotificationAccessSettings() {
        ExerciseActivity band = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
        // the third tab
        ((ViewPager) band.findViewById(R.id.exercise_viewpager)).setCurrentItem(2);
        // Idling the main looper lets the pager attach the fragment for the newly selected page
        // before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        RemindFragment remind = null;
        for (Fragment fragment : band.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RemindFragment) {
                remind = (RemindFragment) fragment;
            }
        }
        // Activities started while the page was being set up are dropped, so the next started
        // activity read below is the one the toggle click launched.
        shadowOf(band).clearNextStartedActivities();

        remind.getView().findViewById(R.id.tb_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(band).getNextStartedActivity();
        // A null intent is turned into a null action, so a click that launches nothing fails as an
        // assertion mismatch instead of a NullPointerException.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next == null ? null : next.getAction());
    }
}
