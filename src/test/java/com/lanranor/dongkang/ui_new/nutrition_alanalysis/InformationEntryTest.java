/*
 * Robolectric tests for the profile-entry chain behind the nutrition analysis, run against the
 * stub server. Each step checks its input and hands everything gathered so far to the next step as
 * intent extras. The last step sends the whole profile, then starts the main page. The nickname
 * and last steps are tested for their refusals and hand-offs, and a profile screen is tested
 * against an account the server refuses. A save whose reply cannot be read must report failure and
 * keep its screen open.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.UserEndpoints;

/** Entering the profile the nutrition analysis rests on: the nickname step, and the last step saving it all. */
@RunWith(RobolectricTestRunner.class)
public class InformationEntryTest {

    /**
     * Each test gets its own stub server through this rule.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theNicknameIsCheckedThenHandedOn() throws Exception {
        // as the test page (BigTestActivityKt) starts the chain
        Intent start = new Intent(App.getContext(), InformationNickNameActivity.class).putExtra("isLian", true);
        // "isLian" set to true marks the screen as part of the chain.
        InformationNickNameActivity activity = Robolectric.buildActivity(InformationNickNameActivity.class, start).setup().get();
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // A refused tap starts no next step.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        Thread.sleep(900); // the button takes one tap in 800 ms
        activity.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationGenderActivity.class.getName(), next.getComponent().getClassName());
        // The nickname is passed on to the gender step as "mNick".
        assertEquals("张三", next.getStringExtra("mNick"));
    }

    @Test
    public void theLastStepSavesTheWholeProfile() throws Exception {
        // The last step writes to this account, so it must exist and be the one in the prefs.
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001720", "abc123");
        final long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // what the steps before hand on (nickname, gender, birthday, height, weight, strength, care labels)
        Intent intent = new Intent(App.getContext(), InformationLabelLifeActivity.class)
                .putExtra("isLian", true).putExtra("mNick", "张三").putExtra("gender", 2L)
                .putExtra("birthday", "1990-05-01").putExtra("mHeight", "170").putExtra("mWeight", "60")
                .putExtra("mStrength", "2").putStringArrayListExtra("careLabel", new ArrayList<>(Arrays.asList("1", "3")));
        final InformationLabelLifeActivity activity = Robolectric.buildActivity(InformationLabelLifeActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridView);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The life labels come from the server; until some arrive, no label can be
                // clicked.
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
            }
        });
        // no life label chosen yet: nothing is sent
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("最少选择一个标签", ShadowToast.getTextOfLatestToast());

        // A freshly built row still shares the adapter's state, so clicking its label selects the
        // first life label, stored below as "1".
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.label).performClick();
        Thread.sleep(900); // the button takes one tap in 800 ms
        activity.findViewById(R.id.tv_next).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The save is asynchronous, so the store is polled for the nickname before the
                // other fields are read.
                return "张三".equals(rule.server.store.first("user", "id", uid).get("trueName"));
            }
        });
        Map<String, Object> user = rule.server.store.first("user", "id", uid);
        // The gender extra, passed as the long 2L, is stored as sex 2L; the care labels ["1","3"]
        // are joined as "1,3".
        assertEquals(2L, user.get("sex"));
        assertEquals("170", user.get("Shengao"));
        assertEquals("1,3", user.get("labels"));
        assertEquals("1", user.get("lifeLabels"));
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek, unlike get, leaves the intent in place, so repeated polls do not use it
                // up.
                Intent main = shadowOf(activity).peekNextStartedActivity();
                return main != null && MainActivity.class.getName().equals(main.getComponent().getClassName());
            }
        });
    }

    @Test
    public void theProfileRowsWaitForAProfileTheServerGives() throws Exception {
        PrefUtil.putLong("uid", 424242L, App.getContext()); // no such user: the profile reply is a refusal
        MyInformationAlterActivity activity = Robolectric.buildActivity(MyInformationAlterActivity.class).setup().get();
        // Waits for the loading to end, so the click below happens after the profile reply was
        // refused.
        StubServerRule.waitForLoading();
        activity.findViewById(R.id.rl_shengao).performClick();
        // Without a profile from the server, tapping the height row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSaveAnsweredWithNoReplyTheAppReadsIsReported() throws Exception {
        // The stub answers this save with HTML rather than a reply the app can parse.
        rule.server.on("/json/updateInfoV2.htm", request -> "<html>busy</html>");
        InformationHeightActivity height = Robolectric.buildActivity(InformationHeightActivity.class).setup().get();
        height.findViewById(R.id.tv_right_ok).performClick();
        StubServerRule.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save leaves the height screen open.
        assertFalse(height.isFinishing());
    }
}
