/*
 * Runs the try-out screens against the stub server. The first test goes from the list to the
 * second try-out's details and then to the apply page. Each screen is built from the intent the
 * previous one started, and the test checks the ids, names and prices carried along. The second
 * test opens the same details as a guest, where applying starts the login screen. It then opens
 * them as a user with a stored application, where applying shows a dialog and starts nothing.
 */
package com.lanranor.dongkang.ui.tryout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Try-outs: the list, one try-out's details, applying for it; a guest is sent to log in, a second application refused. */
@RunWith(RobolectricTestRunner.class)
public class TryoutListctivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void pickATryoutAndApply() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001741", "abc123");
        long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());

        // as the test page (BigTestActivityKt) opens it
        TryoutListctivity list = Robolectric.buildActivity(TryoutListctivity.class,
                new Intent(App.getContext(), TryoutListctivity.class)).setup().get();
        final ListView goods = (ListView) list.findViewById(R.id.list_tryout_goods);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub server holds two try-outs, and the test waits until both are in the
                // adapter.
                return goods.getAdapter() != null && goods.getAdapter().getCount() == 2;
            }
        });
        // Position 1 is the second try-out; a null view is enough to fire the click listener,
        // which starts the details screen with tid "2".
        goods.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("tid"));

        final TryoutDetailActivity details = Robolectric.buildActivity(TryoutDetailActivity.class, detail).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "电子血压计".equals(((TextView) details.findViewById(R.id.tv_shops_name)).getText().toString());
            }
        });
        // The details screen shows the price followed by a space and 元, while the apply page later
        // shows the same number bare.
        assertEquals("49.0 元", ((TextView) details.findViewById(R.id.tv_price)).getText().toString());
        details.findViewById(R.id.btn_apply).performClick();
        Intent apply = shadowOf(details).getNextStartedActivity();
        assertEquals(ApplyTryoutActivity.class.getName(), apply.getComponent().getClassName());
        // The apply intent carries the goods id "102", as text, under "gid".
        assertEquals("102", apply.getStringExtra("gid"));

        final ApplyTryoutActivity applying = Robolectric.buildActivity(ApplyTryoutActivity.class, apply).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "电子血压计".equals(((TextView) applying.findViewById(R.id.tv_goods_name)).getText().toString());
            }
        });
        assertEquals("49.0", ((TextView) applying.findViewById(R.id.tv_try_price)).getText().toString());
    }

    @Test
    public void aGuestLogsInAndAnApplicantIsToldItIsTaken() throws Exception {
        // No uid has been stored in this test yet, so the details screen opens for a guest.
        Intent detail = new Intent(App.getContext(), TryoutDetailActivity.class).putExtra("tid", "1");
        final TryoutDetailActivity guest = Robolectric.buildActivity(TryoutDetailActivity.class, detail).setup().get();
        StubServerRule.waitForLoading();
        guest.findViewById(R.id.btn_apply).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001742", "abc123");
        long uid = ((Number) me.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // An application for try-out 1 by this user is put straight into the store before the
        // screen is rebuilt.
        rule.server.store.add("tryoutApply", Store.record("uid", uid, "tid", 1));
        // The same intent is reused for a new details screen, which now loads for the stored user.
        final TryoutDetailActivity applied = Robolectric.buildActivity(TryoutDetailActivity.class, detail).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The applicant count reads "1", from the one stored application, which shows the
                // screen has loaded.
                return "1".equals(((TextView) applied.findViewById(R.id.tv_num_pep)).getText().toString());
            }
        });
        applied.findViewById(R.id.btn_apply).performClick();
        // waitForDialog returns the shown dialog's message: the already-applied notice takes the
        // place of the apply page.
        assertEquals("你的申请已受理，请在[我的试用]界面查看详情！", StubServerRule.waitForDialog());
        // getNextStartedActivity returns null here, so nothing was started from this screen.
        assertEquals(null, shadowOf(applied).getNextStartedActivity());
    }
}
