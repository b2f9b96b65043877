/*
 * Opens SendManageNoteActivity the way the report list does, with from set to MRListActivity. It
 * adds one album photo through the grid's add cell, taps save, and checks the upload record in the
 * rule's store: its key begins with commentImg/ and its size is above zero.
 */
package com.lanranor.dongkang.ui_new.upload_medical_report;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** 上传检查报告, as the report list's 去上传 opens it: a photo from the album is uploaded with a key and token of the upload stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportUploadTokenTest {

    /**
     * Gives each test its own server and store, which the assertions read.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aReportPhotoGoesToTheUploadStandIn() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500001717");
        // Storage and camera are granted up front, so the photo source dialog can open the picker
        // at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // MRListActivity's 去上传 opens it with from = MRListActivity
        SendManageNoteActivity upload = Robolectric.buildActivity(SendManageNoteActivity.class,
                new Intent(App.getContext(), SendManageNoteActivity.class).putExtra("from", "MRListActivity")).setup().get();
        // Waits for the screen's first load before working the photo grid.
        GroupTestSupport.waitForLoading();
        GridView photos = upload.findViewById(R.id.id_grid_sign);
        // The add cell is the adapter's last position, count minus one. A fresh view is built for
        // it, and its add icon is clicked.
        photos.getAdapter().getView(photos.getAdapter().getCount() - 1, null, photos).findViewById(R.id.iv_add).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        // A real JPEG file, so the upload has bytes to count.
        File photo = new File(upload.getCacheDir(), "report.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the picker intent the upload screen launched, with the one written path.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));

        Thread.sleep(900); // the save button takes one tap in 800 ms of the wall clock
        // After the sleep, this tap on save is taken and starts the upload.
        upload.findViewById(R.id.tv_overall_right).performClick();
        // The wait needs a size as well as a record before get(0) is read.
        GroupTestSupport.waitFor(() -> !rule.server.store.list("upload").isEmpty()
                && rule.server.store.list("upload").get(0).get("size") != null);
        Map<String, Object> uploaded = rule.server.store.list("upload").get(0);
        // The key itself is the failure message, so a wrong prefix shows what it was.
        assertTrue(String.valueOf(uploaded.get("key")), String.valueOf(uploaded.get("key")).startsWith("commentImg/"));
        assertTrue(((Number) uploaded.get("size")).intValue() > 0);
    }
}
