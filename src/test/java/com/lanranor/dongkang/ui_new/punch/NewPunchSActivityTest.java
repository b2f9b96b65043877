/*
 * Exercises the habit check-in page. A @Before step resets EventBus's static default so screens
 * left over from earlier tests do not react to this test's events. The first test checks in once
 * and expects the store, the day count and the button text to change and both ring animators to
 * stop. The second follows the note offered after a check-in through SendManageNoteActivity with a
 * caption and a picked photo, then reads them back in the store, in the page's list and on
 * CommentDetailsActivity. The third seeds today's record and expects a tap to add nothing.
 */
package com.lanranor.dongkang.ui_new.punch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPicker;
import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * Checking a habit in for the day, from the hosted page's habit list, and seeing it in the list; the note
 * offered after it (记录一下吧: a caption and a photo) is kept on that day's check-in and shown on its page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPunchSActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /** EventBus.getDefault() is static: screens of earlier tests, never destroyed, would still get UpdateHome. */
    @Before
    public void freshEventBus() throws Exception {
        // Setting the static field to null makes the next getDefault create a new bus.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void checkInOnceADayAndSeeItListed() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001717", "abc123");
        final long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // No habitRecord rows exist yet, so the page starts at zero days.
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
                // Zero days shown means the page's first reply has been applied.
                return "已打卡0天".equals(((TextView) activity.findViewById(R.id.tv_days)).getText().toString());
            }
        });
        // both rings were set turning (Robolectric plays an endless animation through once)
        assertTrue(activity.startTime > 0 && activity.startTime_z > 0);

        // One tap checks the habit in; the button text swaps once the server answers.
        activity.findViewById(R.id.tv_punch).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已打卡".equals(((TextView) activity.findViewById(R.id.tv_punch)).getText().toString());
            }
        });
        // Exactly one stored record for the habit after the single tap.
        assertEquals(1, rule.server.store.find("habitRecord", "hid", habit.get("id")).size());
        // Both ring animators have stopped once the check-in is answered.
        assertTrue(!activity.ringAnimator.isStarted() && !activity.innerAnimator.isStarted());
        assertEquals("已打卡1天", ((TextView) activity.findViewById(R.id.tv_days)).getText().toString());

        // the note dialog is offered; the list shows the check-in once reloaded
        activity.getData();
        // getData is called directly to reload, and the list's count of 1 is waited for.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void aNoteWithAPhotoAfterTheCheckInIsKeptOnIt() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001719", "abc123");
        final long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // Storage and camera permissions are granted up front so the photo path does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        final Map<String, Object> habit = rule.server.store.add("habit", Store.record("uid", uid, "name", "每天步行一万步", "clickStatus", 0));
        Intent intent = new Intent(App.getContext(), NewPunchSActivity.class).putExtra("hId", String.valueOf(habit.get("id")))
                .putExtra("title", "每天步行一万步").putExtra("isCanPunch", true);
        final NewPunchSActivity activity = Robolectric.buildActivity(NewPunchSActivity.class, intent).setup().get();
        StubServerRule.waitFor(() -> "已打卡0天".contentEquals(((TextView) activity.findViewById(R.id.tv_days)).getText()));
        activity.findViewById(R.id.tv_punch).performClick();
        // waitForDialog returns the dialog's text; the note offer follows the check-in.
        assertEquals("记录一下吧", StubServerRule.waitForDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // OK on the offer starts the note form for a result, taken here from the page's shadow.
        ShadowActivity.IntentForResult toNote = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SendManageNoteActivity.class.getName(), toNote.intent.getComponent().getClassName());

        // Built from the started Intent so that its extras come along.
        final SendManageNoteActivity note = Robolectric.buildActivity(SendManageNoteActivity.class, toNote.intent).setup().get();
        GridView photos = note.findViewById(R.id.id_grid_sign);
        // Cell 0 of the photo grid holds the add button; getView builds it outside layout so that
        // it can be clicked.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        // An 8 × 8 PNG in the cache dir serves as the picked photo; its bytes give the upload a
        // non-zero size.
        File photo = new File(note.getCacheDir(), "walk.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds the picker's result back as a single path under PhotoPicker.KEY_SELECTED_PHOTOS.
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        ((EditText) note.findViewById(R.id.id_common_et)).setText("走到了江边，风很大");
        Thread.sleep(850); // the send button ignores a second tap within 800 ms
        note.findViewById(R.id.tv_overall_right).performClick();
        // The note form finishes once its send is done.
        StubServerRule.waitFor(note::isFinishing);

        // Still one record: the note is kept on the check-in rather than making a second one.
        List<Map<String, Object>> records = rule.server.store.find("habitRecord", "hid", habit.get("id"));
        assertEquals(1, records.size());
        assertEquals("走到了江边，风很大", records.get(0).get("content"));
        // aids on the record holds the upload's id.
        Map<String, Object> upload = rule.server.store.first("upload", "id", records.get(0).get("aids"));
        assertTrue(((Number) upload.get("size")).intValue() > 0);

        // Hands the note's result code and data back to the page that asked for it, as happens
        // when the form returns.
        shadowOf(activity).receiveResult(toNote.intent, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        final ListView list = activity.findViewById(R.id.list_view);
        // getView is built fresh on each check, so the caption is read from the adapter's current
        // data.
        StubServerRule.waitFor(() -> list.getAdapter().getCount() == 1
                && "走到了江边，风很大".contentEquals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_info)).getText()));
        GridView shown = list.getAdapter().getView(0, null, list).findViewById(R.id.grid_view);
        // One photo is shown under the check-in.
        assertEquals(1, shown.getAdapter().getCount());

        // the check-in's own page (CommentDetailsActivity for a check-in: no line of the app opens it so, the system starts it)
        CommentDetailsActivity page = Robolectric.buildActivity(CommentDetailsActivity.class,
                new Intent(App.getContext(), CommentDetailsActivity.class).putExtra("className", "PunchActivity")
                        .putExtra("pId", String.valueOf(records.get(0).get("id")))).setup().get();
        // Waits for the check-in page's loading to end before its views are read.
        StubServerRule.waitForLoading();
        // The header with the caption and grid sits inside the recyclerView view, so the lookups
        // go through it.
        View head = page.findViewById(R.id.recyclerView);
        assertEquals("走到了江边，风很大", ((TextView) head.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(1, ((GridView) head.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void aSecondCheckInTheSameDayIsRefused() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001718", "abc123");
        long uid = ((Number) me.get("id")).longValue();
        Map<String, Object> habit = rule.server.store.add("habit", Store.record("uid", uid, "name", "早睡", "clickStatus", 0));
        // A record dated today in yyyy-MM-dd makes the day already checked in before the page
        // opens.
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
                // isDaka turning true shows the page has seen today's record.
                return activity.isDaka;
            }
        });
        // the day is already checked in: the ring stands still and a tap sends nothing
        activity.findViewById(R.id.tv_punch).performClick();
        // The tap did not start the ring.
        assertTrue(!activity.ringAnimator.isStarted());
        // Still only the one seeded record.
        assertEquals(1, rule.server.store.find("habitRecord", "hid", habit.get("id")).size());
    }
}
