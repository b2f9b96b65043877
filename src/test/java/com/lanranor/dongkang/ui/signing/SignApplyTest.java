/*
 * Walks the health-manager sign-up from the instructions screen through the problem and symptom
 * choices to SignSubmitActivity. There, two ways to pay are tried in order. The WeChat attempt
 * leaves one unpaid signApply record. The F-code attempt is first refused with an empty code; with
 * the user's seeded code it adds a second, paid record and marks the code used. A second test
 * checks that choosing every health problem leads to exactly four symptom tags.
 */
package com.lanranor.dongkang.ui.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;

/** Signing with a health manager: read the terms, choose problems and symptoms, submit and pay. */
@RunWith(RobolectricTestRunner.class)
public class SignApplyTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void applyPayByWeChatStaysUnpaidThenFCodeSigns() throws Exception {
        // The F-code is seeded for this uid, so the code typed later belongs to the signed-in
        // user.
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500001661");
        rule.server.store.add("fCode", Store.record("uid", uid, "code", "20241234"));

        // the home page's sign card opens the instructions
        final SignInstructionActivity intro = Robolectric.buildActivity(SignInstructionActivity.class,
                new Intent(App.getContext(), SignInstructionActivity.class)).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button reading 马上签约 is the sign that the instructions have loaded and
                // signing can start.
                return "马上签约".equals(((Button) intro.findViewById(R.id.id_btn_sign)).getText().toString());
            }
        });
        intro.findViewById(R.id.id_btn_sign).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        // The price travels on as the signPrice string extra into the application screen.
        assertEquals("199.00", next.getStringExtra("signPrice"));

        final SignApplyActivity apply = Robolectric.buildActivity(SignApplyActivity.class, next).setup().get();
        final TagFlowLayout health = apply.findViewById(R.id.id_fl_health);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The health tags appear only once their data has arrived, so the clicks wait for
                // at least one child.
                return health.getChildCount() > 0;
            }
        });
        // Nothing is chosen yet, so the first tap on id_tv_ok must be refused with 至少选择一个健康问题.
        apply.findViewById(R.id.id_tv_ok).performClick();
        assertEquals("至少选择一个健康问题", ShadowToast.getTextOfLatestToast());
        health.getChildAt(0).performClick();
        // With one problem chosen, the same id_tv_ok button moves on to the symptom step.
        apply.findViewById(R.id.id_tv_ok).performClick();
        final TagFlowLayout symptoms = apply.findViewById(R.id.id_fl_symptom);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return symptoms.getChildCount() > 0;
            }
        });
        // The second symptom tag is chosen; the discomfort value 乏力 checked later depends on this
        // index.
        symptoms.getChildAt(1).performClick();
        apply.findViewById(R.id.id_tv_ok).performClick(); // to the report photos (none here)
        // The fourth tap on id_tv_ok (refused, symptoms, report photos, then this one) leaves for
        // SignSubmitActivity.
        apply.findViewById(R.id.id_tv_ok).performClick();
        next = shadowOf(apply).getNextStartedActivity();
        assertEquals(SignSubmitActivity.class.getName(), next.getComponent().getClassName());

        final SignSubmitActivity submit = Robolectric.buildActivity(SignSubmitActivity.class, next).setup().get();
        // WeChat is the default way to pay; the stand-in never pays, the application stays unpaid
        submit.findViewById(R.id.ll_zhifu).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first signApply record shows the application was sent; waitForLoading then
                // lets the request settle before its fields are read.
                return !rule.server.store.list("signApply").isEmpty();
            }
        });
        StubServerRule.waitForLoading();
        Map<String, Object> unpaid = rule.server.store.list("signApply").get(0);
        // paid stays FALSE because the WeChat payment never completes in this run.
        assertEquals(Boolean.FALSE, unpaid.get("paid"));
        assertEquals("乏力", unpaid.get("discomfort"));

        // by F-code: an empty code is refused on the spot, the user's own code signs at once
        submit.findViewById(R.id.rl_code).performClick();
        // After switching to the F-code way with rl_code, paying with the code field still empty
        // gives F码不能为空.
        submit.findViewById(R.id.ll_zhifu).performClick();
        assertEquals("F码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.et_code)).setText("20241234");
        submit.findViewById(R.id.ll_zhifu).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Success shows as a dialog that holds id_tv_sign; checking for that view avoids
                // matching some earlier dialog.
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_sign) != null;
            }
        });
        TextView done = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_sign);
        assertEquals("签约成功，健康管理师将尽快与您联系", done.getText().toString());
        // Index 1 is the F-code application and index 0 is still the unpaid WeChat one, so each
        // pay attempt adds a record rather than updating the first.
        assertEquals(Boolean.TRUE, rule.server.store.list("signApply").get(1).get("paid"));
        assertTrue(Boolean.TRUE.equals(rule.server.store.first("fCode", "code", "20241234").get("used")));
    }

    /** Every health problem chosen: the symptoms that go with them are offered. */
    @Test
    public void choosingEveryHealthProblemOffersTheirSymptoms() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500001662");
        final SignApplyActivity apply = Robolectric.buildActivity(SignApplyActivity.class,
                new Intent(App.getContext(), SignApplyActivity.class)).setup().get();
        final TagFlowLayout health = apply.findViewById(R.id.id_fl_health);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return health.getChildCount() > 0;
            }
        });
        // Clicking every health tag selects all problems before moving on; the wait below then
        // expects exactly 4 symptom tags.
        for (int i = 0; i < health.getChildCount(); i++) {
            health.getChildAt(i).performClick();
        }
        apply.findViewById(R.id.id_tv_ok).performClick();
        final TagFlowLayout symptoms = apply.findViewById(R.id.id_fl_symptom);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return symptoms.getChildCount() == 4;
            }
        });
    }
}
