/*
 * Drives the habit dare flow end to end under Robolectric against the stub server. The home tab's
 * punch "more" button opens the dare list, the first dare opens a two-question quiz, and the
 * quiz's submit opens a result screen that can add the dare's habit. setUp signs in a fresh user
 * and resets the event bus before each test. openFirstDare hands its quiz to answer, which returns
 * the result screen, so tests call them in that order. Each test ends by opening the list again to
 * see whether the dare is still offered, which depends on what the server stored for the user.
 */
package com.lanranor.dongkang.ui_new.dare_punch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.UserEndpoints;

/** A habit dare: the list, its questions, the result and the habit it adds. */
@RunWith(RobolectricTestRunner.class)
public class DareTest {

    /**
     * The rule's server and its store are what every helper and assertion below reads from and
     * writes to.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();
    private long uid;

    @Before
    public void setUp() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800004444", "abc123");
        // The store hands the id back as a Number, so it is widened to long whatever boxed type it
        // holds.
        uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        PrefUtil.putLong("bf_uid", uid, App.getContext()); // as LoginActivity: the home tab restores "uid" from it
        // EventBus.getDefault() is static: screens of earlier tests, never destroyed, would still get UpdateHome.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault() builds a new bus with no
        // subscribers, so only this test's screens receive events.
        bus.set(null, null);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The buttons take a second tap only after a second (NoDoubleClickListener). */
    private static void pause() throws InterruptedException {
        // 1100 ms leaves a margin over the one-second guard, so the tap that follows is not
        // swallowed.
        Thread.sleep(1100);
    }

    /** From the home tab (HostedFragment_20190306, the base of MainActivity's first tab): 健康打卡's "more", the first dare. */
    private static DareQuestionActivity openFirstDare() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab loads its data from the server in the background, so the button is tapped
        // only once loading has settled.
        StubServerRule.waitForLoading();
        main.findViewById(R.id.im_punch_more).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each check
        // reads the screen just started and not an older one.
        Intent toDares = shadowOf(main).getNextStartedActivity();
        assertEquals(DareListActivity.class.getName(), toDares.getComponent().getClassName());
        // Robolectric does not launch started activities, so each next screen is built by hand
        // from the intent the previous one fired.
        DareListActivity list = Robolectric.buildActivity(DareListActivity.class, toDares).setup().get();
        StubServerRule.waitForLoading();
        GridView dares = list.findViewById(R.id.grid_view);
        // Position 0 is the first dare in the grid.
        dares.performItemClick(null, 0, 0);
        Intent toQuestions = shadowOf(list).getNextStartedActivity();
        assertEquals("blue", toQuestions.getStringExtra("type"));

        DareQuestionActivity quiz = Robolectric.buildActivity(DareQuestionActivity.class, toQuestions).setup().get();
        StubServerRule.waitForLoading();
        // The max label shows the question count after a slash, so "/2" confirms the two questions
        // answer() expects.
        assertEquals("/2", text(quiz, R.id.tv_q_max));
        return quiz;
    }

    /** Answers the two questions with these answers (rows of each list) and opens the result the quiz goes on to. */
    private static DareResultActivity answer(DareQuestionActivity quiz, int first, int second) throws Exception {
        ListView answers = quiz.findViewById(R.id.list_view);
        answers.performItemClick(null, first, 0);
        // The wait separates the two taps on the guarded next button, which would otherwise come
        // within the same second.
        pause();
        quiz.findViewById(R.id.tv_next).performClick();
        // After the first next the button shows the last-question label, proving the quiz moved to
        // question two before it is answered.
        assertEquals("完成", text(quiz, R.id.tv_next));
        answers.performItemClick(null, second, 0);
        pause();
        quiz.findViewById(R.id.tv_next).performClick();
        // The submit goes to the server off the main thread; peek polls without taking the intent,
        // which is then taken on the next line.
        StubServerRule.waitFor(() -> shadowOf(quiz).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(quiz).getNextStartedActivity();
        // xid is the dare the result screen loads; the first dare in the list has "1".
        assertEquals("1", toResult.getStringExtra("xid"));
        DareResultActivity result = Robolectric.buildActivity(DareResultActivity.class, toResult).setup().get();
        StubServerRule.waitForLoading();
        return result;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void answerADareAndAddItsHabit() throws Exception {
        DareQuestionActivity quiz = openFirstDare();
        // on the screen: the answers' rows, and under them the title and the next button
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView answers = quiz.findViewById(R.id.list_view);
        assertTrue(answers.getHeight() > 0 && answers.getChildCount() > 0);
        int[] at = new int[2];
        quiz.findViewById(R.id.tv_next).getLocationOnScreen(at);
        // The next button's top edge lies inside the window's height, so the answer rows have not
        // pushed it off screen.
        assertTrue(at[1] < quiz.getWindow().getDecorView().getHeight());
        ScreenPictures.save(quiz, "DareQuestionActivity");
        quiz.findViewById(R.id.tv_next).performClick();
        // Next with no answer picked is refused with a toast and the quiz stays on question one.
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        // 每天都吃 (10 points), 蔬菜 (5): 15 of the 25, the 60 % a dare asks for
        DareResultActivity result = answer(quiz, 0, 0);
        // 15 meets the threshold, so the content line reports success with the score and the habit
        // the dare leads to.
        assertEquals("挑战成功！得分15分，坚持22:30前睡觉，养成好习惯", text(result, R.id.tv_content));
        assertEquals("22:30前睡觉", text(result, R.id.tv_dk_title));
        result.findViewById(R.id.tv_dk_add).performClick();
        StubServerRule.waitForLoading();
        // Adding the habit writes an xgHabit row with this user as keeper; hdId "11" is the habit
        // the first dare links to.
        Map<String, Object> habit = rule.server.store.first("xgHabit", "keeper", uid);
        assertEquals("11", habit.get("hdId"));

        DareListActivity again = Robolectric.buildActivity(DareListActivity.class,
                new Intent(App.getContext(), DareListActivity.class)).setup().get();
        StubServerRule.waitForLoading();
        ((GridView) again.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        // A dare already passed starts no screen when tapped again, so nothing is queued.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void wrongAnswersFailTheDare() throws Exception {
        // 从来不吃 (0 points), 油炸食品 (0)
        DareResultActivity result = answer(openFirstDare(), 2, 2);
        // 0 + 0 = 0 falls short of the 15 a pass needs, so the result names the shortfall.
        assertEquals("挑战失败！得分0分，未达到15分，再试一次吧", text(result, R.id.tv_content));

        // the dare is not done: the list offers it again
        DareListActivity again = Robolectric.buildActivity(DareListActivity.class,
                new Intent(App.getContext(), DareListActivity.class)).setup().get();
        StubServerRule.waitForLoading();
        ((GridView) again.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        // Unlike after a pass, a tap on the failed dare opens its quiz again.
        assertEquals(DareQuestionActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
