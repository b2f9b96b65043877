/*
 * Robolectric tests that open the goods detail screen for goods seeded in the StubServerRule's
 * store, drive its buy popup and the pay screen it starts, then check both the screens and the
 * orders, coupons and addresses the store holds afterwards. Before each test a buyer with one
 * default address is signed in, so the orders the tests look up are found by that buyer's uid.
 * Four tests go through buyTwo, which checks the detail page and the order confirmation before
 * handing back a running pay screen. payWithAlipay then closes that screen, and whatever it starts
 * next is read from its shadow. Each later screen is built by the test from the intent the
 * previous one started, and results go back through receiveResult.
 */
package com.lanranor.dongkang.ui.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.OrderConfirmationInfo;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.ShopEndpoints;
import stubserver.StubServer;
import stubserver.Store;

/** A goods as a "#goods" link opens it: its details, buying two of it makes an order, paying it (unpaid / paid). */
@RunWith(RobolectricTestRunner.class)
public class BuyGoodsTest {

    /**
     * Gives each test its own server store, read and edited through rule.server.store.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * Set anew before each test; the buyer's orders, addresses and coupons are all looked up by
     * it.
     */
    private long uid;

    @Before
    public void setUp() {
        // Runs after the rule has made the store, so the buyer and the default address exist
        // before any screen loads.
        uid = ShopTestSupport.signInBuyer(rule.server.store);
    }

    /**
     * Reads the goodsId of the i-th seeded goods as a string, the form the detail screen's extra
     * takes; index 0 is asserted to be 高纤维燕麦片 and index 2 澳洲进口奶粉.
     */
    private String goodsId(int i) {
        return String.valueOf(rule.server.store.list("goods").get(i).get("goodsId"));
    }

    /**
     * Returns only once loading has settled, so views such as the name and price already hold the
     * server's answer.
     */
    private GoodsDetailActivity2 openGoods(String goodsId) throws Exception {
        Intent intent = new Intent(App.getContext(), GoodsDetailActivity2.class).putExtra("goodsId", goodsId);
        GoodsDetailActivity2 detail = Robolectric.buildActivity(GoodsDetailActivity2.class, intent).setup().get();
        StubServerRule.waitForLoading();
        return detail;
    }

