/*
 * Fills and submits the enterprise registration screen under Robolectric against the stub server.
 * Both pickers are separate screens started for a result; pick builds each one from the edit
 * screen's queued intent, taps a row and feeds the result back, which is how the edit screen's
 * type and scale fields get set. The test then checks that a malformed email blocks the send, and
 * that a corrected one stores a company row for the signed-in user and moves on to the success
 * screen.
 */
package com.lanranor.dongkang.ui_new.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Registering an enterprise: industry type and staff scale picked from the server's lists, then sent. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseEditActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void enterpriseIsRegisteredAfterTheEmailIsCorrected() throws Exception {
        // The id returned is the uid the stored company row must carry.
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001616");
        EnterpriseEditActivity edit = Robolectric.buildActivity(EnterpriseEditActivity.class).setup().get();

        edit.findViewById(R.id.et_type).performClick();
        pick(edit, EnterpriseTypeActivity.class, 2);
        // Row 2 of the industry list shows as its label here; the value stored for it is checked
        // after the send.
        assertEquals("制造业", ((TextView) edit.findViewById(R.id.et_type)).getText().toString());
        edit.findViewById(R.id.et_num).performClick();
        pick(edit, EnterpriseNumActivity.class, 0);
        assertEquals("1-9人", ((TextView) edit.findViewById(R.id.et_num)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_name)).setText("健康科技有限公司");
        ((EditText) edit.findViewById(R.id.et_email)).setText("hr@company");
        edit.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        // The email check happens before any request, so the store has no company row yet.
        assertTrue(rule.server.store.list("company").isEmpty());

        Thread.sleep(850); // the submit button ignores a second tap within 800 ms
        ((EditText) edit.findViewById(R.id.et_email)).setText("hr@company.com");
        edit.findViewById(R.id.tv_submit).performClick();
        // The send is asynchronous, so the test polls the store until the row appears.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("company").isEmpty();
            }
        });
        List<Map<String, Object>> companies = rule.server.store.find("company", "uid", uid);
        assertEquals("健康科技有限公司", companies.get(0).get("companyName"));
        // The stored values differ from the labels shown in the fields ("制造" against "制造业", "1-9"
        // against "1-9人").
        assertEquals("制造", companies.get(0).get("hylxId"));
        assertEquals("1-9", companies.get(0).get("qygmId"));
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishes once the server has answered; only after that is the success
                // screen's intent checked.
                return edit.isFinishing();
            }
        });
        assertEquals(EnterpriseSuccessActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the picker the edit screen started, taps row position, hands its answer back. */
    private static void pick(EnterpriseEditActivity edit, Class<? extends Activity> picker, int position) throws Exception {
        // Reading the queued request also removes it, so the second pick sees the second picker's
        // intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, started.intent).setup().get();
        EasyRecyclerView list = screen.findViewById(R.id.recyclerView);
        // The picker loads its rows from the server; waiting for position + 1 items makes sure the
        // tapped row exists.
        GroupTestSupport.waitForItems(list, position + 1);
        GroupTestSupport.row(list, position, 0).performClick();
        // A row tap finishes the picker with its result already set.
        assertTrue(screen.isFinishing());
        Intent answer = shadowOf(screen).getResultIntent();
        // receiveResult matches the intent to its request code and calls the edit screen's
        // onActivityResult, as the system would on return.
        shadowOf(edit).receiveResult(started.intent, shadowOf(screen).getResultCode(), answer);
    }
}
