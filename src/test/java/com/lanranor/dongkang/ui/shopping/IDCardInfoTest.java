package com.lanranor.dongkang.ui.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/**
 * The ID card of a cross-border buyer, as the ID list's edit button opens it: a name, a valid
 * 18-character number and both photos are needed; a card saved is listed and can be deleted. (Nothing in
 * the app opens the ID list itself; its 添加 opens the card screen.)
 */
@RunWith(RobolectricTestRunner.class)
public class IDCardInfoTest {

    @Test
    public void anEmptyNameOrAWrongNumberOrNoPhotoIsRefused() {
        Intent edit = new Intent(App.getContext(), IDCardInfoActivity.class)
                .putExtra("cardId", "3").putExtra("username", "").putExtra("IDCardNum", "");
        IDCardInfoActivity card = Robolectric.buildActivity(IDCardInfoActivity.class, edit).setup().get();
        EditText name = card.findViewById(R.id.et_name);
        EditText number = card.findViewById(R.id.et_id_number);

        card.findViewById(R.id.iv_complete).performClick();
        assertEquals("亲，姓名不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("张三");
        number.setText("11010119900307");
        card.findViewById(R.id.iv_complete).performClick();
        assertEquals("亲，身份证号码输入不合法", ShadowToast.getTextOfLatestToast());

        number.setText("11010119900307123X");
        card.findViewById(R.id.iv_complete).performClick();
        assertEquals("亲，请上传身份证照片", ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.fl_front_photo).performClick(); // both sides tapped, no photo taken
        card.findViewById(R.id.fl_reverse_photo).performClick();
        card.findViewById(R.id.iv_complete).performClick();
        assertEquals("亲，请上传身份证照片", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
    }

    @Rule
    public StubServerRule rule = new StubServerRule();

    /** Picks a photo from the album for one side of the card; the cropper's picture is the file the screen names. */
    private static void pickPhoto(IDCardInfoActivity card, int side) throws Exception {
        card.findViewById(side).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册中选取
        Intent album = shadowOf(card).getNextStartedActivity();
        shadowOf(card).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(card).getNextStartedActivity();
        File cropped = new File(card.drr.get(card.drr.size() - 1));
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(54, 34, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(card).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** The names of the cards listed. */
    private static List<String> names(ListView cards) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getCount() - cards.getFooterViewsCount(); i++) {
            names.add(((TextView) cards.getAdapter().getView(i, null, cards).findViewById(R.id.tv_username)).getText().toString());
        }
        return names;
    }

    /** A card the server has still to check is listed as such (待审核), not as passed. */
    @Test
    public void aCardStillToCheckIsListedSo() throws Exception {
        long uid = ShopTestSupport.signInBuyer(rule.server.store);
        rule.server.store.add("idCard", Store.record("uid", uid, "name", "张三", "cardNum", "11010119900307123X", "status", 0,
                "accessory1", "", "accessory2", ""));
        IDInfoListActivity list = Robolectric.buildActivity(IDInfoListActivity.class).setup().get();
        ListView cards = list.findViewById(R.id.id_card_listView);
        ShopTestSupport.waitFor(() -> cards.getAdapter() != null && names(cards).contains("张三"));
        assertEquals("待审核", ((TextView) cards.getAdapter().getView(0, null, cards).findViewById(R.id.btn_check)).getText().toString());
    }

    /** Adds a card through the ID list's 添加 with both photos, and hands the card screen's result back to the list. */
    private void addCard(IDInfoListActivity list, String name, String number) throws Exception {
        list.findViewById(R.id.btn_id_add).performClick(); // 添加
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        IDCardInfoActivity card = Robolectric.buildActivity(IDCardInfoActivity.class, toAdd).setup().get();
        java.lang.reflect.Field ids = IDCardInfoActivity.class.getDeclaredField("accessoryIds");
        ids.setAccessible(true);
        long[] uploaded = (long[]) ids.get(card); // the photos' upload ids, as the upload stand-in answered them
        pickPhoto(card, R.id.fl_front_photo);
        ShopTestSupport.waitFor(() -> uploaded[0] != 0);
        pickPhoto(card, R.id.fl_reverse_photo);
        ShopTestSupport.waitFor(() -> uploaded[1] != 0);
        ((EditText) card.findViewById(R.id.et_name)).setText(name);
        ((EditText) card.findViewById(R.id.et_id_number)).setText(number);
        card.findViewById(R.id.iv_complete).performClick(); // the screen closes once the server has the card
        ShopTestSupport.waitFor(card::isFinishing);
        shadowOf(list).receiveResult(toAdd, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
    }

    /** The ID list (the system starts it): cards added through 添加 with both photos are saved and listed once each, then one the server has checked is deleted. */
    @Test
    public void cardsAreAddedListedOnceAndDeleted() throws Exception {
        long uid = ShopTestSupport.signInBuyer(rule.server.store);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        IDInfoListActivity list = Robolectric.buildActivity(IDInfoListActivity.class).setup().get();
        addCard(list, "张三", "11010119900307123X");
        Map<String, Object> saved = rule.server.store.find("idCard", "uid", uid).get(0);
        assertEquals("11010119900307123X", saved.get("cardNum"));
        assertEquals(rule.server.store.list("upload").get(1).get("key"), saved.get("accessory2"));
        ListView cards = list.findViewById(R.id.id_card_listView);
        ShopTestSupport.waitFor(() -> cards.getAdapter() != null && names(cards).contains("张三"));

        addCard(list, "李四", "310104198511204567");
        ShopTestSupport.waitFor(() -> names(cards).contains("李四"));
        Thread.sleep(300); // a second load still on its way lands
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("张三", "李四"), names(cards));
        rule.server.store.update("idCard", saved.get("id"), Store.record("status", 1)); // the server has checked 张三's card
        list.onRefresh(); // pulled down: the list reloads after 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShopTestSupport.waitFor(() -> names(cards).size() == 2
                && cards.getAdapter().getView(0, null, cards).findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ShopTestSupport.waitFor(() -> rule.server.store.find("idCard", "uid", uid).size() == 1);
    }
}
