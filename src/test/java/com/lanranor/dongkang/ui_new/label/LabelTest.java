/*
 * Walks the personal labels through their whole cycle. A new user with no labels sees the add
 * button and taps it, then goes through the four steps of LabelTwoActivity, picking one label in
 * each, and the choices are saved on the server. The steps' result is then handed back to the
 * first page through receiveResult, because each activity here is built on its own. The page must
 * then show the button's new text and all four labels.
 */
package com.lanranor.dongkang.ui_new.label;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.UserEndpoints;

/** The personal labels (LabelOneActivity, as the system starts it): none yet, chosen in the four steps, then shown. */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /** Picks the label with this text in the step shown (its tag view takes the tap). */
    private static void pick(LabelTwoActivity steps, String label) {
        ((View) GroupTestSupport.withText(steps.findViewById(R.id.label_xuan), label).getParent()).performClick();
    }

    private static void next(LabelTwoActivity steps) throws InterruptedException {
        // Without this pause a second tap within the same second would not advance the step.
        Thread.sleep(1100); // the button takes one tap a second
        steps.findViewById(R.id.tv_next).performClick();
    }

    @Test
    public void chooseALabelInEachStepAndSeeThemListed() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001791", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        LabelOneActivity mine = Robolectric.buildActivity(LabelOneActivity.class,
                new Intent(App.getContext(), LabelOneActivity.class)).setup().get();
        StubServerRule.waitForLoading();
        TextView button = mine.findViewById(R.id.tv_next);
        assertEquals("添加个性化标签", button.getText().toString());

        button.performClick();
        // The first page starts the steps for a result, and this record keeps the request so the
        // result can be passed back later.
        ShadowActivity.IntentForResult toSteps = shadowOf(mine).getNextStartedActivityForResult();
        LabelTwoActivity steps = Robolectric.buildActivity(LabelTwoActivity.class, toSteps.intent).setup().get();
        StubServerRule.waitFor(() -> GroupTestSupport.withText(steps.findViewById(R.id.label_xuan), "上班族") != null);
        // Tapping next with nothing picked must not move on; it shows the toast checked below
        // instead.
        steps.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择最少一个标签", ShadowToast.getTextOfLatestToast());
        pick(steps, "上班族");
        next(steps);
        pick(steps, "久坐办公");
        next(steps);
        pick(steps, "经常熬夜");
        next(steps);
        pick(steps, "减脂");
        next(steps);
        // The last next saves the labels and closes the steps, so waiting on isFinishing means the
        // save reply has been handled.
        StubServerRule.waitFor(steps::isFinishing);
        // This is the stored value the four picks produce, compared exactly as it is.
        assertEquals("a1,b1,c1,1", rule.server.store.first("user", "id", me.get("id")).get("labels"));

        shadowOf(mine).receiveResult(toSteps.intent, shadowOf(steps).getResultCode(), shadowOf(steps).getResultIntent());
        // The button's text changes only once the page has reloaded the labels after the result.
        StubServerRule.waitFor(() -> "修改个性化标签".contentEquals(button.getText()));
        for (String label : new String[]{"上班族", "久坐办公", "经常熬夜", "减脂"}) {
            assertEquals(label, ((TextView) GroupTestSupport.withText(mine.findViewById(R.id.label_xuan), label)).getText().toString());
        }
    }
}
