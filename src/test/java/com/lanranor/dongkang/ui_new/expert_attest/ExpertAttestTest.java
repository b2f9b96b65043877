package com.lanranor.dongkang.ui_new.expert_attest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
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

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * Job 5: the expert attestation. The ID card step refuses what is missing; from the certificate step
 * (as the ID card step opens it, with the application's amid) to the fee, paid by WeChat: stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertAttestTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    private long uid;

    @Before
    public void setUp() {
        uid = ((Number) UserEndpoints.addUser(rule.server.store, "13800001414", "abc123").get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(weixin);
    }

    @Test
    public void idCardStepRefusesMissingFields() {
        ExpertAttestIDcardActivity idCard = Robolectric.buildActivity(ExpertAttestIDcardActivity.class,
                new Intent(App.getContext(), ExpertAttestIDcardActivity.class)).setup().get();
        idCard.findViewById(R.id.id_btn_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) idCard.findViewById(R.id.et_name)).setText("李四");
        ((EditText) idCard.findViewById(R.id.et_name_title)).setText("营养师");
        ((EditText) idCard.findViewById(R.id.id_et_desc)).setText("十年临床营养工作");
        idCard.findViewById(R.id.id_btn_submit).performClick();
        assertEquals("请上传手持身份证照片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rule.server.store.list("mavinApply").size());
    }

    @Test
    public void payTheAttestationFeeStaysUnpaid() throws Exception {
        Object amid = rule.server.store.add("mavinApply", Store.record("uid", uid, "trueName", "李四", "title", "营养师",
                "sfz", "12", "paid", false)).get("id");
        ExpertAttestCertificateActivity certificate = Robolectric.buildActivity(ExpertAttestCertificateActivity.class,
                new Intent(App.getContext(), ExpertAttestCertificateActivity.class).putExtra("amid", String.valueOf(amid))).setup().get();
        certificate.findViewById(R.id.id_btn_submit).performClick();
        assertEquals("请上传证书", ShadowToast.getTextOfLatestToast());
        certificate.findViewById(R.id.tv_overall_right).performClick();
        Intent toPay = shadowOf(certificate).getNextStartedActivity();

        ExpertAttestPayActivity pay = Robolectric.buildActivity(ExpertAttestPayActivity.class, toPay).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("¥99", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(2, ((LinearLayout) pay.findViewById(R.id.ll_liyou)).getChildCount());
        pay.findViewById(R.id.tv_go_pay).performClick();
        StubServerRule.waitFor(() -> !rule.server.store.list("mavinPay").isEmpty());
        StubServerRule.waitForLoading();
        assertEquals(Boolean.FALSE, rule.server.store.first("mavinPay", "amid", amid).get("paid"));
        assertFalse(pay.isFinishing());
        assertEquals(Boolean.FALSE, rule.server.store.first("mavinApply", "id", amid).get("paid"));
    }
}
