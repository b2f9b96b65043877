/*
 * Covers the post details screen for a group. The tests check in from a check-in post reached
 * through the group page and its post list, try a check-in whose server reply can't be parsed,
 * open an activity from the group page's activity rows, and page through a past year's check-in
 * days. Each test seeds the stub server's store with a signed-in member and a post. Screens are
 * opened through open() and openGroup(), which record their controllers in opened so close() can
 * pause, stop and destroy them after the test. open() also waits for the details' scroll view to
 * show and for loading to end, so the assertions read loaded text. Tests that tap check-in draw
 * the window into a bitmap while polling, under native graphics mode.
 */
package com.lanranor.dongkang.ui_new.xiaozu.paly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.ui_new.xiaozu.XiaozuDetailsActivity_2018_10_18;
import com.lanranor.dongkang.ui_new.xiaozu.XiaozuPalyListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.Store;

/** A group's post as its page shows it: a check-in post checked in from there, and a group's activity opened from the group. */
@RunWith(RobolectricTestRunner.class)
public class PlayAllDetailsActivityTest {

    /**
     * Provides the stub server. Tests add records to its store and, in one case, replace an
     * endpoint's reply.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Reads the current text of the TextView with that id.
     */
    private static String text(PlayAllDetailsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The screens opened, closed after the test (they listen on the app's EventBus until then). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        // Runs each recorded screen down to destroy, so no screen from this test is still alive
        // when the next one starts.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private PlayAllDetailsActivity open(Intent intent) throws Exception {
        ActivityController<PlayAllDetailsActivity> controller = Robolectric.buildActivity(PlayAllDetailsActivity.class, intent).setup();
        opened.add(controller);
        final PlayAllDetailsActivity page = controller.get();
        GroupTestSupport.waitFor(() -> page.findViewById(R.id.my_scroll_view).getVisibility() == View.VISIBLE);
        GroupTestSupport.waitForLoading();
        return page;
    }

    private XiaozuDetailsActivity_2018_10_18 openGroup(String sid) {
        // The group id is passed under both the "lsid" and the "tId" extras.
        ActivityController<XiaozuDetailsActivity_2018_10_18> controller = Robolectric.buildActivity(XiaozuDetailsActivity_2018_10_18.class,
                new Intent(App.getContext(), XiaozuDetailsActivity_2018_10_18.class).putExtra("lsid", sid).putExtra("tId", sid)).setup();
        opened.add(controller);
        return controller.get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkingInFromAGroupsCheckInPost() throws Exception {
        Store store = rule.server.store;
        long uid = GroupTestSupport.signIn(store, "13500004101");
        String sid = GroupTestSupport.member(store, "健康生活圈", uid);
        // what publishing a daily check-in to the group keeps (PublishTest)
        Object pid = store.add("announcement", Store.record("sid", Long.valueOf(sid), "uid", uid, "typeV2", 2L, "title", "一起早睡",
                "context", "每晚十一点前睡觉", "ids", "h2", "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))).get("id");
        // Today in yyyy-MM-dd form. Its substring from index 5 is the MM-dd label used to find the
        // day in the list, and the whole string must equal the stored check-in's day.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // the post opens from the group's list of posts ("全部" on the group's page)
        final XiaozuDetailsActivity_2018_10_18 group = openGroup(sid);
        // The view may not exist yet, or its click may start nothing until the page has loaded, so
        // the click is retried until a started intent waits. peek leaves that intent for
        // getNextStartedActivity below.
        GroupTestSupport.waitFor(() -> {
            View all = group.findViewById(R.id.tv_wan_all);
            return all != null && all.performClick() && shadowOf(group).peekNextStartedActivity() != null;
        });
        // The list screen is built from the intent the group page started, so it gets that page's
        // extras.
        ActivityController<XiaozuPalyListActivity> listController = Robolectric.buildActivity(XiaozuPalyListActivity.class,
                shadowOf(group).getNextStartedActivity()).setup();
        opened.add(listController);
        XiaozuPalyListActivity list = listController.get();
        EasyRecyclerView posts = list.findViewById(R.id.recycler_view);
        // One post was seeded, so one row, whose text must include the post's title and the
        // check-in prompt.
        GroupTestSupport.waitForItems(posts, 1);
        View row = GroupTestSupport.row(posts, 0, 0);
        assertNotNull(GroupTestSupport.withText(row, "一起早睡"));
        assertNotNull(GroupTestSupport.withText(row, "去打卡"));
        row.performClick();
        // The post's intent is kept so the same screen can be opened a second time after checking
        // in.
        Intent post = shadowOf(list).getNextStartedActivity();

        final PlayAllDetailsActivity page = open(post);
        assertEquals("打卡活动", text(page, R.id.tv_Overall_title));
        assertEquals("一起早睡", text(page, R.id.tv_title));
        assertEquals("每晚十一点前睡觉", text(page, R.id.tv_info));
        assertEquals("点击打卡", text(page, R.id.head_tv_daka));
        // The day list fills after the header, so the test waits until a row labelled with today's
        // MM-dd appears.
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(page.findViewById(R.id.id_recycle_data), today.substring(5)) != null);

        // the check-in button spins while the screen draws, then checks in
        page.findViewById(R.id.head_tv_daka).performClick();
        // Drawing on every poll, under native graphics mode, lets the spinning button run until
        // its label changes.
        final View screen = page.getWindow().getDecorView();
        final Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        GroupTestSupport.waitFor(() -> {
            screen.draw(new Canvas(frame));
            return "打卡成功".equals(text(page, R.id.head_tv_daka));
        });
        // Exactly one habitRecord exists for this post, and its day is today.
        assertEquals(1, store.find("habitRecord", "pid", pid).size());
        assertEquals(today, store.find("habitRecord", "pid", pid).get(0).get("day"));

        // opened again, the post tells the user checked in today and one person has; today's day is marked checked in
        final PlayAllDetailsActivity again = open(post);
        // A fresh screen from the same intent reads the state back from the server: the label
        // shows the checked-in text and the count is 1.
        assertEquals("打卡成功", text(again, R.id.head_tv_daka));
        assertEquals("1", text(again, R.id.tv_num));
        GroupTestSupport.waitFor(() -> {
            TextView day = (TextView) GroupTestSupport.withText(again.findViewById(R.id.id_recycle_data), today.substring(5));
            // Today's row must be visible and drawn in main_color.
            return day != null && day.isShown() && day.getCurrentTextColor() == again.getResources().getColor(R.color.main_color);
        });
        // Saves a picture of the finished screen under the screen's name.
        ScreenPictures.save(again, "PlayAllDetailsActivity");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCheckInWhoseReplyCannotBeReadLeavesThePageOpen() throws Exception {
        Store store = rule.server.store;
        long uid = GroupTestSupport.signIn(store, "13500004103");
        String sid = GroupTestSupport.member(store, "健康生活圈", uid);
        // The same kind of check-in post as in the test above.
        Object pid = store.add("announcement", Store.record("sid", Long.valueOf(sid), "uid", uid, "typeV2", 2L, "title", "一起早睡",
                "context", "每晚十一点前睡觉", "ids", "h2", "addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))).get("id");
        // Written from the endpoint handler and read by the polling test, so an AtomicBoolean
        // carries the flag between them.
        final AtomicBoolean asked = new AtomicBoolean();
        // The check-in endpoint answers with an HTML error page, a body the screen cannot read as
        // its reply.
        rule.server.on("/json/addHabitRecordV2.htm", request -> {
            asked.set(true);
            return "<html>502 Bad Gateway</html>";
        });

        final PlayAllDetailsActivity page = open(new Intent(App.getContext(), PlayAllDetailsActivity.class).putExtra("pid", String.valueOf(pid)));
        page.findViewById(R.id.head_tv_daka).performClick();
        final View screen = page.getWindow().getDecorView();
        final Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        GroupTestSupport.waitFor(() -> {
            screen.draw(new Canvas(frame));
            // Polling stops as soon as the request reaches the server. waitForNoCalls then lets
            // the reply be handled before the outcome is checked.
            return asked.get();
        });
        StubServerRule.waitForNoCalls();
        // The button keeps its unchecked label, and no habitRecord is stored.
        assertEquals("点击打卡", text(page, R.id.head_tv_daka));
        assertEquals(0, store.find("habitRecord", "pid", pid).size());
    }

    @Test
    public void aGroupsActivityOpensFromTheGroupsPage() throws Exception {
        Store store = rule.server.store;
        long uid = GroupTestSupport.signIn(store, "13500004102");
        String sid = GroupTestSupport.member(store, "健康生活圈", uid);
        // The activity started in the past, ends far ahead and is not marked ended, and the group
        // page lists it.
        store.add("circleActivity", Store.record("sid", Long.valueOf(sid), "uid", uid, "name", "周末徒步",
                "info", "周六早上八点集合", "startTime", "2025-05-01", "endTime", "2099-05-02", "ended", false, "endInfo", ""));

        final XiaozuDetailsActivity_2018_10_18 group = openGroup(sid);
        // The group page loads its activities after opening, so the test waits for the activity's
        // name to appear anywhere in the window.
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(group.getWindow().getDecorView(), "周末徒步") != null);
        View row = GroupTestSupport.withText(group.getWindow().getDecorView(), "周末徒步");
        // The name is a text inside a row. Climbing parents until the next one up is
        // ll_add_huodong yields the row view itself, whose click opens the activity.
        while (((View) row.getParent()).getId() != R.id.ll_add_huodong) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(group).getNextStartedActivity();
        assertEquals(PlayAllDetailsActivity.class.getName(), opened.getComponent().getClassName());

        PlayAllDetailsActivity page = open(opened);
        // This header title differs from the check-in post's and marks the kind of post shown.
        assertEquals("报名活动", text(page, R.id.tv_Overall_title));
        assertEquals("周末徒步", text(page, R.id.tv_title));
        assertEquals("周六早上八点集合", text(page, R.id.tv_info));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aYearsCheckInDaysLoadTheNextPageWhenScrolledToTheEnd() throws Exception {
        Store store = rule.server.store;
        long uid = GroupTestSupport.signIn(store, "13500004104");
        String sid = GroupTestSupport.member(store, "健康生活圈", uid);
        // The post is dated the first of January of the previous year, so every day of that year
        // falls on or after it.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        Object pid = store.add("announcement", Store.record("sid", Long.valueOf(sid), "uid", uid, "typeV2", 2L, "title", "一起早睡",
                "context", "每晚十一点前睡觉", "ids", "h2", "addTime", lastYear + "-01-01 08:00")).get("id");

        final PlayAllDetailsActivity page = open(new Intent(App.getContext(), PlayAllDetailsActivity.class).putExtra("pid", String.valueOf(pid)));
        // Lets the screen's first loads finish before the year is changed.
        StubServerRule.waitForNoCalls();
        // last year, picked from the year list, has 365 or 366 days: ten a page, newest first
        page.findViewById(R.id.head_tv_year).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        // Position 1 of the popup's list is the year chosen here. The wait then requires the
        // newest day, 12-31, to be shown and exactly ten rows loaded.
        final RecyclerView days = page.findViewById(R.id.id_recycle_data);
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(days, "12-31") != null && days.getAdapter().getItemCount() == 10);

        // scrolled to its last day, the list adds the next ten days
        days.smoothScrollToPosition(9);
        // Position 9 is the tenth and last loaded row. Reaching it fetches the next page, taking
        // the count from 10 to 20.
        GroupTestSupport.waitFor(() -> days.getAdapter().getItemCount() == 20);

        // checking in then reloads the list from its first page
        page.findViewById(R.id.head_tv_daka).performClick();
        final View screen = page.getWindow().getDecorView();
        final Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        GroupTestSupport.waitFor(() -> {
            screen.draw(new Canvas(frame));
            return "打卡成功".equals(text(page, R.id.head_tv_daka));
        });
        // After the check-in, the reloaded list settles at one page of ten, so the second page
        // loaded above is gone.
        StubServerRule.waitForNoCalls();
        assertEquals(10, days.getAdapter().getItemCount());
    }
}