    /**
     * Takes the most recent popup the app has shown, so after the buy button is tapped each lookup
     * lands in the buy popup; it is fetched again on every call rather than kept.
     */
    private View popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /** Buys two of the first goods; returns the pay screen the order opens. */
    private LightlyServiceSignPayActivity buyTwo() throws Exception {
        GoodsDetailActivity2 detail = openGoods(goodsId(0));
        assertEquals("高纤维燕麦片", ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("¥ 59.0", ((TextView) detail.findViewById(R.id.tv_goods_price)).getText().toString());

        // The popup starts at a count of one, so one tap on add makes two before the order is
        // confirmed.
        detail.findViewById(R.id.btn_gooods_buy).performClick();
        popup(R.id.button_add).performClick();
        popup(R.id.tv_confirm_order).performClick();
        // peek leaves the started intent queued, so the following getNextStartedActivity still
        // receives it.
        StubServerRule.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(LightlyServiceSignPayActivity.class.getName(), pay.getComponent().getClassName());
        OrderConfirmationInfo confirmation = pay.getParcelableExtra("orderConfirmationInfo");
        // Two at the shown price gives 2 × 59.0 = 118.0, compared with a 0.001 tolerance for the
        // double.
        assertEquals(118.0, confirmation.body.get(0).totalPrice, 0.001);
        assertEquals("张三", confirmation.body.get(0).address.name);
        // The store keeps the count as a long, hence 2L; order() also asserts that this is the
        // buyer's only order.
        assertEquals(2L, order().get("count"));
        return Robolectric.buildActivity(LightlyServiceSignPayActivity.class, pay).setup().get();
    }

    /**
     * Fails the test unless the buyer has exactly one order, so every caller also checks that no
     * duplicate order was made.
     */
    private Map<String, Object> order() {
        List<Map<String, Object>> orders = rule.server.store.find("order", "uid", uid);
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    /** Pays on the pay screen with Alipay. */
    private static void payWithAlipay(LightlyServiceSignPayActivity pay) throws Exception {
        // Chooses Alipay before pressing pay; the helper returns only once the pay screen has
        // begun finishing.
        pay.findViewById(R.id.id_fl_zfb).performClick();
        pay.findViewById(R.id.id_btn_pay).performClick();
        StubServerRule.waitFor(pay::isFinishing);
    }

    @Test
    public void buyTwoThenPayingWithTheStandInLeavesTheOrderToPay() throws Exception {
        LightlyServiceSignPayActivity pay = buyTwo();
        payWithAlipay(pay);
        // The paid answer is not turned on here, so nothing is started after the screen finishes
        // and the order stays at order_submit.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("order_submit", order().get("status"));
        assertEquals("0", order().get("payType"));
    }

    @Test
    public void aPaidOrderShowsTheResult() throws Exception {
        // The paid answer is static and outlives this test, so the finally block sets it back to
        // false for the tests that expect an unpaid order.
        AliPayBusiness.answerPaidForTests(true);
        try {
            LightlyServiceSignPayActivity pay = buyTwo();
            payWithAlipay(pay);
            Intent result = shadowOf(pay).getNextStartedActivity();
            assertEquals(PAYResultActivity.class.getName(), result.getComponent().getClassName());
            // The result screen receives the order's yun_order_no under the order_id extra.
            assertEquals(order().get("yun_order_no"), result.getStringExtra("order_id"));
        } finally {
            AliPayBusiness.answerPaidForTests(false);
        }
    }

    /** The order confirmation the goods page opens (LightlyServiceSignPayActivity): another address, the coupon it offers. */
    @Test
    public void theOrderGoesToTheChosenAddressLessTheOfferedCoupon() throws Exception {
        // A second, non-default address, added before buying so the address list has two rows to
        // choose from.
        Map<String, Object> other = rule.server.store.add("address", Store.record("uid", uid, "trueName", "李四", "mobile", "13687654321",
                "areaId", 110105L, "areaInfo", "朝阳区建国路88号", "zip", "100020", "idCard", "", "status", 0));
        // With 118.0 due, the coupon needing 100 fits and takes off 10, while the one needing 200
        // does not fit.
        Map<String, Object> fits = ShopEndpoints.addCoupon(rule.server.store, uid, "满100减10", 10, 100);
        Map<String, Object> tooBig = ShopEndpoints.addCoupon(rule.server.store, uid, "满200减30", 30, 200);
        LightlyServiceSignPayActivity pay = buyTwo();

        pay.findViewById(R.id.rl_change_address).performClick();
        Intent choose = shadowOf(pay).getNextStartedActivity();
        // The address screen is told which screen asked through the CLASSNAME extra.
        assertEquals("OrderConfirmActivity2", choose.getStringExtra("CLASSNAME"));
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class, choose).setup().get();
        StubServerRule.waitForLoading();
        ListView list = manage.findViewById(R.id.lv_address);
        // Builds and taps row 1, the second address; choosing a row finishes the address screen,
        // and the name check below shows it was 李四's.
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(manage.isFinishing());
        // Hands the address screen's result back under the original request intent, as the pay
        // screen would receive it.
        shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, shadowOf(manage).getResultIntent());
        assertEquals("李四", ((TextView) pay.findViewById(R.id.tv_name_address)).getText().toString());

        payWithAlipay(pay);
        assertEquals(other.get("id"), order().get("addrId"));
        assertEquals(fits.get("id"), order().get("couponId"));
        // 118.0 less the coupon's 10 gives 108.0.
        assertEquals(108.0, (Double) order().get("total_price"), 0.001);
        // The two coupons end with different statuses: 3 for the one applied, 1 for the one that
        // did not fit.
        assertEquals(3, rule.server.store.first("coupon", "id", fits.get("id")).get("status"));
        assertEquals(1, rule.server.store.first("coupon", "id", tooBig.get("id")).get("status"));
    }

