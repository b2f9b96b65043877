/*
 * Exercises the gift card screens against the stub server, driving each screen by clicks and
 * reading the server's store to check what was saved. Every test starts from the same signed-in
 * buyer and one gift card seeded for them. Each screen a click opens is taken from the shadow's
 * started-activity queue and built by hand from that intent. The purchase tests end on a pay
 * screen whose payment is cancelled, so the stored order stays unpaid. The activation tests reach
 * the activation screen through the card list and card details.
 */
package com.lanranor.dongkang.kotlin.giftCard;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.find;
import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.ui.shopping.ShopTestSupport;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.GiftCardEndpoints;

/**
 * The gift card centre, as the system starts it (no line of the app opens it): a card chosen, a face value and a
 * count picked and bought (the order stays unpaid); my gift cards, as the pay screen opens them: a card to activate,
 * activated with an sms code, its record.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {

    /**
     * Starts the stub server for each test. Its store holds the records that the screens load and
     * that the assertions read back.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * Id of the buyer signed in by setUp, compared with the uid of orders the server stores.
     */
    private long uid;
    /**
     * The seeded card record, whose cardNumber and gid locate it in the list, the details and the
     * store.
     */
    private Map<String, Object> card;

    @Before
    public void setUp() {
        uid = ShopTestSupport.signInBuyer(rule.server.store);
        // Seeds a card for this buyer with the given name and numbers, so the card list has a row
        // to open.
        card = GiftCardEndpoints.addCard(rule.server.store, uid, "健康礼品卡", 200, 1);
    }

    /**
     * Polls until a view with this id and text appears anywhere in the window, then finds it again
     * to return it.
     */
    private static View shown(Activity activity, int id, String text) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), id, text) != null);
        return find(activity.getWindow().getDecorView(), id, text);
    }

    /**
     * Walks list, card details and activation screen in order, because each next screen's intent
     * only exists after the previous click.
     */
    private ActivationCardActivity openActivation() throws Exception {
        MyGiftCardListActivity list = Robolectric.buildActivity(MyGiftCardListActivity.class,
                new Intent(App.getContext(), MyGiftCardListActivity.class)).setup().get();
        // Switches the list to the tab that shows the seeded card before its row is searched.
        list.findViewById(R.id.ll__2).performClick();
        ShopTestSupport.row(shown(list, R.id.tv_num, (String) card.get("cardNumber"))).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        // The details screen must receive the card's gid, which it uses to load the card.
        assertEquals(card.get("gid"), detailIntent.getStringExtra("gid"));

        MyGiftCardDetailsActivity detail = Robolectric.buildActivity(MyGiftCardDetailsActivity.class, detailIntent).setup().get();
        // Waits for the details request to finish so the card number is filled in.
        StubServerRule.waitForLoading();
        assertEquals("编号：" + card.get("cardNumber"), ((TextView) detail.findViewById(R.id.tv_card_num)).getText().toString());
        detail.findViewById(R.id.tv_jihuo).performClick();
        return Robolectric.buildActivity(ActivationCardActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void chooseACardInTheCentreAndBuyIt() throws Exception {
        GiftCardListActivity centre = Robolectric.buildActivity(GiftCardListActivity.class,
                new Intent(App.getContext(), GiftCardListActivity.class)).setup().get();
        // Finds a card in the centre by its intro text, then clicks the whole row holding it.
        View second = shown(centre, R.id.tv_info, "吃出健康好身材");
        ShopTestSupport.row(second).performClick();
        Intent toCard = shadowOf(centre).getNextStartedActivity();
        assertEquals(GiftGardDetailsActivityJ.class.getName(), toCard.getComponent().getClassName());

        GiftGardDetailsActivityJ card = Robolectric.buildActivity(GiftGardDetailsActivityJ.class, toCard).setup().get();
        // The title is loaded asynchronously, and clicking buy before it arrives could act on an
        // empty page.
        StubServerRule.waitFor(() -> "营养膳食卡".contentEquals(((TextView) card.findViewById(R.id.tv_Overall_title)).getText()));
        card.findViewById(R.id.tv_buy).performClick();
        // The buy sheet is a popup window, so it is taken from the application shadow rather than
        // from the activity.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView prices = sheet.findViewById(R.id.guige_view);
        // Two face values are offered, and index 1 is the 600 one.
        assertEquals(2, prices.getAdapter().getCount());
        CheckBox six = prices.getAdapter().getView(1, null, prices).findViewById(R.id.label);
        assertEquals("600.00元", six.getText().toString());
        six.performClick();
        // Plus raises the count by one, so the order below has a count of 2.
        sheet.findViewById(R.id.cart_add).performClick();
        sheet.findViewById(R.id.tv_confirm_order).performClick();
        Intent toPay = shadowOf(card).getNextStartedActivity();
        // payMyType 3 marks this pay screen's intent as a gift card purchase.
        assertEquals(3, toPay.getIntExtra("payMyType", 0));

        LightlyServiceSignPayActivity pay = Robolectric.buildActivity(LightlyServiceSignPayActivity.class, toPay).setup().get();
        pay.findViewById(R.id.id_fl_zfb).performClick();
        pay.findViewById(R.id.id_btn_pay).performClick();
        // The cancelled payment's toast signals that the order request has completed.
        StubServerRule.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = rule.server.store.list("giftCardOrder").get(0);
        assertEquals(uid, order.get("uid"));
        // The stored order keeps the price as the string "600", and its total is 600 × 2 = 1200.0.
        assertEquals("600", order.get("price"));
        assertEquals(2L, order.get("num"));
        assertEquals(1200.0, order.get("total"));
        assertEquals(false, order.get("paid"));
    }

    /** A count typed into the box (after plus was tapped on an emptied box) is the one ordered. */
    @Test
    public void aTypedCountIsOrdered() throws Exception {
        // Opens the details screen directly with the gid of the card kind found by name, without
        // going through the centre.
        Object gid = rule.server.store.first("giftCardKind", "name", "营养膳食卡").get("id");
        GiftGardDetailsActivityJ card = Robolectric.buildActivity(GiftGardDetailsActivityJ.class,
                new Intent(App.getContext(), GiftGardDetailsActivityJ.class).putExtra("gid", String.valueOf(gid))).setup().get();
        StubServerRule.waitFor(() -> "营养膳食卡".contentEquals(((TextView) card.findViewById(R.id.tv_Overall_title)).getText()));
        card.findViewById(R.id.tv_buy).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView prices = sheet.findViewById(R.id.guige_view);
        prices.getAdapter().getView(1, null, prices).findViewById(R.id.label).performClick();
        EditText count = sheet.findViewById(R.id.cart_num);
        // Emptying the box before plus checks that plus copes with no number; the assertion
        // expects 2.
        count.setText("");
        sheet.findViewById(R.id.cart_add).performClick();
        assertEquals("2", count.getText().toString());
        // Typing after the plus click checks that the typed value, not the one plus set, is the
        // one sent to the pay screen.
        count.setText("3");
        sheet.findViewById(R.id.tv_confirm_order).performClick();
        assertEquals(3, shadowOf(card).getNextStartedActivity().getIntExtra("num", 0));
    }

    /** The pay page (nothing in the app opens it; the system starts it): 支付宝 tapped, paid for, the order left unpaid. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void payForACardByAlipay() throws Exception {
        Object gid = rule.server.store.first("giftCardKind", "name", "营养膳食卡").get("id");
        // Built with the price, gid and card name extras that the pay screen reads when started.
        GiftCardPayActivity pay = Robolectric.buildActivity(GiftCardPayActivity.class, new Intent(App.getContext(), GiftCardPayActivity.class)
                .putExtra("price", "300").putExtra("gid", String.valueOf(gid)).putExtra("cardName", "营养膳食卡")).setup().get();
        View alipay = pay.findViewById(R.id.id_fl_zfb);
        // Waits for layout, because the screen picture taken below needs laid-out views.
        waitFor(() -> alipay.getHeight() > 0);
        assertNotNull(find(pay.findViewById(R.id.id_fl_wx), View.NO_ID, "微信支付"));
        assertNotNull(find(alipay, View.NO_ID, "支付宝支付"));
        alipay.performClick();
        ScreenPictures.save(pay, "GiftCardPayActivity");

        pay.findViewById(R.id.id_btn_pay).performClick();
        // A cancelled payment shows this toast and closes the screen.
        StubServerRule.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
        Map<String, Object> order = rule.server.store.list("giftCardOrder").get(0);
        // Choosing Alipay stores payType 7 on the order the server created.
        assertEquals(7L, order.get("payType"));
        assertEquals(false, order.get("paid"));
    }

    @Test
    public void activateWithTheSmsCode() throws Exception {
        ActivationCardActivity activation = openActivation();
        ((EditText) activation.findViewById(R.id.et_phone_num)).setText("13800001111");
        activation.findViewById(R.id.tv_get_code).performClick();
        StubServerRule.waitForLoading();
        ((EditText) activation.findViewById(R.id.et_code_num)).setText(rule.smsCode("13800001111"));
        activation.findViewById(R.id.tv_ok_jh).performClick();
        waitFor(activation::isFinishing);
        // Status 2 is stored once the card is activated.
        assertEquals(2, rule.server.store.first("giftCard", "gid", card.get("gid")).get("status"));

        Intent record = new Intent(App.getContext(), ExpensesRecordActivity.class).putExtra("gid", (String) card.get("gid"));
        ExpensesRecordActivity expenses = Robolectric.buildActivity(ExpensesRecordActivity.class, record).setup().get();
        // The card's record list must show an activation entry.
        shown(expenses, R.id.tv_name, "激活礼品卡");
    }

    @Test
    public void wrongPhoneOrCodeIsRefused() throws Exception {
        ActivationCardActivity activation = openActivation();
        // Confirming with an empty phone number is refused by a dialog before any request is sent.
        activation.findViewById(R.id.tv_ok_jh).performClick();
        assertEquals("请输入手机号", StubServerRule.dialogText());

        ((EditText) activation.findViewById(R.id.et_phone_num)).setText("1380000");
        activation.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号", StubServerRule.dialogText());

        ((EditText) activation.findViewById(R.id.et_phone_num)).setText("13800001111");
        activation.findViewById(R.id.tv_get_code).performClick();
        StubServerRule.waitForLoading();
        ((EditText) activation.findViewById(R.id.et_code_num)).setText("000000".equals(rule.smsCode("13800001111")) ? "111111" : "000000");
        activation.findViewById(R.id.tv_ok_jh).performClick();
        StubServerRule.waitForLoading();
        // After a wrong code the card keeps status 1, meaning it was not activated.
        assertEquals(1, rule.server.store.first("giftCard", "gid", card.get("gid")).get("status"));
    }
}
