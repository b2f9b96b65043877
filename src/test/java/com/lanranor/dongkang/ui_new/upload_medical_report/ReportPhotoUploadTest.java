/*
 * Walks the report flow from TMStartActivity through the album choice to SendManageNoteActivity,
 * then checks the stored sheet and its uploaded photo in the rule's store. The picker itself is
 * not run: the test writes a small PNG to the cache and hands its path back as the picker's
 * result. Validation is checked in order, first the description and then the tag, with the upload
 * taps spaced out by tapUpload.
 */
package com.lanranor.dongkang.ui_new.upload_medical_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import me.iwf.photopicker.PhotoPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/** Storing a medical report, as the toolbox opens it: a photo from the album, a description and a tag; the photo is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ReportPhotoUploadTest {

    /**
     * Gives each test its own server and store, which the assertions read.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /** Taps the upload button (it takes one tap in 800 ms of the wall clock). */
    private static void tapUpload(Activity upload) throws InterruptedException {
        // Sleeping past the 800 ms window means a call right after another still has its tap
        // taken. The sleep uses real time because the guard reads the wall clock.
        Thread.sleep(900);
        upload.findViewById(R.id.tv_title_alarm).performClick();
    }

    @Test
    public void aReportPhotoIsUploadedAndStored() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001616");
        // Storage and camera are granted up front, so the album choice can start the picker
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // ToolboxListActivity's report tool opens TMStartActivity with no extras (oType 0: reports)
        TMStartActivity start = Robolectric.buildActivity(TMStartActivity.class,
                new Intent(App.getContext(), TMStartActivity.class)).setup().get();
        // Opens the dialog that asks for the photo's source.
        start.findViewById(R.id.tv_go_ask).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        // A real 8 by 8 PNG file, so the upload has a non-zero size to record.
        File photo = new File(start.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker intent the start screen launched, with one selected path, as the
        // picker would.
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        // After the photo is picked, the start screen opens SendManageNoteActivity, and that
        // intent is built into the upload screen next.
        Intent send = shadowOf(start).getNextStartedActivity();
        assertEquals(SendManageNoteActivity.class.getName(), send.getComponent().getClassName());
        SendManageNoteActivity upload = Robolectric.buildActivity(SendManageNoteActivity.class, send).setup().get();
        // Waits for the upload screen's first load to finish before any tap.
        GroupTestSupport.waitForLoading();

        tapUpload(upload); // no description yet
        assertEquals("请填写描述", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.id_common_et)).setText("2026年体检，血脂偏高");
        tapUpload(upload); // no tag yet
        assertEquals("请选择一个标签", ShadowToast.getTextOfLatestToast());
        // The tag is found by its label text inside the tag container and tapped.
        GroupTestSupport.withText(upload.findViewById(R.id.label_xuan), "#体检报告#").performClick();
        tapUpload(upload);
        // The sheet is stored asynchronously, so the poll waits before list(...).get(0).
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("sheet").isEmpty();
            }
        });
        Map<String, Object> sheet = rule.server.store.list("sheet").get(0);
        assertEquals(uid, sheet.get("uid"));
        assertEquals("2026年体检，血脂偏高", sheet.get("content"));
        // The sheet's aids field holds the id of the upload record, so the photo is reached
        // through it.
        Map<String, Object> uploaded = rule.server.store.first("upload", "id", sheet.get("aids"));
        assertTrue(((Number) uploaded.get("size")).intValue() > 0); // the photo itself reached the upload stand-in
    }
}
