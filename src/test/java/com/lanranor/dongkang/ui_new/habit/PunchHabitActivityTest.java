/*
 * Seeds one habit and one check-in for a user, opens the check-in list, clicks the share icon on
 * its only row and drives the poster screen that opens. It types a caption and presses publish,
 * then forces a layout so the poster can be captured, and waits for the screen to finish. The
 * assertions read back the published post and its uploaded image from the server store, joined
 * through the check-in id and the post's "aid".
 */
package com.lanranor.dongkang.ui_new.habit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.punch.NewPunchSActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Publishing a check-in with its poster and a caption, from the check-in list's share button. */
@RunWith(RobolectricTestRunner.class)
public class PunchHabitActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aCheckInIsPublishedWithItsPosterAndCaption() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001752", "abc123");
        long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // Storage permissions are granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The check-in's hid is the habit id as a string, the same value passed to the list as the
        // "hId" extra.
        Map<String, Object> habit = rule.server.store.add("habit", Store.record("uid", uid, "dhId", "h1", "name", "每天喝8杯水", "type", 0));
        String hId = String.valueOf(habit.get("id"));
        Map<String, Object> record = rule.server.store.add("habitRecord", Store.record("uid", uid, "hid", hId,
                "day", "2020-01-02", "time", "2020-01-02 08:00", "content", ""));

        // the hosted page's habit opens its check-ins; the user's own row offers to share
        Intent intent = new Intent(App.getContext(), NewPunchSActivity.class).putExtra("hId", hId)
                .putExtra("title", "每天喝8杯水").putExtra("isCanPunch", true);
        NewPunchSActivity punches = Robolectric.buildActivity(NewPunchSActivity.class, intent).setup().get();
        final ListView list = (ListView) punches.findViewById(R.id.list_view);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one row: the single check-in seeded above.
                return list.getAdapter().getCount() == 1;
            }
        });
        // getView builds the row outside any layout pass; the share icon must be visible on the
        // user's own check-in.
        View share = list.getAdapter().getView(0, null, list).findViewById(R.id.im_fenxiang);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        final PunchHabitActivity poster = Robolectric.buildActivity(PunchHabitActivity.class,
                shadowOf(punches).getNextStartedActivity()).setup().get();

        ((EditText) poster.findViewById(R.id.et_con)).setText("八杯喝完了");
        // tv_title_alarm is the publish button; the poster is not captured until after the layout
        // below.
        poster.findViewById(R.id.tv_title_alarm).performClick();
        // the poster is captured after the next layout (300 ms later), then uploaded and published
        View screen = poster.getWindow().getDecorView();
        // A full-screen layout of 1080x1920 gives the capture a non-zero size; idling 300 ms then
        // runs the delayed capture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing is the last step of publishing, so once it happens the post and upload
                // must already be stored.
                return poster.isFinishing();
            }
        });
        // RESULT_OK with "isUp" true is what the screen hands back to the check-in list after a
        // successful publish.
        assertEquals(Activity.RESULT_OK, shadowOf(poster).getResultCode());
        assertTrue(shadowOf(poster).getResultIntent().getBooleanExtra("isUp", false));
        // The post is found through its link to the seeded check-in; its context is the typed
        // caption and habitName the habit's name.
        Map<String, Object> post = rule.server.store.first("peerPost", "habitRecord", record.get("id"));
        assertEquals("八杯喝完了", post.get("context"));
        assertEquals("每天喝8杯水", post.get("habitName"));
        // The post's aid points to the upload record; a size above zero means a non-empty image
        // was sent.
        Map<String, Object> upload = rule.server.store.first("upload", "id", post.get("aid"));
        assertTrue(((Number) upload.get("size")).intValue() > 0); // the poster itself reached the upload stand-in
    }
}
