/*
 * Walks from the daily course list to a paid course's details, and checks a course id that the
 * store does not have. The first test seeds one paid course, clicks the first row of
 * CourseSearchActivity2, and builds CourseDetailActivity from the intent that row started. It then
 * checks the title and author and that pressing play asks the user to buy. The second test opens
 * the details for an id that has no record and expects a toast.
 */
package com.lanranor.dongkang.ui_new.course_video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** The daily courses as the home page opens them, a course's details, and a paid one that stays locked. */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchActivity2Test {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void listOpenAndAPaidCourseStaysLocked() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600006666", "abc123");
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        // A price of "9.9" makes the course paid, so play is blocked by the buy prompt instead of
        // the mobile-data question.
        rule.server.store.add("course", Store.record("title", "控糖第一课", "author", "张老师", "author_bz", "营养师",
                "content", "<p>少吃糖</p>", "price", "9.9", "videoUrl", "http://video.example/1.mp4"));

        // Built with no extras, matching the way the home page opens the list.
        CourseSearchActivity2 list = Robolectric.buildActivity(CourseSearchActivity2.class).setup().get();
        final RecyclerView recycler = list.findViewById(R.id.id_recycle_course);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the adapter to exist and to hold the seeded course.
                return recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0;
            }
        });
        // Measuring and laying out make the RecyclerView create its rows, so child 0 exists to be
        // clicked.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        recycler.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());

        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, open).setup().get();
        // The title and author are only filled in once the course request has finished loading.
        StubServerRule.waitForLoading();
        assertEquals("控糖第一课", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("张老师", ((TextView) detail.findViewById(R.id.tv_author_name)).getText().toString());

        detail.findViewById(R.id.video_big_button).performClick();
        assertEquals("请点击下方购买按钮购买课程", StubServerRule.dialogText());
    }

    @Test
    public void aMissingCourseSaysSo() throws Exception {
        // No course has been added in this test, so ciId "999" matches no record.
        Intent open = new Intent(App.getContext(), CourseDetailActivity.class).putExtra("ciId", "999").putExtra("from", "dkdb");
        Robolectric.buildActivity(CourseDetailActivity.class, open).setup();
        StubServerRule.waitForLoading();
        // The missing course is reported through a toast, read once loading has ended.
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
    }
}
