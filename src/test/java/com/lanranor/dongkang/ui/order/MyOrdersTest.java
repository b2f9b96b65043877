/*
 * Exercises the order screens against orders that ShopTestSupport.order puts in the stub server's
 * store, each with a given status. A buyer is signed in before each test, and its uid is kept in
 * the field for the orders. Rows are found by id and text through waitForView, and order states
 * are read back from the store through state. The tests cover a pay attempt, confirming receipt
 * then commenting through the order's goods, and the tabbed page with its four tab screens.
 */
package com.lanranor.dongkang.ui.order;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.find;
import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.shopping.CommentEditActivity;
import com.lanranor.dongkang.ui.shopping.ShopTestSupport;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** My orders, as the account page opens them: paying, confirming receipt and commenting. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * The buyer id set in setUp; every order the tests create belongs to it.
     */
    private long uid;

    @Before
    public void setUp() {
        uid = ShopTestSupport.signInBuyer(rule.server.store);
    }

    private MyOrderActivity openMyOrders() {
        Intent intent = new Intent(App.getContext(), MyOrderActivity.class).putExtra("from", "home");
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    /**
     * Polls until find sees a view with this id and text under the activity's decor view, then
     * looks it up once more to return it. The decor view also covers views inside dialogs attached
     * to the window.
     */
    private static View waitForView(final Activity activity, final int id, final String text) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), id, text) != null);
        return find(activity.getWindow().getDecorView(), id, text);
    }

    /**
     * Reads the order's status string from the store rather than from the screen.
     */
    private String state(Map<String, Object> order) {
        return (String) rule.server.store.first("order", "id", order.get("id")).get("status");
    }

    @Test
    public void payingWithTheStandInLeavesTheOrderToPay() throws Exception {
        Map<String, Object> order = ShopTestSupport.order(rule.server.store, uid, 1, "order_submit");
        MyOrderActivity orders = openMyOrders();
        waitForView(orders, R.id.waitpay2_item2_orderId, "订单号：" + order.get("yun_order_no"));

        waitForView(orders, R.id.waitpay_item1_ok, "去付款").performClick();
        // The payment sheet is the latest dialog. ll_alipay is chosen in it and tv_pay pressed.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(sheet, R.id.ll_alipay, null).performClick();
        find(sheet, R.id.tv_pay, null).performClick();
        StubServerRule.waitForLoading();
        waitFor(() -> true);

        // After the pay attempt the order is still order_submit, and the first tab (btn_one) lists
        // it again by its 订单号.
        assertEquals("order_submit", state(order));
        orders.findViewById(R.id.btn_one).performClick();
        waitForView(orders, R.id.waitpay2_item2_orderId, "订单号：" + order.get("yun_order_no"));
    }

    @Test
    public void confirmReceiptThenComment() throws Exception {
        Map<String, Object> order = ShopTestSupport.order(rule.server.store, uid, 1, "order_shipping");
        MyOrderActivity orders = openMyOrders();
        // The btn_three tab is where this order_shipping order offers 确认收货.
        orders.findViewById(R.id.btn_three).performClick();
        waitForView(orders, R.id.waitpay_item1_ok, "确认收货").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok).performClick();
        // Confirming moves the order to order_evaluate, and the btn_four tab then offers 去评价 for
        // it.
        waitFor(() -> "order_evaluate".equals(state(order)));

        orders.findViewById(R.id.btn_four).performClick();
        waitForView(orders, R.id.waitpay_item1_ok, "去评价").performClick();
        Intent goodsIntent = shadowOf(orders).getNextStartedActivity();
        OrderGoodsActivity goods = Robolectric.buildActivity(OrderGoodsActivity.class, goodsIntent).setup().get();
        waitForView(goods, R.id.waitpay_item1_ok, "评价").performClick();
        Intent commentIntent = shadowOf(goods).getNextStartedActivity();
        CommentEditActivity comment = Robolectric.buildActivity(CommentEditActivity.class, commentIntent).setup().get();

        // An empty comment is refused with a toast that can be read at once, before anything is
        // sent.
        comment.findViewById(R.id.editcomment_btn_commit).performClick();
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) comment.findViewById(R.id.postmake_dket_main)).setText("燕麦很香，早餐必备");
        comment.findViewById(R.id.editcomment_btn_commit).performClick();
        // The comment moves the order to order_finish, and the first evaluate record holds the
        // typed text.
        waitFor(() -> "order_finish".equals(state(order)));
        assertEquals("燕麦很香，早餐必备", rule.server.store.list("evaluate").get(0).get("evaluatesInfo"));
    }

    /**
     * The older tabbed orders page (a TabActivity nothing in the app opens): its content has the TabHost, and its four
     * tabs hold WaitPay, WaitSend, WaitConfirm and WaitComment. Robolectric's TabActivity keeps the tabs it is given
     * and does not run them inside, so each tab's screen is started here as the TabHost would, with the page as its parent.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTabbedOrdersPageOpensItsTabs() throws Exception {
        Map<String, Object> order = ShopTestSupport.order(rule.server.store, uid, 1, "order_submit");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(App.getContext(), OrderActivity.class)).setup().get();
        assertTrue(orders.findViewById(android.R.id.tabhost) instanceof TabHost);
        ShadowTabHost tabs = shadowOf(orders.getTabHost());
        // Tab tags run from 1 to 4 in this array's order, and each spec's content intent names the
        // matching screen.
        Class<?>[] screens = {WaitPayActivity.class, WaitSendActivity.class, WaitConfirmActivity.class, WaitCommentActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(),
                    shadowOf(tabs.getSpecByTag(String.valueOf(i + 1))).getContentAsIntent().getComponent().getClassName());
        }
        View three = orders.findViewById(R.id.main_three_container);
        // A positive height shows the page was laid out. The container is the parent of its tab
        // label, and clicking a container switches the current tab tag.
        assertTrue(three.getHeight() > 0);
        assertEquals(three, orders.findViewById(R.id.main_tab_three).getParent());
        three.performClick();
        assertEquals("3", orders.getTabHost().getCurrentTabTag());
        orders.findViewById(R.id.main_one_container).performClick();
        assertEquals("1", orders.getTabHost().getCurrentTabTag());
        ScreenPictures.save(orders, "OrderActivity");

        ActivityController<WaitPayActivity> toPay = Robolectric.buildActivity(WaitPayActivity.class,
                shadowOf(tabs.getSpecByTag("1")).getContentAsIntent());
        // The parent is set on the unbuilt activity before setup, so WaitPay already has the
        // tabbed page as its parent while it is created.
        shadowOf(toPay.get()).setParent(orders);
        WaitPayActivity waitPay = toPay.setup().get();
        // The order number's parent is its row, and that row's waitpay_item1_ko button reads 取消订单.
        View row = (View) waitForView(waitPay, R.id.waitpay2_item2_orderId, "订单号：" + order.get("yun_order_no")).getParent();
        assertEquals("取消订单", ((TextView) row.findViewById(R.id.waitpay_item1_ko)).getText().toString());
        ScreenPictures.save(waitPay, "OrderActivity-WaitPayActivity");
    }
}
