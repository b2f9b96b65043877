/*
 * Checks the audio course list and a course's page against the stub server. The laidOut helper
 * advances the main looper and waits until the list's adapter holds enough items. It then measures
 * and lays out the inner RecyclerView at 480 by 1600 so its rows exist as child views. The first
 * test opens the one course and reads its lessons and its members-only notice, and the second
 * seeds twelve courses and scrolls to the end of the first ten to load the rest.
 */
package com.lanranor.dongkang.kotlin.audioCourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** The audio courses, page by page as the list is scrolled; one opened with its lessons; a paid course not bought stays for members only. */
@RunWith(RobolectricTestRunner.class)
public class AudioCourseListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * items is a lower bound, so extra rows such as a footer still satisfy the wait, and the
     * returned view has been laid out once.
     */
    private static RecyclerView laidOut(final EasyRecyclerView list, final int items) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the screen refreshes after 500 ms
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= items;
            }
        });
        RecyclerView recycler = list.getRecyclerView();
        // Without a measure and layout pass the RecyclerView has no child views for the tests to
        // find or click.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 1600);
        return recycler;
    }

    @Test
    public void openACourseAndSeeItsLessons() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600007777", "abc123");
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        Map<String, Object> course = rule.server.store.add("audioCourse", Store.record("title", "睡眠课", "zy", "七天睡好觉",
                "price", "19.9"));
        rule.server.store.add("audioLesson", Store.record("cid", course.get("id"), "title", "第一讲 入睡", "courseTime", "12",
                "videoUrl", "http://audio.example/1.mp3"));
        rule.server.store.add("audioLesson", Store.record("cid", course.get("id"), "title", "第二讲 早醒", "courseTime", "15",
                "videoUrl", "http://audio.example/2.mp3"));

        AudioCourseListActivity list = Robolectric.buildActivity(AudioCourseListActivity.class).setup().get();
        RecyclerView courses = laidOut((EasyRecyclerView) list.findViewById(R.id.recyclerview), 2); // the course and the footer
        TextView title = null;
        // Rows are scanned until one holds a course title, and that row is clicked and the loop
        // stops, leaving title null only if no row has one.
        for (int i = 0; i < courses.getChildCount() && title == null; i++) {
            title = courses.getChildAt(i).findViewById(R.id.tv_tltle);
            if (title != null) {
                courses.getChildAt(i).performClick();
            }
        }
        assertEquals("睡眠课", title.getText().toString());
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(String.valueOf(course.get("id")), open.getStringExtra("cid"));

        AudioCourseActivity detail = Robolectric.buildActivity(AudioCourseActivity.class, open).setup().get();
        // The wait is for three items: the two lessons and one more, as the course list above also
        // counted one beyond its courses.
        RecyclerView lessons = laidOut((EasyRecyclerView) detail.findViewById(R.id.recyclerview), 3);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < lessons.getChildCount(); i++) {
            TextView name = lessons.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.append(name.getText()).append(';');
            }
        }
        // Lesson names are collected in the order they are laid out, so the order of the two
        // lessons is part of the check.
        assertEquals("第一讲 入睡;第二讲 早醒;", names.toString());
        // The course costs 19.9 and the store holds no order for this user, and the page shows the
        // members-only notice.
        assertEquals("此课程仅对签约会员开放", ((TextView) detail.findViewById(R.id.tv_btn_b)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfCourses() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600007779", "abc123");
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        for (int i = 1; i <= 12; i++) {
            rule.server.store.add("audioCourse", Store.record("title", "课程" + i, "zy", "", "price", "9.9"));
        }

        AudioCourseListActivity page = Robolectric.buildActivity(AudioCourseListActivity.class).setup().get();
        EasyRecyclerView list = page.findViewById(R.id.recyclerview);
        final RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // Waits for at least ten items, the size of the first page.
        RecyclerView recycler = laidOut(list, 10);

        // the user scrolls to the end of the first page
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        // A second layout applies the scroll so the end of the list is reached and the next page
        // is requested.
        recycler.layout(0, 0, 480, 1600);
        StubServerRule.waitFor(() -> adapter.getCount() == 12);
        // Waiting for outstanding calls to end before the final check catches any extra page load
        // that would push the count past 12.
        StubServerRule.waitForNoCalls();
        assertEquals(12, adapter.getCount());
    }
}
