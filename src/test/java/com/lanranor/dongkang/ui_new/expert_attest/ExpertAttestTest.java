/*
 * Walks the expert attestation screens under Robolectric against a stub server. setUp adds a user,
 * stores its id under the uid preference, and registers a package with the shadow package manager
 * so the app finds it installed. The first test submits the ID card step repeatedly, collecting
 * each refusal, then picks a photo and follows the started intent into the certificate step; the
 * store's upload and mavinApply records must then hold the uploaded ids. The second test seeds an
 * unpaid application and goes from the certificate step to the fee screen and its payment call.
 */
package com.lanranor.dongkang.ui_new.expert_attest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * Job 5: the expert attestation. The ID card step refuses what is missing, then uploads the photo
 * (Qiniu stand-in) and keeps the application (checkApply); the certificate step uploads the
 * certificate (saveApplyMavin). From the certificate step
 * (as the ID card step opens it, with the application's amid) to the fee, paid by WeChat: stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertAttestTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * This is the current user's id, set in setUp and used to find the application that this
     * user's submission created.
     */
    private long uid;

    @Before
    public void setUp() {
        // The id is read as a Number and widened with longValue(), because its boxed type in the
        // store is not fixed here.
        uid = ((Number) UserEndpoints.addUser(rule.server.store, "13800001414", "abc123").get("id")).longValue();
        // Putting the id under the uid preference makes it the current user for the screens built
        // later, and the mavinApply lookup below filters on this same id.
        PrefUtil.putLong("uid", uid, App.getContext());
        // A package record holding only a name is installed in the shadow package manager, so any
        // installed-app check for that name succeeds during the pay test.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(weixin);
    }

    /** Taps the add-photo cell and returns a picture from the photo picker it opens. */
    private static void pickPhoto(Activity screen) throws Exception {
        // The permissions are granted first, so that no permission request stands between the tap
        // and the picker start read below.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView grid = screen.findViewById(R.id.grid_view);
        // The add-photo cell is the last item of the grid's adapter, so its view is fetched at
        // position getCount() - 1.
        View cell = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        cell.findViewById(R.id.iv_add).performClick();
        // nanoTime in the file name keeps each call's file distinct, since both steps of the first
        // test write into the same app cache directory.
        File photo = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 bitmap is enough to put a real PNG file on disk for the upload to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // getNextStartedActivity pops the picker intent that the tap started. receiveResult hands
        // it back with RESULT_OK and the file's path under PhotoPicker's selected-photos key.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
    }

    @Test
    public void idCardAndCertificateStepsUploadThePhotos() throws Exception {
        final ExpertAttestIDcardActivity idCard = Robolectric.buildActivity(ExpertAttestIDcardActivity.class,
                new Intent(App.getContext(), ExpertAttestIDcardActivity.class)).setup().get();
        idCard.findViewById(R.id.id_btn_submit).performClick();
        // With nothing filled in, the first refusal is for the missing name.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) idCard.findViewById(R.id.et_name)).setText("李四");
        ((EditText) idCard.findViewById(R.id.et_name_title)).setText("营养师");
        ((EditText) idCard.findViewById(R.id.id_et_desc)).setText("十年临床营养工作");
        idCard.findViewById(R.id.id_btn_submit).performClick();
        // With the name, title and description filled but no photo, the refusal moves on to the
        // photo, and no mavinApply record may exist yet.
        assertEquals("请上传手持身份证照片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rule.server.store.list("mavinApply").size());

        pickPhoto(idCard);
        idCard.findViewById(R.id.id_btn_submit).performClick();
        // A started activity is the sign that the submission finished; peek leaves the intent in
        // place so the certificate step can be built from it.
        StubServerRule.waitFor(() -> shadowOf(idCard).peekNextStartedActivity() != null);
        Map<String, Object> apply = rule.server.store.first("mavinApply", "uid", uid);
        assertEquals("李四", apply.get("trueName"));
        // sfz must hold the id of the first upload record; both sides go through String.valueOf
        // because their stored types may differ.
        assertEquals(String.valueOf(rule.server.store.list("upload").get(0).get("id")), String.valueOf(apply.get("sfz")));

        // The certificate step is built from the very intent the ID card step started, so it
        // receives whatever amid that step attached.
        final ExpertAttestCertificateActivity certificate = Robolectric.buildActivity(ExpertAttestCertificateActivity.class,
                shadowOf(idCard).getNextStartedActivity()).setup().get();
        pickPhoto(certificate);
        certificate.findViewById(R.id.id_btn_submit).performClick();
        // ll_tips becoming visible marks the end of the certificate submission.
        StubServerRule.waitFor(() -> certificate.findViewById(R.id.ll_tips).getVisibility() == View.VISIBLE);
        // The second upload record is the certificate, and its id must land in aids of the same
        // application found above, not in a new one.
        assertEquals(String.valueOf(rule.server.store.list("upload").get(1).get("id")),
                rule.server.store.first("mavinApply", "id", apply.get("id")).get("aids"));
    }

    @Test
    public void payTheAttestationFeeStaysUnpaid() throws Exception {
        // The application is seeded directly with paid false, and its id is passed as the string
        // amid extra that the certificate step reads.
        Object amid = rule.server.store.add("mavinApply", Store.record("uid", uid, "trueName", "李四", "title", "营养师",
                "sfz", "12", "paid", false)).get("id");
        ExpertAttestCertificateActivity certificate = Robolectric.buildActivity(ExpertAttestCertificateActivity.class,
                new Intent(App.getContext(), ExpertAttestCertificateActivity.class).putExtra("amid", String.valueOf(amid))).setup().get();
        certificate.findViewById(R.id.id_btn_submit).performClick();
        // With no certificate picked, submitting is refused with a toast.
        assertEquals("请上传证书", ShadowToast.getTextOfLatestToast());
        // The header's right button leads to the fee screen even though no certificate was
        // uploaded; its intent is taken to build that screen.
        certificate.findViewById(R.id.tv_overall_right).performClick();
        Intent toPay = shadowOf(certificate).getNextStartedActivity();

        ExpertAttestPayActivity pay = Robolectric.buildActivity(ExpertAttestPayActivity.class, toPay).setup().get();
        // waitForLoading lets the fee screen's load finish before its price and its ll_liyou rows
        // are read.
        StubServerRule.waitForLoading();
        assertEquals("¥99", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(2, ((LinearLayout) pay.findViewById(R.id.ll_liyou)).getChildCount());
        pay.findViewById(R.id.tv_go_pay).performClick();
        // The first mavinPay record appearing shows that the pay request reached the server; the
        // second waitForLoading lets the reply be handled before anything is asserted.
        StubServerRule.waitFor(() -> !rule.server.store.list("mavinPay").isEmpty());
        StubServerRule.waitForLoading();
        // Nothing in the test completes a payment, so the payment record and the application both
        // stay paid false and the fee screen stays open.
        assertEquals(Boolean.FALSE, rule.server.store.first("mavinPay", "amid", amid).get("paid"));
        assertFalse(pay.isFinishing());
        assertEquals(Boolean.FALSE, rule.server.store.first("mavinApply", "id", amid).get("paid"));
    }
}
