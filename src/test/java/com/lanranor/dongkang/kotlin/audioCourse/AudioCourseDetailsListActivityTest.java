/*
 * Opens an audio lesson the way a plan letter of type 6 leads to it and checks that the lesson
 * screen shows the lesson and starts playing it. The test fills the stub server with a user, a
 * free course, one lesson and a schedule letter whose oid is the lesson's id. It opens the plan
 * screen with the letter's id as sid, taps its button, and builds the lesson screen from the
 * intent that tap started. Because the player and its bar are static, an @After step releases both
 * after every test.
 */
package com.lanranor.dongkang.kotlin.audioCourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.media.FloatWindow;
import com.lanranor.dongkang.media.MediaPlayerHelper;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** An audio lesson a plan letter (type 6) sends the user to: opened, shown and played, the play logged. */
@RunWith(RobolectricTestRunner.class)
public class AudioCourseDetailsListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @After
    public void playerReleased() {
        // the player and the play bar are static: leave no audio playing and no bar on this screen for later tests
        MediaManager.release();
        FloatWindow.getFloatWindow(App.getContext()).releaseResources();
    }

    @Test
    public void aPlanLetterOpensItsLessonWhichPlays() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13600008888", "abc123");
        final long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        Map<String, Object> course = rule.server.store.add("audioCourse", Store.record("title", "睡眠课", "price", "0"));
        final Map<String, Object> lesson = rule.server.store.add("audioLesson", Store.record("cid", course.get("id"),
                "title", "第一讲 入睡", "content", "<p>早睡</p>", "courseTime", "12", "videoUrl", "http://audio.example/1.mp3",
                "mavin_name", "王老师", "mavin_title", "睡眠师"));
        // The letter's oid carries the lesson id as a string, and the lesson it leads to is the
        // one that gets played and logged.
        Map<String, Object> letter = rule.server.store.add("schedule", Store.record("uid", uid, "mark", "听课",
                "msg", "今晚听第一讲", "info", "健管师", "type", 6, "oid", String.valueOf(lesson.get("id")), "readStatus", 0));

        // as the "PlanDetails" push (PushJump) and the home page's plan open the letter
        DietaryManagementPlanActivity plan = Robolectric.buildActivity(DietaryManagementPlanActivity.class,
                new Intent(App.getContext(), DietaryManagementPlanActivity.class)
                        .putExtra("sid", String.valueOf(letter.get("id")))).setup().get();
        // Lets delayed work on the main looper run for 600 ms before the test waits for the
        // letter's text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final TextView button = plan.findViewById(R.id.tv_xxx);
        StubServerRule.waitFor(() -> "今晚听第一讲".equals(((TextView) plan.findViewById(R.id.tv_comment_x)).getText().toString()));
        // The button is tapped only after the letter's message is shown, so its target comes from
        // the loaded letter.
        button.performClick();
        Intent toLesson = shadowOf(plan).getNextStartedActivity();
        assertEquals(AudioCourseDetailsListActivity.class.getName(), toLesson.getComponent().getClassName());

        AudioCourseDetailsListActivity detail = Robolectric.buildActivity(AudioCourseDetailsListActivity.class, toLesson)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the screen refreshes after 500 ms
        // The play log is written through the server and the player's current item is set
        // asynchronously, so the test waits for both before the asserts.
        StubServerRule.waitFor(() -> rule.server.store.first("playLog", "uid", uid) != null);
        StubServerRule.waitFor(() -> MediaPlayerHelper.getInstance(App.getContext()).getCommonVoiceInfo() != null
                && "第一讲 入睡".equals(MediaPlayerHelper.getInstance(App.getContext()).getCommonVoiceInfo().title));
        assertEquals("第一讲 入睡", detail.getTv_title_t_new().getText().toString());
        // The teacher's name and title are joined with two spaces.
        assertEquals("王老师  睡眠师", detail.getTv_name_title_new().getText().toString());
        // The log's cvid holds the lesson id as a string.
        assertEquals(String.valueOf(lesson.get("id")), rule.server.store.first("playLog", "uid", uid).get("cvid"));
    }
}
