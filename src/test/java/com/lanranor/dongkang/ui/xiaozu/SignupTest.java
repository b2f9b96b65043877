/*
 * Checks signing up to notice pid "12". XiaoZuSignupListActivity opens XiaoZuAddSignupActivity for
 * a result. A complete form stores an activityApply record with that pid, the name and the
 * signed-in uid, and finishes the add screen. Once the result is handed back, the list reloads and
 * shows the sign-up. A form with no phone is refused with a toast, and nothing is stored.
 */
package com.lanranor.dongkang.ui.xiaozu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** Signing up to a group's sign-up notice: the list of my sign-ups and a new one. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Taps the list's add button, checks that the intent started for a result targets
     * XiaoZuAddSignupActivity, and builds that screen from it.
     */
    private XiaoZuAddSignupActivity addFrom(XiaoZuSignupListActivity list) {
        list.findViewById(R.id.im_share).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(XiaoZuAddSignupActivity.class.getName(), add.getComponent().getClassName());
        return Robolectric.buildActivity(XiaoZuAddSignupActivity.class, add).setup().get();
    }

    @Test
    public void signUpToANotice() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500001515");
        XiaoZuSignupListActivity list = Robolectric.buildActivity(XiaoZuSignupListActivity.class,
                new Intent(App.getContext(), XiaoZuSignupListActivity.class).putExtra("pid", "12")).setup().get();
        // Lets the list's first load finish before the add button is used.
        GroupTestSupport.waitForLoading();

        list.findViewById(R.id.im_share).performClick();
        // The intent is kept here rather than going through addFrom, because receiveResult below
        // needs the same intent to match the request.
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        XiaoZuAddSignupActivity add = Robolectric.buildActivity(XiaoZuAddSignupActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13500001515");
        add.findViewById(R.id.tv_overall_right).performClick();
        // Polls the store until the app's request has created an apply record; waitForLoading then
        // lets the reply be handled before the finishing check.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("activityApply").isEmpty();
            }
        });
        GroupTestSupport.waitForLoading();
        Map<String, Object> apply = rule.server.store.list("activityApply").get(0);
        assertEquals("12", apply.get("pid"));
        assertEquals("王芳", apply.get("userName"));
        // The uid comes back as some Number, so it is compared as a long.
        assertEquals(uid, ((Number) apply.get("uid")).longValue());
        assertTrue(add.isFinishing());

        // back on the list, which reloads and shows the sign-up
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        final EasyRecyclerView rows = (EasyRecyclerView) list.findViewById(R.id.recycler_view);
        GroupTestSupport.waitForItems(rows, 1);
        assertEquals("王芳", ((TextView) GroupTestSupport.row(rows, 0, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aSignUpNeedsAPhone() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500001616");
        XiaoZuSignupListActivity list = Robolectric.buildActivity(XiaoZuSignupListActivity.class,
                new Intent(App.getContext(), XiaoZuSignupListActivity.class).putExtra("pid", "12")).setup().get();
        XiaoZuAddSignupActivity add = addFrom(list);
        ((EditText) add.findViewById(R.id.et_name)).setText("王芳");
        add.findViewById(R.id.tv_overall_right).performClick();
        // The toast is asserted right after the click, and the empty store shows that no request
        // got through.
        assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("activityApply").isEmpty());
    }
}
