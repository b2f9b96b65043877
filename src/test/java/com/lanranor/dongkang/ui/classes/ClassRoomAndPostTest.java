/*
 * Opens class and post screens directly with the intent extras they read, backed by the rule's
 * server store, and checks what they show, what they start and what they save. The class tests add
 * a class and a student row for the signed-in user, then pass its id as cid with type "classes" to
 * ClassRoomActivity. The post tests choose the PostActivity mode through the "from" extra (group,
 * expert, replyTask) and follow the resulting toasts, started intents and stored rows. Native
 * graphics mode is set so the bitmaps the photo tests create and compress into JPEG are real
 * images.
 */
package com.lanranor.dongkang.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Class screens nothing in the app opens, started as the system would with the extras they read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassRoomAndPostTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /** My class: its header (name, counts, intro, settings) and its four tabs. */
    @Test
    public void myClassroomShowsItsHeader() throws Exception {
        // signIn returns the new user's id; the student row ties that user to the class, which is
        // why the header counts one classmate.
        long uid = GroupTestSupport.signIn(rule.server.store, "13600009191");
        Map<String, Object> clazz = rule.server.store.add("class", Store.record("name", "营养师一期", "remark", "三十天学会配餐"));
        rule.server.store.add("student", Store.record("uid", uid, "classId", clazz.get("id")));
        Intent intent = new Intent(App.getContext(), ClassRoomActivity.class)
                .putExtra("type", "classes").putExtra("cid", String.valueOf(clazz.get("id")));
        final ClassRoomActivity room = Robolectric.buildActivity(ClassRoomActivity.class, intent).setup().get();
        // The header fills in only after the class loads, so the class name is polled before the
        // other header fields are read.
        GroupTestSupport.waitFor(() -> "营养师一期".contentEquals(((TextView) room.findViewById(R.id.id_tv_classname)).getText()));
        assertEquals("我的班级", ((TextView) room.findViewById(R.id.title)).getText().toString());
        // The count text has two spaces between 同学 and the single student.
        assertEquals("同学  1", ((TextView) room.findViewById(R.id.id_tv_snum)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_setting).getVisibility());
        ScreenPictures.save(room, "ClassRoomActivity");
    }

    /** 动态: a regular post shows, and after a switch to another tab and back a tap opens it. */
    @Test
    public void aClassPostShowsAndOpensAfterATabSwitch() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13600009195");
        Map<String, Object> clazz = rule.server.store.add("class", Store.record("name", "营养师二期"));
        rule.server.store.add("student", Store.record("uid", uid, "classId", clazz.get("id")));
        Map<String, Object> post = rule.server.store.add("classPost", Store.record("classId", clazz.get("id"),
                "uid", uid, "title", "早餐", "context", "燕麦加鸡蛋", "addTime", "2030-05-01"));
        Intent intent = new Intent(App.getContext(), ClassRoomActivity.class)
                .putExtra("type", "classes").putExtra("cid", String.valueOf(clazz.get("id")));
        ClassRoomActivity room = Robolectric.buildActivity(ClassRoomActivity.class, intent).setup().get();
        TabLayout tabs = room.findViewById(R.id.class_tab);
        // Tab 1 is 动态; the wait needs more than one list item and no pending layout, so that
        // getChildAt(0) is a laid-out row holding the post.
        tabs.getTabAt(1).select();
        final ListView list = room.findViewById(R.id.id_list_dynamic);
        GroupTestSupport.waitFor(() -> list.getCount() > 1 && !list.isLayoutRequested());
        assertEquals("燕麦加鸡蛋", ((TextView) list.getChildAt(0).findViewById(R.id.id_tiezi_qustion)).getText().toString());
        // Switching to tab 2 and back must leave the list clickable: the tap on the first row
        // opens CommentDetailsActivity with the post's id as pId.
        tabs.getTabAt(2).select();
        tabs.getTabAt(1).select();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(CommentDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(post.get("id")), opened.getStringExtra("pId"));
    }

    /** 笔记: a tap on a note of the class opens it in the document screen. */
    @Test
    public void aClassNoteOpensItsDocument() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13600009196");
        Map<String, Object> clazz = rule.server.store.add("class", Store.record("name", "营养师三期"));
        rule.server.store.add("student", Store.record("uid", uid, "classId", clazz.get("id")));
        // The note's download address and name are what the document screen has to receive as
        // pdfUrl and title.
        rule.server.store.add("courseWare", Store.record("classId", clazz.get("id"), "name", "配餐讲义",
                "addTime", "2030-05-01", "downloadUrl", "https://files.example/note.pdf", "size", "2M"));
        Intent intent = new Intent(App.getContext(), ClassRoomActivity.class)
                .putExtra("type", "classes").putExtra("cid", String.valueOf(clazz.get("id")));
        ClassRoomActivity room = Robolectric.buildActivity(ClassRoomActivity.class, intent).setup().get();
        ((TabLayout) room.findViewById(R.id.class_tab)).getTabAt(2).select();
        final ListView notes = room.findViewById(R.id.id_list_note);
        // Tab 2 is 笔记; the list is polled until the one courseWare row for the class has loaded.
        GroupTestSupport.waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() == 1);
        // The row view is inflated from the adapter, since this list isn't waited on for layout
        // and may have no children yet.
        notes.performItemClick(notes.getAdapter().getView(0, null, notes), 0, 0);
        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://files.example/note.pdf", opened.getStringExtra("pdfUrl"));
        assertEquals("配餐讲义", opened.getStringExtra("title"));
    }

    /** A post's photo strip shows its add-photo tile. */
    @Test
    public void aPostShowsItsAddPhotoTile() throws Exception {
        // A group-sourced class post with no photos yet: the grid's only child is the add tile,
        // whose image must be visible and have a drawable.
        Intent intent = new Intent(App.getContext(), PostActivity.class).putExtra("cid", "1")
                .putExtra("source", "2").putExtra("type", "2").putExtra("isClass", true).putExtra("from", "group");
        final PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        final GridView photos = post.findViewById(R.id.noScrollgridview);
        GroupTestSupport.waitFor(() -> photos.getChildCount() == 1);
        ImageView add = photos.getChildAt(0).findViewById(R.id.item_grida_image);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertNotNull(add.getDrawable());
        ScreenPictures.save(post, "PostActivity");
    }

    /** The expert mode (title, body, dates): the title typed is sent with the task given to the member. */
    @Test
    public void anExpertsTaskSendsItsTypedTitle() throws Exception {
        // The expert is the signed-in user; the member is only a user row whose id is passed as
        // userId.
        long expert = GroupTestSupport.signIn(rule.server.store, "13600009192");
        Object member = UserEndpoints.addUser(rule.server.store, "13600009193", "abc123").get("id");
        Intent intent = new Intent(App.getContext(), PostActivity.class).putExtra("from", "expert")
                .putExtra("gid", "1").putExtra("userId", String.valueOf(member));
        final PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        ((EditText) post.findViewById(R.id.id_et_title)).setText("每天喝八杯水"); // a person types it
        ((EditText) post.findViewById(R.id.id_common_et)).setText("分几次喝完");
        ((TextView) post.findViewById(R.id.id_et_start_time)).setText("2030-05-01");
        ((TextView) post.findViewById(R.id.id_et_end_time)).setText("2030-05-08");
        post.findViewById(R.id.id_tv_release).performClick();
        // The screen finishing marks the release as done; the schemeTask row filed under the
        // expert's id as authorId must carry the typed title.
        GroupTestSupport.waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("每天喝八杯水", rule.server.store.first("schemeTask", "authorId", expert).get("title"));
    }

    /** 回复任务: a reply needs a photo; with one from the album and a line, the task's page lists the reply. */
    @Test
    public void aTaskIsRepliedWithAPhotoAndALine() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13600009194");
        // Camera and storage permissions and a mounted external storage are set up before the
        // screen opens, for the photo steps that follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(App.getContext(), PostActivity.class).putExtra("from", "replyTask").putExtra("tid", "12");
        final PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        ((EditText) post.findViewById(R.id.id_common_et)).setText("午饭后散步半小时");
        // Releasing with a line of text but no photo must stop at the 计划图片不能为空 toast.
        post.findViewById(R.id.id_tv_release).performClick();
        assertEquals("计划图片不能为空", ShadowToast.getTextOfLatestToast());

        final GridView photos = post.findViewById(R.id.noScrollgridview);
        GroupTestSupport.waitFor(() -> photos.getChildCount() == 1);
        photos.performItemClick(photos.getChildAt(0), 0, 0); // the add tile
        // Item 1 of the add-tile dialog is the album choice; the intent it starts is answered
        // below.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1); // 从相册中选取
        Intent gallery = shadowOf(post).getNextStartedActivity();
        // The album's answer is built here: a 40x30 JPEG is registered with the content resolver
        // under a content URI, and the started intent is answered with RESULT_OK and that URI, so
        // the screen reads the picture through the resolver.
        Uri picked = Uri.parse("content://media/external/images/media/9");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The screen's bmp list growing to one entry shows the picture was decoded and added
        // before the release is tried again.
        GroupTestSupport.waitFor(() -> post.bmp.size() == 1);
        post.findViewById(R.id.id_tv_release).performClick();
        GroupTestSupport.waitFor(post::isFinishing);

        // The reply is then looked for on the task's own page for tid "12".
        PlanDetailActivity page = Robolectric.buildActivity(PlanDetailActivity.class,
                new Intent(App.getContext(), PlanDetailActivity.class).putExtra("tid", "12")).setup().get();
        final ListView replies = page.findViewById(R.id.id_list_plan);
        // The wait needs more adapter items than headers and footers together, that is at least
        // one reply row, which is then read at the first position after the headers.
        GroupTestSupport.waitFor(() -> replies.getAdapter() != null
                && replies.getAdapter().getCount() > replies.getHeaderViewsCount() + replies.getFooterViewsCount());
        View row = replies.getAdapter().getView(replies.getHeaderViewsCount(), null, replies);
        assertEquals("午饭后散步半小时", ((TextView) row.findViewById(R.id.id_tv_reply_content)).getText().toString());
    }

    /** 回复任务: a photo taken with the camera is written through the URI the camera is handed and added. */
    @Test
    public void aReplysPhotoIsTakenWithTheCamera() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13600009198");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(App.getContext(), PostActivity.class).putExtra("from", "replyTask").putExtra("tid", "12");
        final PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        final GridView photos = post.findViewById(R.id.noScrollgridview);
        GroupTestSupport.waitFor(() -> photos.getChildCount() == 1);
        photos.performItemClick(photos.getChildAt(0), 0, 0); // the add tile
        // Item 0 is 拍照; GroupTestSupport.takePhoto answers the camera request, and the bmp list
        // reaching one entry shows the photo was added.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0); // 拍照
        GroupTestSupport.takePhoto(post);
        GroupTestSupport.waitFor(() -> post.bmp.size() == 1);
    }

    /** A group post with a photo whose upload key can't be had: the spinner closes and the user is told. */
    @Test
    public void aFailedPhotoUploadClosesTheSpinner() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13600009197");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The upload-token endpoint answers with an HTML page instead of its usual reply, so the
        // photo upload can't get its key.
        rule.server.on("/json/getAppImagesUpToken.htm", request -> "<html>busy</html>");
        Intent intent = new Intent(App.getContext(), PostActivity2.class).putExtra("from", "group").putExtra("gid", "3");
        final PostActivity2 post = Robolectric.buildActivity(PostActivity2.class, intent).setup().get();
        // A real JPEG in the cache directory is handed to PostActivity2 as if chosen in the photo
        // picker, by calling onActivityResult directly with the picker's request code and
        // selected-paths extra.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        post.onActivityResult(PhotoPicker.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        ((TextView) post.findViewById(R.id.id_et_title)).setText("晨跑");
        ((TextView) post.findViewById(R.id.id_et_content)).setText("五公里");
        post.findViewById(R.id.id_tv_release).performClick();
        // After the release the wait is for the 上传失败 toast; the latest dialog, the loading
        // spinner, must by then be closed.
        GroupTestSupport.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
