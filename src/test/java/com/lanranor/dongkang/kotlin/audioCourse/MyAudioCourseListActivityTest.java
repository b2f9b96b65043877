/*
 * Seeds twelve courses, each with a paid courseOrder for the signed-in user, and opens the bought
 * courses list. It then checks that scrolling past the first ten loads the last two. The list is
 * measured and laid out at a fixed size before the scroll, and the test waits for outstanding
 * server calls before its final count.
 */
package com.lanranor.dongkang.kotlin.audioCourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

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

import stubserver.Store;
import stubserver.UserEndpoints;

/** The audio courses a user has bought, page after page as the list is scrolled to its end. */
@RunWith(RobolectricTestRunner.class)
public class MyAudioCourseListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfBoughtCourses() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600007778", "abc123");
        long uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> course = rule.server.store.add("audioCourse", Store.record("title", "课程" + i, "zy", "", "price", "9.9"));
            // Each order ties its course to this uid and is marked paid.
            rule.server.store.add("courseOrder", Store.record("uid", uid, "cid", course.get("id"), "paid", true, "time", "2020-05-01 10:00"));
        }

        MyAudioCourseListActivity page = Robolectric.buildActivity(MyAudioCourseListActivity.class).setup().get();
        EasyRecyclerView list = page.findViewById(R.id.recyclerview);
        final RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the screen refreshes after 500 ms
        // The first page holds ten of the twelve courses.
        StubServerRule.waitFor(() -> adapter.getCount() == 10);

        // the user scrolls to the end of the first page
        RecyclerView recycler = list.getRecyclerView();
        // Measuring and laying out gives the RecyclerView child views so the scroll has a last
        // item to reach.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 1600);
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        // The second layout applies the scroll to the last item, which leads the list to request
        // the next page.
        recycler.layout(0, 0, 480, 1600);
        StubServerRule.waitFor(() -> adapter.getCount() == 12);
        StubServerRule.waitForNoCalls();
        assertEquals(12, adapter.getCount());
    }
}
