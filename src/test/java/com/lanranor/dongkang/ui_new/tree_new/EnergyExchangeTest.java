/*
 * Tests spending energy: the welfare page's goods and tickets, the exchange order screens, the
 * energy tree with a drop to collect, and the log of energy spent. setUp signs in a buyer, and
 * each test sets that buyer's energy in the stub server's store. The test then walks the screens
 * by building each started activity from its Intent and checks the shown text together with the
 * energy the store holds afterwards. The tree and FuLiActivity are built directly, while the
 * welfare page is opened through openWelfare.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.find;
import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui_new.IntegralRecordListActivity;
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

import stubserver.Store;
import stubserver.TreeEndpoints;

/**
 * Welfare, as the home page's menu opens it: exchanging energy for goods and tickets, the exchange orders;
 * the energy tree and the welfare page's goods, as the system starts them, and the tree's log of the energy spent.
 */
@RunWith(RobolectricTestRunner.class)
public class EnergyExchangeTest {

    /**
     * Gives each test its own stub server; its store holds the energy, energyDrop and order
     * records these tests change.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * Id of the signed-in buyer whose energy record is set and read.
     */
    private long uid;

    @Before
    public void setUp() {
        uid = ShopTestSupport.signInBuyer(rule.server.store);
    }

    /**
     * Reads currentEnergy through Number, so the check holds whether the store keeps it as an
     * Integer or a Long.
     */
    private long energy() {
        Map<String, Object> record = rule.server.store.first("energy", "uid", uid);
        return ((Number) record.get("currentEnergy")).longValue();
    }

    /**
     * Builds the welfare page directly and waits for its loading dialog to close, so both lists
     * have their rows.
     */
    private TreeFuLiActivity openWelfare() throws Exception {
        TreeFuLiActivity welfare = Robolectric.buildActivity(TreeFuLiActivity.class,
                new Intent(App.getContext(), TreeFuLiActivity.class)).setup().get();
        StubServerRule.waitForLoading();
        return welfare;
    }

    /**
     * Asks the adapter for row 0 without a view to reuse, so it builds a fresh row, and returns
     * the view with that id; its click listener is the one the adapter set.
     */
    private static View row(Activity activity, int list, int id) {
        ListView listView = activity.findViewById(list);
        return listView.getAdapter().getView(0, null, listView).findViewById(id);
    }

