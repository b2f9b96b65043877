package com.lanranor.dongkang.ui_new.dare_punch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.UserEndpoints;

/** A habit dare: the list, its questions, the result and the habit it adds. */
@RunWith(RobolectricTestRunner.class)
public class DareTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    private long uid;

    @Before
    public void setUp() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800004444", "abc123");
        uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        PrefUtil.putLong("bf_uid", uid, App.getContext()); // as LoginActivity: the home tab restores "uid" from it
        // EventBus.getDefault() is static: screens of earlier tests, never destroyed, would still get UpdateHome.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The buttons take a second tap only after a second (NoDoubleClickListener). */
    private static void pause() throws InterruptedException {
        Thread.sleep(1100);
    }

    @Test
    public void answerADareAndAddItsHabit() throws Exception {
        // the home tab (HostedFragment_20190306, the base of MainActivity's first tab): 健康打卡's "more"
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServerRule.waitForLoading();
        main.findViewById(R.id.im_punch_more).performClick();
        Intent toDares = shadowOf(main).getNextStartedActivity();
        assertEquals(DareListActivity.class.getName(), toDares.getComponent().getClassName());
        DareListActivity list = Robolectric.buildActivity(DareListActivity.class, toDares).setup().get();
        StubServerRule.waitForLoading();
        GridView dares = list.findViewById(R.id.grid_view);
        dares.performItemClick(null, 0, 0);
        Intent toQuestions = shadowOf(list).getNextStartedActivity();
        assertEquals("blue", toQuestions.getStringExtra("type"));

        DareQuestionActivity quiz = Robolectric.buildActivity(DareQuestionActivity.class, toQuestions).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("/2", text(quiz, R.id.tv_q_max));
        quiz.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        ListView answers = quiz.findViewById(R.id.list_view);
        answers.performItemClick(null, 0, 0);
        pause();
        quiz.findViewById(R.id.tv_next).performClick();
        assertEquals("完成", text(quiz, R.id.tv_next));
        answers.performItemClick(null, 0, 0);
        pause();
        quiz.findViewById(R.id.tv_next).performClick();
        StubServerRule.waitFor(() -> shadowOf(quiz).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(quiz).getNextStartedActivity();
        assertEquals("1", toResult.getStringExtra("xid"));

        DareResultActivity result = Robolectric.buildActivity(DareResultActivity.class, toResult).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("22:30前睡觉", text(result, R.id.tv_dk_title));
        result.findViewById(R.id.tv_dk_add).performClick();
        StubServerRule.waitForLoading();
        Map<String, Object> habit = rule.server.store.first("xgHabit", "keeper", uid);
        assertEquals("11", habit.get("hdId"));

        DareListActivity again = Robolectric.buildActivity(DareListActivity.class,
                new Intent(App.getContext(), DareListActivity.class)).setup().get();
        StubServerRule.waitForLoading();
        ((GridView) again.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
