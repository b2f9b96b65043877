/*
 * Drives the blood pressure meter from the main page down. 我的数据 opens the data list, a row opens
 * the data page, and its binding area opens the device page, where an empty code is refused and a
 * real code binds the meter on the stub server. The same device page leads to the meter's goods,
 * an order and the pay page. The order list must then still show the order waiting for payment. A
 * second test checks that the blood sugar row's button opens the sugar meter. The helpers keep the
 * walk between pages in one place, each building the next activity from the intent the last one
 * started.
 */
package com.lanranor.dongkang.ui_new.mydata;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.find;
import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.ui.order.MyOrderActivity;
import com.lanranor.dongkang.ui.rq_code.DeviceDetailActivity;
import com.lanranor.dongkang.ui.rq_code.InputCodeAddDeviceActivity;
import com.lanranor.dongkang.ui.shopping.GoodsDetailActivity2;
import com.lanranor.dongkang.ui.shopping.ShopTestSupport;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** 我的数据 -> 血压 -> 绑定血压计: the meter's page, binding it by its code, buying it (the order stays unpaid). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindMeterTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private long uid;

    @Before
    public void signIn() {
        // The buyer's id is kept for finding the bound device and the order this user made.
        uid = ShopTestSupport.signInBuyer(rule.server.store);
        // as LoginActivity keeps it: the main page restores this account
        PrefUtil.putLong("bf_uid", uid, App.getContext());
    }

    /** The main page's 我的数据 -> the data page of the row; returns the page SomeDataActivity shows. */
    private SomeDataActivity dataPage(int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main page opens the data list through this control, and the started intent is taken
        // from the main page's queue.
        main.findViewById(R.id.im_data_up_more).performClick();
        MyDataListActivity list = Robolectric.buildActivity(MyDataListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        list.findViewById(row).performClick();
        SomeDataActivity page = Robolectric.buildActivity(SomeDataActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The data page's server reply is awaited before the caller reads its labels.
        StubServerRule.waitForLoading();
        return page;
    }

    /** Taps the data page's 绑定 button; returns the device page it opens. */
    private DeviceDetailActivity bindButton(SomeDataActivity page, String label) throws Exception {
        // The label on the page confirms which meter the chosen row leads to.
        assertEquals(label, ((TextView) page.findViewById(R.id.tv_sd_1)).getText().toString());
        // the meter areas a person taps, shown 3 s after the page loads (Robolectric's web view loads nothing: it is told done)
        WebView web = page.findViewById(R.id.sd_webview);
        // Calling onPageFinished by hand starts the same 3 s delay a real load would.
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Both areas must have a height, so they are really shown before the picture and the tap.
        assertTrue(page.findViewById(R.id.ll_sd_1).getHeight() > 0 && page.findViewById(R.id.ll_sd_2).getHeight() > 0);
        ScreenPictures.save(page, "SomeDataActivity");
        page.findViewById(R.id.ll_sd_1).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        // The message names the label whose button opened nothing, so a failure shows which meter
        // it was.
        assertNotNull(label + " opens nothing", opened);
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, opened).setup().get();
        StubServerRule.waitForLoading();
        return detail;
    }

    @Test
    public void theBloodPressureMeterIsBoundAndBought() throws Exception {
        DeviceDetailActivity detail = bindButton(dataPage(R.id.ll_xueya), "绑定血压计");
        assertEquals("血压计", ((TextView) detail.findViewById(R.id.id_tv_device_name)).getText().toString());
        assertEquals("家用电子血压计", ((TextView) detail.findViewById(R.id.id_tv_device_desc)).getText().toString());

        // 输入添加: an empty code is refused, the meter's code binds it
        detail.findViewById(R.id.id_tv_input_add).performClick();
        InputCodeAddDeviceActivity input = Robolectric.buildActivity(InputCodeAddDeviceActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        input.findViewById(R.id.id_fl_add).performClick();
        // The empty code is refused without waiting for any server reply, so the toast can be read
        // at once.
        assertEquals("设备编码不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.id_et_input_code)).setText("BP0101");
        input.findViewById(R.id.id_fl_add).performClick();
        StubServerRule.waitForLoading();
        // There is one boundDevice row for the user, holding the entered code as its sn.
        List<Map<String, Object>> bound = rule.server.store.find("boundDevice", "uid", uid);
        assertEquals(1, bound.size());
        assertEquals("BP0101", bound.get(0).get("sn"));
        // The success dialog is closed so the device page is in front again for the buy tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        // 购买: the meter's goods, bought and paid with the payment stand-in
        detail.findViewById(R.id.id_tv_buy).performClick();
        GoodsDetailActivity2 goods = Robolectric.buildActivity(GoodsDetailActivity2.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("家用电子血压计", ((TextView) goods.findViewById(R.id.tv_goods_name)).getText().toString());
        goods.findViewById(R.id.btn_gooods_buy).performClick();
        // The buy button shows a confirmation popup, and the order is placed from that popup.
        popup(R.id.tv_confirm_order).performClick();
        // the pay page (a screen the main page opened on a late reply may come first in the queue)
        final Intent[] toPay = new Intent[1];
        StubServerRule.waitFor(() -> {
            // Each turn takes the next started intent off the goods page's queue and discards
            // intents for other pages. The loop stops once the pay page's intent is found or the
            // queue is empty; an empty queue makes the wait poll again later.
            for (Intent next; toPay[0] == null && (next = shadowOf(goods).getNextStartedActivity()) != null; ) {
                toPay[0] = LightlyServiceSignPayActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return toPay[0] != null;
        });
        LightlyServiceSignPayActivity pay = Robolectric.buildActivity(LightlyServiceSignPayActivity.class, toPay[0]).setup().get();
        // id_fl_zfb picks a payment method before pay is tapped.
        pay.findViewById(R.id.id_fl_zfb).performClick();
        pay.findViewById(R.id.id_btn_pay).performClick();
        // The pay page finishing shows the payment step has ended.
        StubServerRule.waitFor(pay::isFinishing);

        // 我的订单: the order waits to be paid
        Map<String, Object> order = rule.server.store.find("order", "uid", uid).get(0);
        // The user's first order, just placed, carries the meter's goods name.
        assertEquals("家用电子血压计", order.get("goodsName"));
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(App.getContext(), MyOrderActivity.class).putExtra("from", "home")).setup().get();
        // The order list shows yun_order_no only after its own server reply, so the view is
        // awaited rather than read at once.
        waitForView(orders, R.id.waitpay2_item2_orderId, "订单号：" + order.get("yun_order_no"));
        waitForView(orders, R.id.waitpay_item1_ok, "去付款");
        // After the pay page closes, the stored status is still order_submit, so the order stays
        // unpaid.
        assertEquals("order_submit", rule.server.store.first("order", "id", order.get("id")).get("status"));
    }

    @Test
    public void theSugarMeterButtonOpensTheSugarMeter() throws Exception {
        DeviceDetailActivity detail = bindButton(dataPage(R.id.ll_xuetang), "绑定血糖仪");
        assertEquals("血糖仪", ((TextView) detail.findViewById(R.id.id_tv_device_name)).getText().toString());
    }

    /**
     * Looks in the latest popup window the application recorded and returns null if the id is not
     * in it.
     */
    private static View popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    private static View waitForView(final Activity activity, final int id, final String text) throws Exception {
        // Polls the decor view until a view with this id and text exists, then looks it up once
        // more to return it.
        waitFor(() -> find(activity.getWindow().getDecorView(), id, text) != null);
        return find(activity.getWindow().getDecorView(), id, text);
    }
}
