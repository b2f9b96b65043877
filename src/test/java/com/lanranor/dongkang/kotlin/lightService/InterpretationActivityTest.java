/*
 * Tests the report reading flow screen, started with a flow id (mfid) that the test creates in the
 * stub store for a signed-in user. The first test waits for the flow's details to load and checks
 * them. It then picks a photo through the album choice, returning a real PNG file as the picker's
 * result, and books the reading. The test then checks the screen's new state, the flow's stored
 * status and the upload the server recorded. The second test seeds an appraisal on the flow and
 * checks that the screen shows it.
 */
package com.lanranor.dongkang.kotlin.lightService;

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
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import me.iwf.photopicker.PhotoPicker;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import stubserver.LightServiceEndpoints;
import stubserver.Store;

/**
 * A report reading's flow page, started as the system would (nothing in the app opens it) with the flow's id (mfid):
 * the flow is shown, and booking it with a photo of the report uploads the photo and moves the flow on.
 */
@RunWith(RobolectricTestRunner.class)
public class InterpretationActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Reads the text of a TextView by id, for the detail assertions.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReadingIsShownAndBookedWithAPhotoOfTheReport() throws Exception {
        // Signs in a user under this phone number and keeps the uid that the flow is created for.
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002828");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The service's pid is looked up by name, so the flow refers to a service that exists in
        // the store.
        String pid = String.valueOf(rule.server.store.first("lightService", "name", "体检报告解读").get("pid"));
        Map<String, Object> flow = LightServiceEndpoints.addFlow(rule.server.store, uid, pid, 0, 10);
        Object mfid = flow.get("id");

        InterpretationActivity screen = Robolectric.buildActivity(InterpretationActivity.class,
                new Intent(App.getContext(), InterpretationActivity.class).putExtra("mfid", String.valueOf(mfid))).setup().get();
        // The scroll view turns visible once the flow's details are bound. Waiting for loading as
        // well makes sure the request has fully finished.
        GroupTestSupport.waitFor(() -> screen.findViewById(R.id.scroll_view_p).getVisibility() == View.VISIBLE);
        GroupTestSupport.waitForLoading();
        assertEquals("体检报告解读", text(screen, R.id.tv_0_dzfw));
        assertEquals("进行中", text(screen, R.id.tv_fw_0_open));
        // The service number shown must match the sNo the store gave this flow.
        assertEquals("服务编号：" + rule.server.store.first("serviceFlow", "id", mfid).get("sNo"), text(screen, R.id.tv_fw_num));

        // a photo of the report from the album, then booking
        GridView grid = screen.findViewById(R.id.id_grid_sign);
        // The grid's add cell only exists after the adapter has laid it out.
        GroupTestSupport.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.iv_add).performClick();
        // Item 1 of the chooser opens the album, whose picker intent is answered below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        File photo = new File(screen.getCacheDir(), "report.png");
        // A real 8 × 8 PNG is written to the cache, so the upload has a file with bytes to send.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker intent just started, returning the file path in the list the picker
        // library uses.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The book button shows once a photo has been chosen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_1_yu).getVisibility());
        screen.findViewById(R.id.tv_1_yu).performClick();

        // booked: the step-2 notice shows, the button is gone and the grid shows the uploaded photo
        GroupTestSupport.waitFor(() -> screen.findViewById(R.id.con_2_no).getVisibility() == View.VISIBLE);
        GroupTestSupport.waitForLoading();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_1_yu).getVisibility());
        // The grid now holds just the one uploaded photo, without an add cell.
        assertEquals(1, grid.getAdapter().getCount());
        Map<String, Object> booked = rule.server.store.first("serviceFlow", "id", mfid);
        // The booking moves the stored flowStatus to 20.
        assertEquals(20, booked.get("flowStatus"));
        // The flow's aids field holds the upload's id, and the recorded size is checked to be
        // non-zero.
        Map<String, Object> upload = rule.server.store.first("upload", "id", booked.get("aids"));
        assertTrue(((Number) upload.get("size")).intValue() > 0);
        // The grid item is the server address joined to the upload's key, so the photo is shown
        // from the server.
        assertEquals(rule.server.address() + "/" + upload.get("key"), grid.getAdapter().getItem(0));
        ScreenPictures.save(screen, "InterpretationActivity");
    }

    /** A reading the user has already appraised shows the saved score and text. */
    @Test
    public void anAppraisedReadingShowsItsAppraisal() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002929");
        String pid = String.valueOf(rule.server.store.first("lightService", "name", "体检报告解读").get("pid"));
        Map<String, Object> flow = LightServiceEndpoints.addFlow(rule.server.store, uid, pid, 0, 50);
        // The saved appraisal text and score are written straight into the store before the screen
        // opens.
        rule.server.store.update("serviceFlow", flow.get("id"), Store.record("appraise", "解读很清楚", "appraiseScore", 4f));

        InterpretationActivity screen = Robolectric.buildActivity(InterpretationActivity.class,
                new Intent(App.getContext(), InterpretationActivity.class).putExtra("mfid", String.valueOf(flow.get("id")))).setup().get();
        GroupTestSupport.waitFor(() -> screen.findViewById(R.id.scroll_view_p).getVisibility() == View.VISIBLE);
        GroupTestSupport.waitForLoading();
        assertEquals("解读很清楚", ((EditText) screen.findViewById(R.id.et_pj)).getText().toString());
        // The rating bar must show the stored score exactly, so the tolerance is zero.
        assertEquals(4f, ((MaterialRatingBar) screen.findViewById(R.id.tv_pj_star)).getRating(), 0f);
    }
}
