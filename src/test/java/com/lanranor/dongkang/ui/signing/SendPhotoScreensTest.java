/*
 * Checks two post-writing screens that share the photo grid id_grid_sign; each must first show a
 * single add-photo tile with a background. The post test then picks a photo through the dialog and
 * a faked picker result, sends the post, and hands the send screen's result back to the group's
 * posts page. That page should then list the post with its photo area shown. Native graphics mode
 * is set for the whole class so grid children get real sizes and both screenshots render.
 */
package com.lanranor.dongkang.ui.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui.xiaozu.XiaozuDynamicActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import me.iwf.photopicker.PhotoPicker;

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

/** Screens whose photo grid starts with the add-photo tile marked by the Integer 1 (not a drawable). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendPhotoScreensTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Waits until the grid has laid out exactly one child with a nonzero height, the add tile
     * before any photo is picked. It then requires that tile's iv_add to be visible and to have a
     * background drawable.
     */
    private static void showsTheAddTile(Activity screen) throws Exception {
        final GridView grid = screen.findViewById(R.id.id_grid_sign);
        GroupTestSupport.waitFor(() -> grid.getChildCount() == 1 && grid.getChildAt(0).getHeight() > 0);
        View add = grid.getChildAt(0).findViewById(R.id.iv_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertNotNull(add.getBackground());
    }

    /** A group's new post with a photo, as the group's posts page (XiaozuDynamicActivity) opens it; the page then lists it with its photo. */
    @Test
    public void aPostIsListedWithItsPhoto() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500003131");
        // Camera and storage permissions are granted before the screens are built, because the add
        // tile's choices involve taking or reading photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        XiaozuDynamicActivity posts = Robolectric.buildActivity(XiaozuDynamicActivity.class,
                new Intent(App.getContext(), XiaozuDynamicActivity.class).putExtra("sid", "5")).setup().get();
        posts.findViewById(R.id.im_share).performClick();
        Intent toSend = shadowOf(posts).getNextStartedActivity();
        SendDynamicActivity send = Robolectric.buildActivity(SendDynamicActivity.class, toSend).setup().get();
        showsTheAddTile(send);
        ScreenPictures.save(send, "SendDynamicActivity");

        ((GridView) send.findViewById(R.id.id_grid_sign)).getChildAt(0).findViewById(R.id.iv_add).performClick();
        // Item 1 of the dialog is the album choice; the intent it starts is read back below as the
        // one that receives the picker's result.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1); // 相册
        // A real 8x8 PNG is written to the cache dir, so the returned selection points at an
        // actual image file.
        File photo = new File(send.getCacheDir(), "walk.png"); // picked in the photo picker
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is faked by giving the send screen RESULT_OK with the file path in a
        // string list under PhotoPicker.KEY_SELECTED_PHOTOS.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        ((EditText) send.findViewById(R.id.id_common_et)).setText("今天走了一万步");
        send.findViewById(R.id.tv_overall_right).performClick();
        GroupTestSupport.waitFor(send::isFinishing);
        // The posts page started the send screen with toSend; passing the send screen's result
        // intent back is what leads it to list the new post.
        shadowOf(posts).receiveResult(toSend, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        EasyRecyclerView list = posts.findViewById(R.id.recyclerview);
        GroupTestSupport.waitForItems(list, 1);
        // The first row's ll_Img area being visible shows that the post was listed with its photo.
        assertEquals(View.VISIBLE, GroupTestSupport.row(list, 0, 0).findViewById(R.id.ll_Img).getVisibility()); // its photos
    }

    /** The newer management-note editor (nothing in the app opens it), with a team's tid as the older one gets. */
    @Test
    public void sendAManagementNoteV2Opens() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500003132");
        Intent intent = new Intent(App.getContext(), SendManageNoteActivityV2.class).putExtra("tid", "7");
        SendManageNoteActivityV2 send = Robolectric.buildActivity(SendManageNoteActivityV2.class, intent).setup().get();
        showsTheAddTile(send);
        ScreenPictures.save(send, "SendManageNoteActivityV2");
    }
}
