/*
 * Exercises the medal flow against the stub server for the one user made in setUp. It covers the
 * details page, the countdown that starts the quiz, two answered questions and the scored result.
 * It then covers the result's menu for its page and for sharing, the medal wall and the grades
 * list. Other tests cover study mode sending each answer with its own question, a medal or
 * question the server does not know, and two officer lists saved as screen pictures. Most pages
 * are built from the intent the page before them started, so each hand-off is checked too.
 */
package com.lanranor.dongkang.ui_new.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.info_new.MyGradesDareInfo;
import com.lanranor.dongkang.kotlin.BigTestActivityKt;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.UserEndpoints;

/** A medal challenge: its details, the countdown, the questions, the result, the medal wall and my grades. */
@RunWith(RobolectricTestRunner.class)
public class MedalTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * Set in setUp and used to look up what the server stored for this user.
     */
    private long uid;

    @Before
    public void setUp() {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800005555", "abc123");
        // The id comes back as a Number, so it is narrowed to long before being saved as the
        // signed-in uid.
        uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
    }

    /**
     * Reads a TextView's text as a String; a ClassCastException here means the id does not name a
     * TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** As the medal list opens a medal's details. */
    private DecorationDetailsActivity details() throws Exception {
        Intent intent = new Intent(App.getContext(), DecorationDetailsActivity.class)
                .putExtra("title", "营养官").putExtra("fid", "1").putExtra("hid", "1");
        // Waiting here lets the details reply arrive before any caller taps a button.
        DecorationDetailsActivity details = Robolectric.buildActivity(DecorationDetailsActivity.class, intent).setup().get();
        StubServerRule.waitForLoading();
        return details;
    }

    @Test
    public void winAMedal() throws Exception {
        DecorationDetailsActivity details = details();
        assertEquals("营养官", text(details, R.id.tv_Overall_title));
        // the pass score the verdict uses: 60 % of the choice questions' 25 points
        assertTrue(text(details, R.id.tv_tz_msg).contains("得分为" + 25 * 60 / 100 + "分以上"));
        details.findViewById(R.id.tv_dare_go).performClick();
        Intent toCountdown = shadowOf(details).getNextStartedActivity();
        DecorationStartActivity countdown = Robolectric.buildActivity(DecorationStartActivity.class, toCountdown).setup().get();
        // Idling the main looper for 3 s runs the countdown's delayed steps, which start the quiz,
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toQuiz = shadowOf(countdown).getNextStartedActivity();
        assertEquals("medal", toQuiz.getStringExtra("type"));

        DareQuestionActivity quiz = Robolectric.buildActivity(DareQuestionActivity.class, toQuiz).setup().get();
        StubServerRule.waitForLoading();
        ListView answers = quiz.findViewById(R.id.list_view);
        // Two rounds, each picking the first answer and tapping next. The 1.1 s sleep keeps the
        // taps on next more than a second apart.
        for (int i = 0; i < 2; i++) {
            answers.performItemClick(null, 0, 0);
            Thread.sleep(1100);
            quiz.findViewById(R.id.tv_next).performClick();
        }
        // peek rather than get, so the intent stays queued for the result page built below.
        StubServerRule.waitFor(() -> shadowOf(quiz).peekNextStartedActivity() != null);
        DecorationResultActivity result = Robolectric.buildActivity(DecorationResultActivity.class,
                shadowOf(quiz).getNextStartedActivity()).setup().get();
        StubServerRule.waitForLoading();
        // 15 is also 25 * 60 / 100 in integer arithmetic, so the two answers reach the pass mark
        // exactly. The single stored answer record shows the quiz was sent once.
        assertEquals("15", text(result, R.id.tv_score));
        assertEquals(1, rule.server.store.find("medalAnswer", "uid", uid).size());

        // the menu: 评测结果 opens the result's page (its medal and score), 分享好友 hands WeChat the result's address
        Object ufid = rule.server.store.find("medalAnswer", "uid", uid).get(0).get("id");
        result.findViewById(R.id.im_overall_right1).performClick();
        // The menu is a popup window, so its items are found through the latest popup the
        // application recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tx_lb).performClick();
        Intent page = shadowOf(result).getNextStartedActivity();
        assertEquals(WebViewX5Activity.class.getName(), page.getComponent().getClassName());
        // The page address points at the stub server, so opening it fetches the HTML the page
        // would show.
        try (InputStream in = new URL(page.getStringExtra("path")).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("营养官") && html.contains("得分：15"));
        }
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package makes the app see the chat app as installed. The storage
        // permissions are granted before the share is tried.
        shadowOf(App.getContext().getPackageManager()).installPackage(weChat);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Thread.sleep(900);
        result.findViewById(R.id.im_overall_right1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tx_fx).performClick();
        GroupTestSupport.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "微信").performClick();
        Intent shared = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text must carry the stored answer record's id as ufid, the same id read from
        // the store above.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("ufid=" + ufid));

        MyMedalWallActivity wall = Robolectric.buildActivity(MyMedalWallActivity.class,
                new Intent(App.getContext(), MyMedalWallActivity.class)).setup().get();
        StubServerRule.waitForLoading();
        // The wall counts the one medal just won.
        assertEquals("1", text(wall, R.id.tv_wall_num));

        // A fresh details page for a medal this user has already won.
        DecorationDetailsActivity won = details();
        won.findViewById(R.id.tv_dare_go).performClick();
        // Tapping go again now starts nothing.
        assertNull(shadowOf(won).getNextStartedActivity());

        won.findViewById(R.id.tv_right_ok).performClick();
        MyGradesDareActivity grades = Robolectric.buildActivity(MyGradesDareActivity.class,
                shadowOf(won).getNextStartedActivity()).setup().get();
        // Idling the main looper for 600 ms runs any delayed main-thread work the grades page
        // queued before the list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final EasyRecyclerView rows = grades.findViewById(R.id.recycler_view);
        StubServerRule.waitFor(() -> ((RecyclerArrayAdapter) rows.getAdapter()).getCount() == 1);
        // The only grade row carries the same score of 15.
        assertEquals("15", ((MyGradesDareInfo.DataBean) ((RecyclerArrayAdapter) rows.getAdapter()).getItem(0)).score);
    }

    @Test
    public void eachStudyQuestionIsSentWithItsOwnAnswerOnly() throws Exception {
        DecorationDetailsActivity details = details();
        details.findViewById(R.id.tv_study_go).performClick();
        DareQuestionActivity study = Robolectric.buildActivity(DareQuestionActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        StubServerRule.waitForLoading();
        ListView answers = study.findViewById(R.id.list_view);
        // The first answer is sent with no pause, because the next tap here is the first one on
        // this page.
        answers.performItemClick(null, 0, 0);
        study.findViewById(R.id.tv_next).performClick();
        // Waits until the stub server has no call in flight, so the first answer is stored before
        // moving on.
        StubServerRule.waitForNoCalls();
        // This button moves study on to the next question before it is answered.
        study.findViewById(R.id.tv_overall_right).performClick();
        answers.performItemClick(null, 0, 0);
        Thread.sleep(1100);
        study.findViewById(R.id.tv_next).performClick();
        StubServerRule.waitForNoCalls();
        List<Map<String, Object>> sent = rule.server.store.find("studyAnswer", "uid", uid);
        // The second stored answer belongs to question "2", so each answer went with the question
        // shown and not with the first one.
        assertEquals("2", sent.get(1).get("qid"));
        // After the last question the right button reads 完成.
        assertEquals("完成", text(study, R.id.tv_overall_right));
    }

    /** A medal or a question the server no longer knows (status 0, an empty body): nothing starts, nothing breaks. */
    @Test
    public void aMedalOrQuestionTheServerNoLongerKnows() throws Exception {
        // Only hid 9 is passed, with no title or fid, and the server knows no such medal.
        DecorationDetailsActivity details = Robolectric.buildActivity(DecorationDetailsActivity.class,
                new Intent(App.getContext(), DecorationDetailsActivity.class).putExtra("hid", "9")).setup().get();
        StubServerRule.waitForLoading();
        details.findViewById(R.id.tv_study_go).performClick();
        details.findViewById(R.id.tv_dare_go).performClick();
        // Neither button starts anything when the details reply is empty.
        assertNull(shadowOf(details).getNextStartedActivity());

        // Question 9 is unknown too. The test passes if setup and the empty reply raise nothing,
        // since nothing is asserted.
        Robolectric.buildActivity(ShowQuestionActivity.class,
                new Intent(App.getContext(), ShowQuestionActivity.class).putExtra("hid", "1").putExtra("qid", "9")).setup();
        StubServerRule.waitForLoading();
    }

    /** The family health officers (nothing in the app opens this page; started as the system would). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFamilyHealthOfficersListTheirMedals() throws Exception {
        final DecorationListActivity officers = Robolectric.buildActivity(DecorationListActivity.class,
                new Intent(App.getContext(), DecorationListActivity.class)).setup().get();
        StubServerRule.waitForLoading();
        final GridView grid = officers.findViewById(R.id.grid_view);
        // Waiting for a first cell with a height keeps the saved picture from being empty.
        GroupTestSupport.waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0).getHeight() > 0);
        assertTrue(grid.getAdapter().getCount() > 0);
        // The layout params type shows im_t sits in a RelativeLayout.
        assertTrue(officers.findViewById(R.id.im_t).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertEquals("家庭健康官", text(officers, R.id.tv_Overall_title));
        ScreenPictures.save(officers, "DecorationListActivity");
    }

    /** The paged list of the officers, as the test page's entry 29 opens it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTestPageOpensThePagedOfficersList() throws Exception {
        BigTestActivityKt tests = Robolectric.buildActivity(BigTestActivityKt.class,
                new Intent(App.getContext(), BigTestActivityKt.class)).setup().get();
        ((GridView) tests.findViewById(R.id.gridview)).performItemClick(null, 29, 29);
        // The grid was clicked at position and id 29 with a null view, which is enough for its
        // item listener; the intent it started is read here.
        Intent opened = shadowOf(tests).getNextStartedActivity();
        assertEquals(DecorationListPageActivity.class.getName(), opened.getComponent().getClassName());

        DecorationListPageActivity officers = Robolectric.buildActivity(DecorationListPageActivity.class, opened).setup().get();
        final EasyRecyclerView rows = officers.findViewById(R.id.recyclerView);
        // At least one row must come from the server before the layout is checked.
        GroupTestSupport.waitForItems(rows, 1);
        GroupTestSupport.waitFor(() -> rows.getRecyclerView().getChildCount() > 0
                && rows.getRecyclerView().getChildAt(0).getHeight() > 0);
        assertTrue(officers.findViewById(R.id.im_t).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        ScreenPictures.save(officers, "DecorationListPageActivity");
    }
}
