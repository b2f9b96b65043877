package com.lanranor.dongkang.ui_new.tree_new;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.find;
import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.shopping.ShopTestSupport;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.TreeEndpoints;

/** Welfare, as the home page's menu opens it: exchanging energy for goods and tickets, the exchange orders. */
@RunWith(RobolectricTestRunner.class)
public class EnergyExchangeTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    private long uid;

    @Before
    public void setUp() {
        uid = ShopTestSupport.signInBuyer(rule.server.store);
    }

    private long energy() {
        Map<String, Object> record = rule.server.store.first("energy", "uid", uid);
        return ((Number) record.get("currentEnergy")).longValue();
    }

    private TreeFuLiActivity openWelfare() throws Exception {
        TreeFuLiActivity welfare = Robolectric.buildActivity(TreeFuLiActivity.class,
                new Intent(App.getContext(), TreeFuLiActivity.class)).setup().get();
        StubServerRule.waitForLoading();
        return welfare;
    }

    private static View row(Activity activity, int list, int id) {
        ListView listView = activity.findViewById(list);
        return listView.getAdapter().getView(0, null, listView).findViewById(id);
    }

    @Test
    public void exchangeGoodsForEnergy() throws Exception {
        TreeEndpoints.setEnergy(rule.server.store, uid, 1200);
        TreeFuLiActivity welfare = openWelfare();
        row(welfare, R.id.lv_wu, R.id.rl_wu_dui).performClick();
        ExchangeGoodsActivity goods = Robolectric.buildActivity(ExchangeGoodsActivity.class,
                shadowOf(welfare).getNextStartedActivity()).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("定制运动水杯", ((TextView) goods.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("500", ((TextView) goods.findViewById(R.id.tv_nl_num)).getText().toString());

        goods.findViewById(R.id.ll_duihuan).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_confirm_order).performClick();
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                shadowOf(goods).getNextStartedActivity()).setup().get();
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.id_tv_username)).getText().toString());
        assertEquals("500", ((TextView) confirm.findViewById(R.id.id_tv_integral)).getText().toString());

        confirm.findViewById(R.id.id_tv_convert).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(700, energy());
        OrderExchangeDetailActivity detail = Robolectric.buildActivity(OrderExchangeDetailActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("定制运动水杯", ((TextView) detail.findViewById(R.id.id_tv_goods_name)).getText().toString());

        ExchangeListActivity orders = Robolectric.buildActivity(ExchangeListActivity.class,
                new Intent(App.getContext(), ExchangeListActivity.class)).setup().get();
        waitFor(() -> find(orders.getWindow().getDecorView(), R.id.tv_goods_name, "定制运动水杯") != null);
    }

    @Test
    public void notEnoughEnergyIsRefused() throws Exception {
        TreeEndpoints.setEnergy(rule.server.store, uid, 50);
        TreeFuLiActivity welfare = openWelfare();
        row(welfare, R.id.lv_juan, R.id.btn_go).performClick();
        StubServerRule.waitForLoading();
        assertEquals("能量不足", ShadowToast.getTextOfLatestToast());
        assertEquals(50, energy());

        TreeEndpoints.setEnergy(rule.server.store, uid, 150);
        row(welfare, R.id.lv_juan, R.id.btn_go).performClick();
        assertEquals("兑换成功", StubServerRule.waitForDialog());
        assertEquals(50, energy());
    }
}
