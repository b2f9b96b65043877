/*
 * Tests CourseDetailActivity against a stub server: reaching it from a team page, reloading the
 * course on a login event, and releasing its media_control receiver on destroy. It also covers the
 * picture-in-picture play and pause actions, asking again for a failed page of comments, and
 * clearing the comment draft once a comment is published. Each test seeds course records, and
 * sometimes a user, team or comments. It builds the screen either with "from" and "ciId" extras or
 * from the intent the earlier screen started, and waits for the seeded title before acting.
 * PipKept records the params the screen enters picture-in-picture with, so their actions can be
 * inspected afterwards.
 */
package com.lanranor.dongkang.ui_new.course_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.login.UserInfo2;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;
import stubserver.Store;
import stubserver.UserEndpoints;

/** A service team's 大咖秀 tab (GroupFragment6) lists the courses; a free one opens and may be played. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    /**
     * Supplies the stub server and the waitFor, waitForNoCalls, waitForLoading and dialogText
     * helpers.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aTeamsCourseOpensAndAFreeOnePlays() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600006767", "abc123");
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        Map<String, Object> team = rule.server.store.add("team", Store.record("title", "控糖服务", "zy", "", "context", "",
                "price", "0", "teamType", 4L));
        // A price of "0" makes this a free course, which is what lets the play button get past the
        // buy check below.
        rule.server.store.add("course", Store.record("title", "控糖公开课", "author", "张老师", "author_bz", "营养师",
                "content", "<p>少吃糖</p>", "price", "0", "videoUrl", "http://video.example/1.mp4"));

        // as the teams list (HomeTeamActivity, from the home tab) and "#team=" banners open a team's page
        GroupNewDetailsActivity page = Robolectric.buildActivity(GroupNewDetailsActivity.class,
                new Intent(App.getContext(), GroupNewDetailsActivity.class).putExtra("tid", String.valueOf(team.get("id"))))
                .setup().get();
        // Both the view and its adapter are checked, because the course list may not be in the
        // view tree until the team page has loaded.
        StubServerRule.waitFor(() -> page.findViewById(R.id.id_recycle_course) != null
                && ((RecyclerView) page.findViewById(R.id.id_recycle_course)).getAdapter() != null);
        // Switches the page to the tab that holds the course list before the list is read again.
        page.findViewById(R.id.ll_3).performClick();
        RecyclerView courses = page.findViewById(R.id.id_recycle_course);
        // measure(0, 0) is an UNSPECIFIED spec. Measuring and then laying out into 480x800 makes
        // the RecyclerView create its child rows, without which getChildAt(0) would return null.
        courses.measure(0, 0);
        courses.layout(0, 0, 480, 800);
        courses.getChildAt(0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());

        // Built from the intent the team page started, so the screen gets exactly the extras the
        // page passes.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, open).setup().get();
        StubServerRule.waitFor(() -> "控糖公开课".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // With no Wi-Fi under Robolectric, a free course stops at the mobile-data confirmation.
        detail.findViewById(R.id.video_big_button).performClick();
        // past the buy check (a paid one says "请点击下方购买按钮购买课程"): only the mobile-data question is left
        assertEquals("非WIFI条件下播放视频将产生高额流量费用，你确定要继续播放吗？", StubServerRule.dialogText());
    }

    @Test
    public void thePictureInPictureReceiverIsReleasedWithTheScreen() throws Exception {
        // No user is signed in here; the reload below is triggered by the event alone.
        Map<String, Object> course = rule.server.store.add("course", Store.record("title", "控糖公开课", "author", "张老师",
                "content", "<p>少吃糖</p>", "price", "0", "videoUrl", "http://video.example/1.mp4"));
        // The controller is kept so the screen can later be run through pause, stop and destroy.
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(App.getContext(), CourseDetailActivity.class).putExtra("from", "dkdb")
                        .putExtra("ciId", String.valueOf(course.get("id")))).setup();
        CourseDetailActivity detail = controller.get();
        StubServerRule.waitFor(() -> "控糖公开课".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // a login (LoginActivity posts this) reloads the course info
        rule.server.store.update("course", course.get("id"), Store.record("title", "控糖公开课 2"));
        // A UserInfo2 with login set to true, posted on the default EventBus, is what the screen
        // reacts to by fetching the course again. The changed title shows that the reload
        // happened.
        UserInfo2 login = new UserInfo2();
        login.login = true;
        EventBus.getDefault().post(login);
        StubServerRule.waitFor(() -> "控糖公开课 2".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // The full teardown runs the screen's destroy path, where the receiver has to be
        // unregistered.
        controller.pause().stop().destroy();
        // Every receiver still registered with the application is checked, and none may filter the
        // "media_control" action.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getIntentFilter().hasAction("media_control"));
        }
    }

    @Test
    public void thePictureInPictureWindowHasPlayAndPause() throws Exception {
        Map<String, Object> course = rule.server.store.add("course", Store.record("title", "控糖公开课", "author", "张老师",
                "content", "<p>少吃糖</p>", "price", "0", "videoUrl", "http://video.example/1.mp4"));
        // PipKept is used so the params passed to enterPictureInPictureMode stay readable after
        // the click.
        ActivityController<PipKept> controller = Robolectric.buildActivity(PipKept.class,
                new Intent(App.getContext(), PipKept.class).putExtra("from", "dkdb")
                        .putExtra("ciId", String.valueOf(course.get("id")))).setup();
        PipKept detail = controller.get();
        StubServerRule.waitFor(() -> "控糖公开课".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // This click has to enter picture-in-picture; if it does not, params stays null and the
        // loop below throws.
        detail.findViewById(R.id.video_big_hzh).performClick();
        // params is a field of the subclass, so it can still be read after the screen is
        // destroyed.
        controller.pause().stop().destroy();
        List<Integer> controls = new ArrayList<>();
        for (RemoteAction action : detail.params.getActions()) {
            // Each action's PendingIntent must be immutable.
            ShadowPendingIntent sent = shadowOf(action.getActionIntent());
            assertTrue(sent.isImmutable());
            // control_type defaults to 0, so an action without the extra shows up as 0 and fails
            // the comparison.
            controls.add(sent.getSavedIntent().getIntExtra("control_type", 0));
        }
        // Exactly two actions, in the order 1 then 2.
        assertEquals(Arrays.asList(1, 2), controls);
    }

    @Test
    public void aFailedPageOfCommentsIsAskedForAgain() throws Exception {
        Map<String, Object> course = rule.server.store.add("course", Store.record("title", "控糖公开课", "author", "张老师",
                "content", "<p>少吃糖</p>", "price", "0", "videoUrl", "http://video.example/1.mp4"));
        // 15 comments against a first page of 12, so a second page exists for the scroll to ask
        // for.
        for (int i = 0; i < 15; i++) {
            rule.server.store.add("comment", Store.record("type", "10", "oid", String.valueOf(course.get("id")), "uid", 0L,
                    "content", "评论" + i, "time", "2024-05-01 08:00"));
        }
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(App.getContext(), CourseDetailActivity.class).putExtra("from", "dkdb")
                        .putExtra("ciId", String.valueOf(course.get("id")))).setup();
        CourseDetailActivity detail = controller.get();
        ListView comments = detail.findViewById(R.id.lv_course_comment);
        StubServerRule.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 12);
        List<String> pages = new CopyOnWriteArrayList<>();
        // Installed only after the first page has loaded. Every later comment request is then
        // recorded by its currentPage and answered with a failure.
        rule.server.on("/json/commentListV3.htm", request -> {
            pages.add(request.get("currentPage"));
            return StubServer.fail("服务器繁忙");
        });
        // scrolled to the end twice: the page that failed is asked for again
        for (int i = 0; i < 2; i++) {
            // A 20000 px tall exact layout fits all 12 rows, so the list sits at its end when the
            // idle scroll state is reported.
            comments.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            comments.layout(0, 0, 480, 20000);
            // Calls the screen's scroll listener directly with the idle state, which is what
            // triggers loading the next page.
            detail.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // Waits for the failed request to finish, so the second pass starts only after the
            // first failure has been handled.
            StubServerRule.waitForNoCalls();
        }
        controller.pause().stop().destroy();
        // Both requests ask for page 2, so the failed page was not counted as loaded; had the
        // counter moved on, the second request would have been "3".
        assertEquals(Arrays.asList("2", "2"), pages);
    }

    @Test
    public void aPublishedCommentIsNoLongerKeptAsTheDraft() throws Exception {
        // A signed-in user is needed for the send to publish the comment.
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600006768", "abc123");
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        Map<String, Object> course = rule.server.store.add("course", Store.record("title", "控糖公开课", "author", "张老师",
                "content", "<p>少吃糖</p>", "price", "0", "videoUrl", "http://video.example/1.mp4"));
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(App.getContext(), CourseDetailActivity.class).putExtra("from", "dkdb")
                        .putExtra("ciId", String.valueOf(course.get("id")))).setup().get();
        StubServerRule.waitFor(() -> "控糖公开课".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        // typed, closed unsent (kept as the draft), opened again and published
        detail.findViewById(R.id.ll_comment_bottom).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_comment_dialog_comment_content)).setText("讲得清楚");
        // Clicking outside the input closes the dialog without sending, which keeps the typed text
        // as the draft.
        input.findViewById(R.id.input_comment_dialog_container).performClick();
        detail.findViewById(R.id.ll_comment_bottom).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("讲得清楚", ((EditText) again.findViewById(R.id.input_comment_dialog_comment_content)).getText().toString());
        again.findViewById(R.id.send).performClick();
        // Waits, in this order, for the comment to reach the store, for no request to be in
        // flight, and for loading to end. Only then is the draft known to have been handled after
        // a successful send.
        StubServerRule.waitFor(() -> !rule.server.store.list("comment").isEmpty());
        StubServerRule.waitForNoCalls();
        StubServerRule.waitForLoading();
        detail.findViewById(R.id.ll_comment_bottom).performClick();
        // The newly opened input is empty, so the published text was dropped as the draft.
        assertEquals("", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_comment_dialog_comment_content)).getText().toString());
    }

    /** The screen, keeping what it enters picture-in-picture with. */
    public static class PipKept extends CourseDetailActivity {
        /**
         * Null until the screen enters picture-in-picture; afterwards, the last params passed.
         */
        PictureInPictureParams params;

        @Override
        public boolean enterPictureInPictureMode(PictureInPictureParams params) {
            // Recorded before the super call, so the params are kept even if that call throws.
            this.params = params;
            return super.enterPictureInPictureMode(params);
        }
    }
}
