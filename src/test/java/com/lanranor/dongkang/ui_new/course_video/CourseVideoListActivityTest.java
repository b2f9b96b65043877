/*
 * Signs a user in and seeds one paid topic and one video that belongs to it. It then opens
 * NinePMSubjectActivity with from=videoList, clicks the topic's row and builds
 * CourseVideoListActivity from the intent that click started. It waits until the list holds the
 * topic header and the course, and until the course row has a real height. Then ScreenPictures
 * saves a picture of the screen, with native graphics so real drawing is used.
 */
package com.lanranor.dongkang.ui_new.course_video;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.shopping.ShopTestSupport;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.nine_pm.NinePMSubjectActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import stubserver.Store;

/** The video topics (NinePMSubjectActivity, as its opener passes from=videoList): a topic opens its course list. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTopicOpensItsCourses() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500007272");
        Map<String, Object> topic = rule.server.store.add("topic", Store.record("title", "控糖视频课", "zy", "三十天控糖",
                "price", "19.9", "author_bz", "王医生", "advantage", "实用"));
        // The video's mid is the topic's id, which is what ties it to the topic's course list.
        rule.server.store.add("topicVideo", Store.record("mid", topic.get("id"), "name", "第一课 认识血糖",
                "url", "http://video.example/1.mp4", "lengthOfTime", "10:00"));

        NinePMSubjectActivity topics = Robolectric.buildActivity(NinePMSubjectActivity.class,
                new Intent(App.getContext(), NinePMSubjectActivity.class).putExtra("from", "videoList")).setup().get();
        // Looks for a title view with the topic's text anywhere in the window and waits until the
        // topics have loaded.
        ShopTestSupport.waitFor(() -> find(topics.getWindow().getDecorView(), R.id.tv_title, "控糖视频课") != null);
        // Clicks the row that holds the found title, not the title view itself.
        ShopTestSupport.row(find(topics.getWindow().getDecorView(), R.id.tv_title, "控糖视频课")).performClick();
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(CourseVideoListActivity.class.getName(), open.getComponent().getClassName());

        CourseVideoListActivity courses = Robolectric.buildActivity(CourseVideoListActivity.class, open).setup().get();
        ListView list = courses.findViewById(R.id.lv_course);
        ShopTestSupport.waitFor(() -> list.getCount() == 2); // the topic's header and its course
        list.setSelection(1); // the header fills the small screen
        ShopTestSupport.waitFor(() -> {
            View course = find(courses.getWindow().getDecorView(), R.id.tv_course_title, "第一课 认识血糖");
            // A positive height means the row has been laid out, not only added, so the saved
            // picture shows it.
            return course != null && course.getHeight() > 0;
        });
        // Saved under the screen's class name.
        ScreenPictures.save(courses, "CourseVideoListActivity");
    }
}
