/*
 * Follows a video post end to end against a stub server. From MainActivity's "two" tab, the
 * right-hand button's dialog leads to SelectFileActivity, whose result holding one 2048-byte file
 * is fed back by hand. MainActivity then starts SendManageNoteActivity with from "wo_peer_mp4";
 * that screen refuses to publish without a topic, then publishes once one is tapped. The store is
 * checked for the post and its upload record. The editor's result is fed back, the feed shows a
 * video row lasting 00:20, and tapping the row opens CommentDetailsPeerActivityS for that post.
 */
package com.lanranor.dongkang.kotlin.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsPeerActivityS;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.widget.filepicker.SelectFileActivity;
import com.lanranor.dongkang.widget.filepicker.model.EssFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/** Posting a video to the peers' feed (同行): picked in the file picker, uploaded, published under a topic, then shown
 * in the feed as a video row that opens the video detail page. */
@RunWith(RobolectricTestRunner.class)
public class PeerVideoPostTest {

    /**
     * A fresh stub server per test, holding the posted and uploaded records checked below.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aVideoIsUploadedAndPosted() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002626");
        // The storage and camera permissions are granted up front, so the picking path does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The "label" extra "two" opens MainActivity on the peers' tab directly, without a tab
        // click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(App.getContext(), MainActivity.class).putExtra("label", "two")).setup().get();
        // Running the pending main-looper tasks lets the tab's fragment create its view before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("two").getView().findViewById(R.id.im_overall_right1).performClick();
        // clickOnItem is zero-based, so index 2 is the dialog's third item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 选择视频
        // getNextStartedActivity also removes the intent from the queue, so the next call returns
        // the activity started after it.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectFileActivity.class.getName(), picker.getComponent().getClassName());
        // A real file in the cache directory; its 2048 zero bytes give the size the upload record
        // is checked for later.
        File video = new File(main.getCacheDir(), "run.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        // ShadowMediaPlayer plays nothing on its own, so the file's path is registered with a
        // 20000 ms duration and no preparation delay; this duration becomes second 20 and "00:20"
        // below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(20000, 0));
        // The picker's result, a list holding one EssFile, is delivered by hand because
        // Robolectric does not route results.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                SelectFileActivity.RESULT_SELECTION, new ArrayList<>(Arrays.asList(new EssFile(video)))));
        // After the pick, MainActivity starts the editor at once.
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals("wo_peer_mp4", send.getStringExtra("from"));
        final SendManageNoteActivity post = Robolectric.buildActivity(SendManageNoteActivity.class, send).setup().get();
        GroupTestSupport.waitForLoading();

        ((EditText) post.findViewById(R.id.id_common_et)).setText("晨跑五公里");
        Thread.sleep(900); // the button takes one tap in 800 ms
        // A non-empty text alone is not enough to publish.
        post.findViewById(R.id.tv_title_alarm).performClick(); // no topic yet: nothing is uploaded
        assertEquals("请选择一个话题", ShadowToast.getTextOfLatestToast());
        // No upload record exists yet, which shows the topic check comes before the video upload.
        assertTrue(rule.server.store.list("upload").isEmpty());
        ((View) GroupTestSupport.withText(post.findViewById(R.id.label_xuan), "#运动打卡#").getParent()).performClick(); // the topic's tag
        // The wait clears the 800 ms guard again; without it the second tap would be ignored.
        Thread.sleep(900);
        post.findViewById(R.id.tv_title_alarm).performClick();
        // The upload and the post run asynchronously, and the editor finishing marks that both are
        // done.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing(); // published
            }
        });
        Map<String, Object> saved = rule.server.store.list("peerPost").get(0);
        assertEquals(uid, saved.get("uid"));
        assertEquals("晨跑五公里", saved.get("context"));
        // hids is expected to hold "t1", the store's value for the tag tapped above.
        assertEquals("t1", saved.get("hids"));
        // The post's vid is the upload record's id, which links the video to the post.
        Map<String, Object> upload = rule.server.store.first("upload", "id", saved.get("vid")); // the post names the video
        assertTrue(String.valueOf(upload.get("key")).startsWith("video/"));
        assertEquals(2048, ((Number) upload.get("size")).intValue());
        // 20000 ms from the registered duration, divided by 1000, gives 20, stored as a Long.
        assertEquals(20L, upload.get("second"));

        // back on 同行 the feed is refreshed (the editor's result) and shows the post as a video row
        shadowOf(main).receiveResult(send, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        // The feed is read from the same fragment tagged "two" that opened the picker.
        EasyRecyclerView feed = (EasyRecyclerView) main.getSupportFragmentManager().findFragmentByTag("two").getView()
                .findViewById(R.id.recyclerview);
        GroupTestSupport.waitForItems(feed, 1);
        View row = GroupTestSupport.row(feed, 0, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.con_video).getVisibility());
        // 20 seconds formatted as minutes and seconds reads "00:20".
        assertEquals("00:20", ((TextView) row.findViewById(R.id.tv_time_video)).getText().toString());
        assertEquals("#运动打卡#", ((TextView) row.findViewById(R.id.tv_lab_1)).getText().toString());
        row.performClick(); // a video post opens the video detail page
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentDetailsPeerActivityS.class.getName(), detail.getComponent().getClassName());
        // pId carries the post's id as a string.
        assertEquals(String.valueOf(saved.get("id")), detail.getStringExtra("pId"));
        final CommentDetailsPeerActivityS page = Robolectric.buildActivity(CommentDetailsPeerActivityS.class, detail).setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() { // the page loads 500 ms after it shows
            @Override
            public Boolean call() {
                // contentEquals compares the TextView's CharSequence directly; the check passes
                // once tv_info shows the posted text.
                return "晨跑五公里".contentEquals(((TextView) page.findViewById(R.id.tv_info)).getText());
            }
        });
        // The detail page also shows its video area for a video post.
        assertEquals(View.VISIBLE, page.findViewById(R.id.con_video).getVisibility());
    }
}
