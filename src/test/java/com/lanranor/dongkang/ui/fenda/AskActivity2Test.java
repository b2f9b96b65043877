/*
 * Each test starts with an expert seeded under a fixed id, a signed-in asker whose id is stored in
 * preferences, and a package registered as installed in the shadow package manager. The tests
 * drive the ask page, the my-questions list and the answer page against the stub server's fenda
 * records. An asked question is stored unpaid and is listed only after its paid flag is set. A
 * two-character question is refused. An answered, paid question opens the answer page and plays
 * its voice. Tapping a picked photo starts exactly one preview. Activities are built in turn, and
 * each captured start intent is fed into the next.
 */
package com.lanranor.dongkang.ui.fenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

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

/** Job 1: ask an expert a question; it stays unpaid, and once paid it is listed under my questions; its answer is read and played. */
@RunWith(RobolectricTestRunner.class)
public class AskActivity2Test {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * The asker's user id is used as q_user_id in the seeded answered question.
     */
    private long asker;

    @Before
    public void setUp() {
        // AskActivity2 opened without an expert asks its default expert, 33086
        rule.server.store.add("user", Store.record("id", 33086L, "trueName", "王医生", "title", "营养师"));
        asker = ((Number) UserEndpoints.addUser(rule.server.store, "13800000001", "abc123").get("id")).longValue();
        PrefUtil.putLong("uid", asker, RuntimeEnvironment.getApplication());
        // The shadow package manager is told that this package is installed, so any check for it
        // during asking finds it present.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
    }

    @Test
    public void askedQuestionIsKeptUnpaidAndListedOncePaid() throws Exception {
        final AskActivity2 ask = Robolectric.buildActivity(AskActivity2.class).setup().get();
        StubServerRule.waitForLoading();
        ((EditText) ask.findViewById(R.id.et_content)).setText("最近总是失眠，晚饭应该怎么吃？");
        ask.findViewById(R.id.btn_ask).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ask request is asynchronous, so the wait ends once any fenda record exists.
                return !rule.server.store.list("fenda").isEmpty();
            }
        });
        List<Map<String, Object>> asked = rule.server.store.list("fenda");
        // A new question is stored with paid set to Boolean false, not a string.
        assertEquals(Boolean.FALSE, asked.get(0).get("paid"));

        final MyAskedActivity mine = Robolectric.buildActivity(MyAskedActivity.class).setup().get();
        StubServerRule.waitForLoading();
        // The unpaid question is not listed: the count is 0 once loading ends.
        assertEquals(0, ((ListView) mine.findViewById(R.id.lv_heard)).getCount());

        // Setting paid in the store and then building a fresh list activity makes the list load
        // again and now show the question.
        rule.server.store.update("fenda", asked.get(0).get("id"), Store.record("paid", true));
        final MyAskedActivity paid = Robolectric.buildActivity(MyAskedActivity.class).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) paid.findViewById(R.id.lv_heard)).getCount() > 0;
            }
        });
    }

    @Test
    public void shortQuestionIsRefused() throws Exception {
        AskActivity2 ask = Robolectric.buildActivity(AskActivity2.class).setup().get();
        StubServerRule.waitForLoading();
        ((EditText) ask.findViewById(R.id.et_content)).setText("失眠");
        ask.findViewById(R.id.btn_ask).performClick();
        // "失眠" has two characters, which is below the ten-character minimum, so only the toast
        // appears and no record is created.
        assertEquals("最少输入10个字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rule.server.store.list("fenda").size());
    }

    @Test
    public void answeredQuestionIsReadAndPlayed() throws Exception {
        String voice = "http://media.example/answer1.mp3";
        // The seeded question is answered (status "2") and paid, with the voice URL in path and
        // "30" in videoTime. Its a_user_id is the default expert seeded in setUp, whose name the
        // answer page shows.
        rule.server.store.add("fenda", Store.record("question", "最近总是失眠，晚饭应该怎么吃？", "price", "5", "board", "1",
                "q_user_id", asker, "a_user_id", 33086L, "status", "2", "paid", true, "listen", 0, "zan", 0,
                "videoTime", "30", "path", voice));
        MyAskedActivity mine = Robolectric.buildActivity(MyAskedActivity.class).setup().get();
        final ListView asked = mine.findViewById(R.id.lv_heard);
        StubServerRule.waitFor(() -> asked.getCount() > 0);
        // Clicking position 0 with a null view fires the item listener, which records the start of
        // the answer page.
        asked.performItemClick(null, 0, 0);
        Intent toAnswer = shadowOf(mine).getNextStartedActivity();

        ListenExpertActivity2 answer = Robolectric.buildActivity(ListenExpertActivity2.class, toAnswer).setup().get();
        final TextView question = answer.findViewById(R.id.tv_question);
        // The question text is set once the answer loads, so a non-empty text is the sign that the
        // page is ready.
        StubServerRule.waitFor(() -> question.getText().length() > 0);
        assertEquals("王医生", ((TextView) answer.findViewById(R.id.tv_expert_name)).getText().toString());
        assertEquals("点击播放", ((TextView) answer.findViewById(R.id.id_tv_listen)).getText().toString());
        // Storage permissions are granted only now, after the initial checks, and before the play
        // click that may need them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // ShadowMediaPlayer must have media info registered for a data source before it can
        // prepare it. Here the duration is 30000 ms, matching videoTime 30, with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(30000, 0));
        answer.findViewById(R.id.ll_voice_listen).performClick();
        // Playback starts asynchronously, so the test polls the static MediaManager.isPlaying
        // until it turns true.
        StubServerRule.waitFor(MediaManager::isPlaying);
    }

    @Test
    public void tappingAPickedPhotoOpensOnePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AskActivity2 ask = Robolectric.buildActivity(AskActivity2.class).setup().get();
        StubServerRule.waitForLoading();
        // The add button starts the photo picker. That intent is only recorded and is consumed
        // below to deliver the result.
        ask.findViewById(R.id.im_jia).performClick();
        // A real 8x8 PNG is written to the cache directory, so the path handed back from the
        // picker points at a file that can be decoded.
        File photo = new File(ask.getCacheDir(), "meal.png"); // picked in the photo picker
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The captured picker intent is paired with a result that holds the file path in a list
        // under the picker's selected-photos key.
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        final RecyclerView photos = ask.findViewById(R.id.gv_select_img);
        // The wait lasts until the single picked photo is laid out with a width, because the tap
        // coordinates are computed from its bounds.
        StubServerRule.waitFor(() -> photos.getChildCount() == 1 && photos.getChildAt(0).getWidth() > 0);
        View item = photos.getChildAt(0);
        // The tap lands at the item's centre. For an item at left 0 with width 100, x is 50.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart at the same point go through the RecyclerView's own
        // touch handling rather than performClick.
        photos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photos.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("me.iwf.photopicker.PhotoPagerActivity", shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(ask).getNextStartedActivity()); // one preview per tap
    }
}