    @Test
    public void exchangeGoodsForEnergy() throws Exception {
        // 1200 energy covers two goods at 500 each.
        TreeEndpoints.setEnergy(rule.server.store, uid, 1200);
        TreeFuLiActivity welfare = openWelfare();
        row(welfare, R.id.lv_wu, R.id.rl_wu_dui).performClick();
        ExchangeGoodsActivity goods = Robolectric.buildActivity(ExchangeGoodsActivity.class,
                shadowOf(welfare).getNextStartedActivity()).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("定制运动水杯", ((TextView) goods.findViewById(R.id.tv_goods_name)).getText().toString());
        // 500 is the energy price of one of these goods.
        assertEquals("500", ((TextView) goods.findViewById(R.id.tv_nl_num)).getText().toString());

        goods.findViewById(R.id.ll_duihuan).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView count = popup.getContentView().findViewById(R.id.tv_goods_num);
        count.setText("0"); // typed, then minus: the count stays at 1
        popup.getContentView().findViewById(R.id.subtract_num).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("2"); // a typed count is ordered
        // The confirmation is made for the typed count of 2.
        popup.getContentView().findViewById(R.id.tv_confirm_order).performClick();
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                shadowOf(goods).getNextStartedActivity()).setup().get();
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.id_tv_username)).getText().toString());
        // The confirmation shows 2 × 500 = 1000 energy to spend.
        assertEquals("1000", ((TextView) confirm.findViewById(R.id.id_tv_integral)).getText().toString());

        confirm.findViewById(R.id.id_tv_convert).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // Checked once the detail page has been started, when the server has taken 1000 of 1200,
        // leaving 200.
        assertEquals(200, energy());
        OrderExchangeDetailActivity detail = Robolectric.buildActivity(OrderExchangeDetailActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("定制运动水杯", ((TextView) detail.findViewById(R.id.id_tv_goods_name)).getText().toString());

        // The list of exchange orders is built on its own and must come to show the goods just
        // ordered.
        ExchangeListActivity orders = Robolectric.buildActivity(ExchangeListActivity.class,
                new Intent(App.getContext(), ExchangeListActivity.class)).setup().get();
        waitFor(() -> find(orders.getWindow().getDecorView(), R.id.tv_goods_name, "定制运动水杯") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTreeShowsItsEnergyAndItsLogShowsAnExchange() throws Exception {
        TreeEndpoints.setEnergy(rule.server.store, uid, 1200);
        // An uncollected drop of 10 energy for the buyer, which the tree shows as one water drop.
        rule.server.store.add("energyDrop", Store.record("uid", uid, "energy", 10, "msg", "完成打卡", "collected", false));
        // no line of the app opens the tree: the system starts it
        TreeActivity tree = Robolectric.buildActivity(TreeActivity.class, new Intent(App.getContext(), TreeActivity.class)).setup().get();
        // The scroll view becomes visible once the tree's data has loaded; until then the energy
        // text is not filled.
        waitFor(() -> tree.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        TextView energy = tree.findViewById(R.id.tv_juli_num);
        assertEquals("1200", energy.getText().toString());
        assertTrue(energy.isShown() && energy.getGlobalVisibleRect(new Rect()));
        assertEquals(1, tree.mWaters.size());
        assertEquals("完成打卡", tree.mWaters.get(0).msg);
        ViewGroup drops = tree.findViewById(R.id.wv_water);
        // The drop view is added to wv_water only after loading, hence the wait before reading it.
        waitFor(() -> drops.getChildCount() == 1);
        ScreenPictures.save(tree, "TreeActivity");
        View ball = ((ViewGroup) drops.getChildAt(0)).getChildAt(0);
        Rect shown = new Rect();
        assertTrue(ball.getGlobalVisibleRect(shown) && shown.width() == ball.getWidth()); // the whole drop shows
        drops.getChildAt(0).performClick(); // collects the drop: its energy is added
        // Collecting adds the drop's 10 to the 1200, giving 1210 on screen.
        waitFor(() -> "1210".equals(energy.getText().toString()));

        // Row 0 of lv_juan is a ticket; its exchange succeeds with a dialog.
        row(tree, R.id.lv_juan, R.id.btn_go).performClick();
        assertEquals("兑换成功", StubServerRule.waitForDialog());
        // The ticket costs 100: 1210 − 100 = 1110, matching the -100 line in the log.
        assertEquals(1110, energy());
        // tv_mingxi opens the log of energy records for this buyer.
        tree.findViewById(R.id.tv_mingxi).performClick();
        IntegralRecordListActivity log = Robolectric.buildActivity(IntegralRecordListActivity.class,
                shadowOf(tree).getNextStartedActivity()).setup().get();
        waitFor(() -> find(log.getWindow().getDecorView(), R.id.id_tv_integral_desc, "兑换10元优惠券") != null);
        // The row holding the description is found first, then the point text in that same row.
        assertEquals("-100", ((TextView) ShopTestSupport.row(find(log.getWindow().getDecorView(), R.id.id_tv_integral_desc, "兑换10元优惠券"))
                .findViewById(R.id.id_tv_point)).getText().toString());
    }

    @Test
    public void theWelfarePageListsTheGoodsEnergyBuys() throws Exception {
        // no line of the app opens the welfare page: the system starts it
        FuLiActivity welfare = Robolectric.buildActivity(FuLiActivity.class, new Intent(App.getContext(), FuLiActivity.class)).setup().get();
        // Rows come from the server's goods; the wait ends when the goods name appears in the
        // list.
        waitFor(() -> find(welfare.getWindow().getDecorView(), R.id.tv_expert_name, "定制运动水杯") != null);
        View row = ShopTestSupport.row(find(welfare.getWindow().getDecorView(), R.id.tv_expert_name, "定制运动水杯"));
        assertEquals("大容量运动水杯", ((TextView) row.findViewById(R.id.tv_expert_zj)).getText().toString());
        assertEquals(null, find(welfare.getWindow().getDecorView(), R.id.tv_expert_name, "10元优惠券")); // a ticket is not goods
    }

    @Test
    public void notEnoughEnergyIsRefused() throws Exception {
        // 50 is below the ticket's price of 100, so the exchange is refused.
        TreeEndpoints.setEnergy(rule.server.store, uid, 50);
        TreeFuLiActivity welfare = openWelfare();
        row(welfare, R.id.lv_juan, R.id.btn_go).performClick();
        StubServerRule.waitForLoading();
        assertEquals("能量不足", ShadowToast.getTextOfLatestToast());
        // The refused exchange leaves the energy untouched.
        assertEquals(50, energy());

        // Raising the energy to 150 lets the same row's exchange go through, leaving 150 − 100 =
        // 50.
        TreeEndpoints.setEnergy(rule.server.store, uid, 150);
        row(welfare, R.id.lv_juan, R.id.btn_go).performClick();
        assertEquals("兑换成功", StubServerRule.waitForDialog());
        assertEquals(50, energy());
    }
}
