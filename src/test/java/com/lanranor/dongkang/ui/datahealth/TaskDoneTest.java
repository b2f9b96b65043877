/*
 * Covers a signed-in member's task flows. The setup method seeds a user with a name, stores their
 * uid in preferences and adds one program, and the plan helper adds a task of that program plus
 * the member's plan for it. Tests open the member task list, take its first row through the
 * AllTaskTest helper, click the row's action and feed each captured start intent into the next
 * activity. Control therefore runs from the list to the post or write page, then to the stub
 * server, and back to a freshly built list. Assertions read the stub store directly: the reply
 * keyed by the plan id, the plan's finish flag and the uploaded file. The last test walks from the
 * personal data page to the task list and then to a task's notes.
 */
package com.lanranor.dongkang.ui.datahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.classes.PostActivity_V2;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPagerActivity;
import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * 全部计划: a photo task is done with a photo (the photo then opens from its row), a note task with a
 * note; 个人数据 -> 计划 lists the tasks and a task's page its notes.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDoneTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * These fields are filled by signIn before each test, and plan() reads me and scheme from
     * them.
     */
    private Store store;
    private Map<String, Object> me;
    private Map<String, Object> scheme;

    @Before
    public void signIn() {
        store = rule.server.store;
        me = UserEndpoints.addUser(store, "13500006688", "abc123");
        // A trueName is set so the data page test can check the name shown in the page header.
        store.update("user", me.get("id"), Store.record("trueName", "王芳"));
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        scheme = store.add("scheme", Store.record("title", "控糖方案"));
    }

    /** A task of the program given to the user; type 1 photo, 2 note. */
    private Map<String, Object> plan(String title, String zy, int type) {
        // The type stored here decides the row's label and which page the row's button opens. In
        // these tests, type 1 is shown as "[ 拍照 ]" and opens the photo post, and type 2 opens the
        // write page.
        Map<String, Object> task = store.add("schemeTask", Store.record("sid", scheme.get("id"), "title", title, "zy", zy, "type", type));
        // The helper returns the todayPlan record, not the task. Replies and the finish flag are
        // later looked up by this record's id.
        return store.add("todayPlan", Store.record("uid", me.get("id"), "tid", task.get("id"), "sid", scheme.get("id")));
    }

    private AllTaskActivity allTasks() {
        // Each call builds a new activity with from set to "member", so a second call loads the
        // list again from the store's current state.
        return Robolectric.buildActivity(AllTaskActivity.class,
                new Intent(App.getContext(), AllTaskActivity.class).putExtra("from", "member")).setup().get();
    }

    @Test
    public void aPhotoTaskIsDoneWithAPhotoThatThenOpensFromItsRow() throws Exception {
        // Camera and storage permissions are granted before any activity starts, so the post
        // page's permission checks find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the picked photo's copy is saved there
        final Map<String, Object> plan = plan("拍午餐", "拍下今天的午餐", 1);
        AllTaskActivity all = allTasks();
        View row = AllTaskTest.row((RecyclerView) all.findViewById(R.id.id_recycle_plan));
        // The label joins the bracketed word for type 1 with the task's title.
        assertEquals("[ 拍照 ] 拍午餐", ((TextView) row.findViewById(R.id.id_tv_plan_type)).getText().toString());

        // the row's button opens the photo post; a photo taken with the camera is sent with a line
        row.findViewById(R.id.id_iv_plan).performClick();
        PostActivity_V2 post = Robolectric.buildActivity(PostActivity_V2.class, shadowOf(all).getNextStartedActivity()).setup().get();
        post.findViewById(R.id.image_view).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1); // 从相册中选取
        // Choosing the gallery starts a pick intent that is only recorded. The test then supplies
        // the pick result itself.
        Intent gallery = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40x30 JPEG is compressed into memory and registered with the shadow content resolver
        // for this URI. This lets the post page open and decode the picked image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(jpeg.toByteArray()));
        // receiveResult delivers RESULT_OK with the URI to the post page as if the gallery had
        // returned it.
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        ((EditText) post.findViewById(R.id.id_common_et)).setText("糙米饭和青菜");
        post.findViewById(R.id.id_tv_release).performClick();
        // Sending is complete once the stub server sets the plan's finish to 1. The value is
        // compared as text, so either a number or a string 1 matches.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(String.valueOf(store.first("todayPlan", "id", plan.get("id")).get("finish")));
            }
        });
        // The reply is found by the plan's id, which shows the post sends the plan record's id as
        // tid.
        Map<String, Object> note = store.find("taskReply", "tid", plan.get("id")).get(0);
        assertEquals("糙米饭和青菜", note.get("context"));
        // Every non-digit is removed from accessoryId before the upload lookup, so a value such as
        // "[12]" becomes "12".
        Map<String, Object> photo = store.first("upload", "id", String.valueOf(note.get("accessoryId")).replaceAll("\\D", ""));
        // A size above zero shows that the image bytes actually reached the upload endpoint.
        assertTrue(((Number) photo.get("size")).intValue() > 0);

        // 全部计划 again: the row shows the photo; tapping it opens the photo with its line
        AllTaskActivity again = allTasks();
        // The first row of the reloaded list holds a nested photo strip, which is a RecyclerView
        // of its own.
        RecyclerView strip = (RecyclerView) AllTaskTest.row((RecyclerView) again.findViewById(R.id.id_recycle_plan)).findViewById(R.id.id_recycle_photo);
        // The strip must be measured and laid out before it creates child views. A 480x200 pass is
        // enough for its single item.
        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 480, 200);
        // One child means the row shows exactly the one photo that was uploaded.
        assertEquals(1, strip.getChildCount());
        strip.getChildAt(0).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The viewer starts asynchronously after the click. peekNextStartedActivity polls
                // without consuming the intent, so the following getNextStartedActivity still
                // finds it.
                return shadowOf(again).peekNextStartedActivity() != null;
            }
        });
        Intent viewer = shadowOf(again).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), viewer.getComponent().getClassName());
        List<String> photos = viewer.getStringArrayListExtra("photos");
        // The viewer's URL is built as the server address, a slash and the upload's key. With
        // address A and key k, this is "A/k".
        assertEquals(rule.server.address() + "/" + photo.get("key"), photos.get(0));
        // The coms list runs parallel to photos, so index 0 holds the line that was sent with the
        // first photo.
        assertEquals("糙米饭和青菜", viewer.getStringArrayListExtra("coms").get(0));
    }

    @Test
    public void aPhotoForATaskIsTakenWithTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        plan("拍午餐", "拍下今天的午餐", 1);
        AllTaskActivity all = allTasks();
        AllTaskTest.row((RecyclerView) all.findViewById(R.id.id_recycle_plan)).findViewById(R.id.id_iv_plan).performClick();
        PostActivity_V2 post = Robolectric.buildActivity(PostActivity_V2.class, shadowOf(all).getNextStartedActivity()).setup().get();
        post.findViewById(R.id.image_view).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0); // 拍照
        GroupTestSupport.takePhoto(post);
        // The check is that the camera result leaves item_grida_bt visible on the post page.
        assertEquals(View.VISIBLE, post.findViewById(R.id.item_grida_bt).getVisibility());
    }

    @Test
    public void aNoteTaskIsDoneWithANote() throws Exception {
        final Map<String, Object> plan = plan("写饮食日记", "记下今天吃了什么", 2);
        AllTaskActivity all = allTasks();
        View row = AllTaskTest.row((RecyclerView) all.findViewById(R.id.id_recycle_plan));
        row.findViewById(R.id.id_iv_plan).performClick();
        final WriteActivity write = Robolectric.buildActivity(WriteActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();

        // Sending an empty note shows a toast and stores nothing, which the empty reply lookup
        // confirms.
        write.findViewById(R.id.id_tv_release).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(store.find("taskReply", "tid", plan.get("id")).isEmpty());

        ((EditText) write.findViewById(R.id.id_common_et)).setText("早餐燕麦，午餐鱼和青菜");
        write.findViewById(R.id.id_tv_release).performClick();
        // The write page finishes after a send that succeeds. Waiting on isFinishing lets the
        // checks below see both the reply and the finish flag.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return write.isFinishing();
            }
        });
        assertEquals("早餐燕麦，午餐鱼和青菜", store.find("taskReply", "tid", plan.get("id")).get(0).get("context"));
        assertEquals("1", String.valueOf(store.first("todayPlan", "id", plan.get("id")).get("finish")));
    }

    @Test
    public void myDataPageListsMyReadingsAndTasksWithTheirNotes() throws Exception {
        Map<String, Object> plan = plan("写饮食日记", "记下今天吃了什么", 2);
        store.add("taskReply", Store.record("tid", plan.get("id"), "uid", me.get("id"), "context", "晚餐少吃主食", "addTime", "2024-05-01 20:00:00"));
        // The reading is stamped with the current time, formatted as yyyy-MM-dd HH:mm:ss. Its
        // buNum of 8000 later shows as "8000", a newline and "步" in the first row.
        store.add("healthData", Store.record("uid", me.get("id"), "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date()), "buNum", "8000"));

        String uid = String.valueOf(me.get("id"));
        // userId is the member's id as a string, and tid is "0".
        final UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class,
                new Intent(App.getContext(), UserDataActivity.class).putExtra("userId", uid).putExtra("tid", "0")).setup().get();
        final RecyclerView readings = (RecyclerView) data.findViewById(R.id.id_recycle_data);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return readings.getAdapter() != null;
            }
        });
        assertEquals("王芳", ((TextView) data.findViewById(R.id.id_tv_username)).getText().toString());
        View first = AllTaskTest.row(readings);
        assertEquals("步数", ((TextView) first.findViewById(R.id.id_tv_data_name)).getText().toString());
        assertEquals("8000\n步", ((TextView) first.findViewById(R.id.id_tv_data_num)).getText().toString());
        // data.findViewById returns the first view with this id in the activity's tree, which is
        // the chart title. The row's label with the same id was read above through the row view.
        assertEquals("步数数据走势", ((TextView) data.findViewById(R.id.id_tv_data_name)).getText().toString());

        // 计划: the user's tasks; a task's page lists its notes
        data.findViewById(R.id.id_ll_plan).performClick();
        // The click on the plan entry is only recorded, so the task list is built from that
        // captured intent.
        AllTaskActivity2 tasks = Robolectric.buildActivity(AllTaskActivity2.class, shadowOf(data).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) tasks.findViewById(R.id.id_list_plan);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2; // the task and the footer
            }
        });
        // getView builds row 0 straight from the adapter, without relying on on-screen children.
        View taskRow = list.getAdapter().getView(0, null, list);
        assertEquals("写饮食日记", ((TextView) taskRow.findViewById(R.id.id_tv_plan_name)).getText().toString());
        // performItemClick with the built row at position 0 fires the list's item click listener,
        // which records the start of the task page.
        list.performItemClick(taskRow, 0, 0);
        PlanDetailActivity page = Robolectric.buildActivity(PlanDetailActivity.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
        final ListView notes = (ListView) page.findViewById(R.id.id_list_plan);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notes.getAdapter() != null
                        && notes.getAdapter().getCount() > notes.getHeaderViewsCount() + notes.getFooterViewsCount();
            }
        });
        // The first note is at index getHeaderViewsCount(), past any header views, and is built
        // directly through getView.
        View noteRow = notes.getAdapter().getView(notes.getHeaderViewsCount(), null, notes);
        assertEquals("晚餐少吃主食", ((TextView) noteRow.findViewById(R.id.id_tv_reply_content)).getText().toString());
    }
}