    /** An address added from the pay screen's address list and chosen there shows its whole area and street. */
    @Test
    public void anAddressAddedAndChosenShowsItsAreaAndStreet() throws Exception {
        LightlyServiceSignPayActivity pay = buyTwo();
        // The area names are followed by the stored areaInfo as it is; since that areaInfo already
        // begins with 东城区, the district appears twice.
        assertEquals("北京市北京市东城区" + "东城区东四北大街1号", ((TextView) pay.findViewById(R.id.tv_address)).getText().toString());

        pay.findViewById(R.id.rl_change_address).performClick();
        Intent choose = shadowOf(pay).getNextStartedActivity();
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class, choose).setup().get();
        StubServerRule.waitForLoading();
        manage.findViewById(R.id.im_new_build).performClick();
        Intent addIntent = shadowOf(manage).getNextStartedActivity();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13611112222");
        ((EditText) add.findViewById(R.id.et_site)).setText("体育西路9号");
        // Tapping the district field opens a chain of list dialogs, each pick opening the next, so
        // the latest dialog is clicked every time.
        add.findViewById(R.id.et_district).performClick();
        for (int item : new int[] {2, 0, 1}) { // 广东省, 广州市, 天河区
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
        add.findViewById(R.id.my_right).performClick();
        // Saving goes through the server; the add screen finishes only once the address is stored.
        StubServerRule.waitFor(add::isFinishing);
        shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ListView list = manage.findViewById(R.id.lv_address);
        // The list reloads after the result comes back; waiting for two rows keeps the tap below
        // off a stale list.
        StubServerRule.waitFor(() -> list.getAdapter().getCount() == 2);

        list.getAdapter().getView(1, null, list).performClick();
        shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, shadowOf(manage).getResultIntent());
        assertEquals("王五", ((TextView) pay.findViewById(R.id.tv_name_address)).getText().toString());
        // This street has no district prefix, so the area names and the street join without
        // repetition.
        assertEquals("广东省广州市天河区体育西路9号", ((TextView) pay.findViewById(R.id.tv_address)).getText().toString());
    }

    /**
     * Eight tins of a cross-border goods are over one parcel's customs limit: the order is split, each part paid on its own;
     * the parts' page reloads when a part is paid.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCrossBorderOrderOverTheLimitIsSplit() throws Exception {
        GoodsDetailActivity2 detail = openGoods(goodsId(2));
        assertEquals("澳洲进口奶粉", ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().toString());
        detail.findViewById(R.id.btn_gooods_buy).performClick();
        TextView confirm = (TextView) popup(R.id.tv_confirm_order);
        // Runs pending main-looper work so the popup is laid out and its button has a measured
        // height.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确定", confirm.getText().toString());
        // The confirm button must be at least 48 dp tall: 48 times the display density gives that
        // minimum in pixels.
        assertTrue(confirm.getHeight() >= 48 * confirm.getResources().getDisplayMetrics().density);
        ScreenPictures.save(confirm.getRootView(), "GoodsDetailActivity2-popup_addcart");
        // From the starting count of one, seven taps on add (i from 1 to 7) bring the count to
        // eight.
        for (int i = 1; i < 8; i++) {
            popup(R.id.button_add).performClick();
        }
        popup(R.id.tv_confirm_order).performClick();
        StubServerRule.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        LightlyServiceSignPayActivity pay = Robolectric.buildActivity(LightlyServiceSignPayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        payWithAlipay(pay);

        // Paying this order starts MuchOrderActivity, whose oid extra names the parent order the
        // parts point to.
        Intent parts = shadowOf(pay).getNextStartedActivity();
        assertEquals(MuchOrderActivity.class.getName(), parts.getComponent().getClassName());
        MuchOrderActivity much = Robolectric.buildActivity(MuchOrderActivity.class, parts).setup().get();
        ListView list = much.findViewById(R.id.listview);
        // The adapter is set only once the parts have loaded, so the wait checks for null before
        // counting two rows.
        StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        List<Map<String, Object>> sons = rule.server.store.find("order", "parent", parts.getStringExtra("oid"));
        // Eight tins split into parts of six and two; at 1788.0 / 6 = 298.0 a tin, the second part
        // costs 2 × 298.0 = 596.0.
        assertEquals(6L, sons.get(0).get("count"));
        assertEquals(2L, sons.get(1).get("count"));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("¥ 1788.0", ((TextView) first.findViewById(R.id.waitpay2_price)).getText().toString());
        assertEquals("订单号: " + sons.get(0).get("yun_order_no"), ((TextView) first.findViewById(R.id.order_num)).getText().toString());
        assertEquals("去付款", ((TextView) first.findViewById(R.id.waitpay_item1_ok)).getText().toString());
        assertEquals("¥ 596.0", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.waitpay2_price)).getText().toString());
        assertEquals("order_submit", sons.get(1).get("status"));
        ScreenPictures.save(much, "MuchOrderActivity");

        // the first part paid by WeChat (its notice has reached the server): the pay result on the bus reloads the list
        rule.server.store.update("order", sons.get(0).get("id"), Store.record("status", "order_pay"));
        // Posting a pay-success event on the default EventBus makes the parts page reload from the
        // store, where the first part is now order_pay, so its button turns to 已付款.
        EventBus.getDefault().post(new FirstEvent("支付成功"));
        StubServerRule.waitFor(() -> "已付款".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.waitpay_item1_ok)).getText().toString()));
    }

    /** A goods the server has no comments for still shows its name. */
    @Test
    public void aGoodsWithoutCommentsShows() throws Exception {
        // The comments endpoint answers with a failure carrying 暂无评论.
        rule.server.on("/json/getEvaluates.htm", request -> StubServer.fail("暂无评论"));
        GoodsDetailActivity2 detail = openGoods(goodsId(0));
        // Waits until every request the screen made is answered, so the failed comments call has
        // been handled before the name is checked.
        StubServerRule.waitForNoCalls();
        TextView name = detail.findViewById(R.id.tv_goods_name);
        assertTrue(name.isShown());
        assertEquals("高纤维燕麦片", name.getText().toString());
    }

    /** The goods photo shows its tags; a tag whose side is neither "L" nor "R" is left out. */
    @Test
    public void aPhotoShowsItsTagsLeavingOutOneWithoutASide() throws Exception {
        // The first tag has side L and is shown; the second has no txt_RorL at all, so it is
        // neither L nor R.
        List<Object> points = Arrays.<Object>asList(
                Store.record("points_words", "燕麦", "points_words_x", 50, "points_words_y", 50, "txt_RorL", "L"),
                Store.record("points_words", "无边", "points_words_x", 20, "points_words_y", 20));
        // Replaces the first goods' photos with one photo, with an empty image path, that carries
        // the two tags; done before opening, so the screen loads them.
        rule.server.store.update("goods", rule.server.store.list("goods").get(0).get("id"), Store.record("photosMap",
                Arrays.<Object>asList(Store.record("goodsImg", "", "goodsPoint", points))));
        View page = openGoods(goodsId(0)).getWindow().getDecorView();
        // Waits for the shown tag, then checks that the second tag's text is nowhere under the
        // page's decor view.
        StubServerRule.waitFor(() -> GroupTestSupport.withText(page, "燕麦") != null);
        assertNull(GroupTestSupport.withText(page, "无边"));
    }

    @Test
    public void moreThanTheStockIsRefused() throws Exception {
        GoodsDetailActivity2 detail = openGoods(goodsId(1));
        detail.findViewById(R.id.btn_gooods_buy).performClick();
        // Five taps from a starting count of one would reach six, yet the count shown stays at
        // five, so the last tap is refused with a toast.
        for (int i = 0; i < 5; i++) {
            popup(R.id.button_add).performClick();
        }
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((TextView) popup(R.id.goods_num)).getText().toString());
        // Refused taps reach no order: the buyer still has none.
        assertTrue(rule.server.store.find("order", "uid", uid).isEmpty());
    }
}
