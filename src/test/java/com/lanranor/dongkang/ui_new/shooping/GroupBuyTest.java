/*
 * Drives the group-buy flow in Robolectric against the stub server: the detail page opened with an
 * lsid and goodsType "activity", its quantity popup, the order-pay screen paid with Alipay, and
 * the result page with its question and scratch card. Each test signs in a buyer in setUp and then
 * builds every next activity by hand from the Intent the previous one started. It checks both what
 * the screens show and the records the server store ends up holding. The paid answer set through
 * AliPayBusiness is static, shared state: a test switches it on before paying and tearDown
 * switches it off again.
 */
package com.lanranor.dongkang.ui_new.shooping;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.ui.shopping.PAYResultActivity;
import com.lanranor.dongkang.ui.shopping.ShopTestSupport;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.Store;

/**
 * A group-buy as the activity page opens it: joining makes the order, paying it with Alipay. The
 * payment stand-in answers unpaid; a test that makes it answer paid sees the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    /**
     * Gives each test its own stub server; its store holds the lightService, order, user,
     * groupLeader and energy records these tests read and change.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * Id of the buyer signed in by setUp; orders, group leaders and energy are looked up by this
     * uid.
     */
    private long uid;

    @Before
    public void setUp() {
        uid = ShopTestSupport.signInBuyer(rule.server.store);
    }

    @After
    public void tearDown() {
        // The paid answer is set through a static call, so it outlives the test; turning it back
        // off keeps a test that paid from making the next one's order look paid.
        AliPayBusiness.answerPaidForTests(false);
    }

    /** Joins the group-buy with two goods and pays with Alipay on the order screen. */
    private GroupOrderPayActivity joinAndPay() throws Exception {
        // The detail page is opened on the first lightService record in the store, with goodsType
        // "activity" as the activity page passes it.
        Intent intent = new Intent(App.getContext(), SpellGroupDetailActivity.class)
                .putExtra("lsid", (String) rule.server.store.list("lightService").get(0).get("lsid")).putExtra("goodsType", "activity");
        SpellGroupDetailActivity detail = Robolectric.buildActivity(SpellGroupDetailActivity.class, intent).setup().get();
        StubServerRule.waitForLoading();
        // 99.00 is the unit group price; the pay screen later shows 198.00 for two.
        assertEquals("¥ 99.00", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());

        // The tap opens the quantity popup; the application's shadow hands back the latest
        // PopupWindow so its buttons can be clicked.
        detail.findViewById(R.id.ll_spell_group).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One tap on tv_add raises the count from its starting one to two, so the order is 2 ×
        // 99.00 = 198.00.
        popup.getContentView().findViewById(R.id.tv_add).performClick();
        popup.getContentView().findViewById(R.id.tv_confirm_order).performClick();
        // peekNextStartedActivity leaves the Intent in the queue, so the getNextStartedActivity
        // call below still receives it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        GroupOrderPayActivity pay = Robolectric.buildActivity(GroupOrderPayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("¥ 198.00", ((TextView) pay.findViewById(R.id.tv_group_price)).getText().toString());
        // The receiver name comes from the signed-in buyer's details in the store.
        assertEquals("张三", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        // Alipay is chosen before tv_goods_pay is tapped; the payment is then sent and the test
        // waits for the loading dialog to close.
        pay.findViewById(R.id.iv_alipay).performClick();
        pay.findViewById(R.id.tv_goods_pay).performClick();
        StubServerRule.waitForLoading();
        waitFor(() -> true);
        return pay;
    }

    /**
     * Expects exactly one order for the buyer, so a flow that made a second order fails here
     * rather than checking the wrong one.
     */
    private Map<String, Object> theOrder() {
        List<Map<String, Object>> orders = rule.server.store.find("order", "uid", uid);
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    @Test
    public void unpaidOrderStaysToPay() throws Exception {
        GroupOrderPayActivity pay = joinAndPay();
        // With the answer left at unpaid, no result page is started and the order keeps the status
        // order_submit.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("order_submit", theOrder().get("status"));
    }

    @Test
    public void paidOrderShowsTheResult() throws Exception {
        AliPayBusiness.answerPaidForTests(true);
        GroupOrderPayActivity pay = joinAndPay();
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PAYResultActivity.class.getName(), next.getComponent().getClassName());
        // The result page gets the order's yun_order_no as its order_id extra, which is how it
        // loads that order.
        assertEquals(theOrder().get("yun_order_no"), next.getStringExtra("order_id"));

        PAYResultActivity result = Robolectric.buildActivity(PAYResultActivity.class, next).setup().get();
        // the question's request (initHttp2) closes the loading dialog before the order's reply
        waitFor(() -> result.findViewById(R.id.ll_info).getVisibility() == View.VISIBLE);
        assertEquals(theOrder().get("yun_order_no"), ((TextView) result.findViewById(R.id.tv_order_num)).getText().toString());
        // The buyer's phone shows with its middle four digits masked.
        assertEquals("139****5678", ((TextView) result.findViewById(R.id.tv_phone_num)).getText().toString());
        assertEquals("¥198.00", ((TextView) result.findViewById(R.id.tv_money)).getText().toString());
    }

    /** The paid order's question: a wrong answer shows the hint, a right one the points; scratching the card claims them. */
    @Test
    public void thePaidOrdersQuestionEarnsEnergy() throws Exception {
        // Paid must be switched on before joinAndPay so the pay screen starts the result page used
        // here.
        AliPayBusiness.answerPaidForTests(true);
        PAYResultActivity result = Robolectric.buildActivity(PAYResultActivity.class,
                shadowOf(joinAndPay()).getNextStartedActivity()).setup().get();
        View answer = result.findViewById(R.id.im_answer);
        // The answer button only gets its click listener once the question has loaded, so the test
        // waits for that before tapping.
        waitFor(answer::hasOnClickListeners);
        assertTrue(answer.isShown() && answer.getWidth() > 0);

        answer.performClick();
        // ll_ask_l is the wrong choice: the dialog that follows shows the hint in tv_solution and
        // no points.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ask_l).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_solution) != null);
        assertEquals("成年人每天宜饮水1500～1700毫升。", shownText(R.id.tv_solution));
        ShadowDialog.getLatestDialog().dismiss();

        answer.performClick();
        // ll_ask_r is the right choice: the dialog then shows the 10 points in tv_gold and the
        // card to scratch.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ask_r).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_gold) != null);
        assertEquals("10", shownText(R.id.tv_gold));
        View card = ShadowDialog.getLatestDialog().findViewById(R.id.ggl);
        assertTrue(card.isShown() && card.getWidth() > 0);
        // All events share one timestamp t; the card only sees a down at its top-left corner
        // followed by moves.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Sweeps right edge to left edge every 20 px down the card; a 100 px card gets rows at y =
        // 0, 20, …, 100, which is 6 rows and 12 moves.
        for (int y = 0; y <= card.getHeight(); y += 20) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        // The answer button is hidden once the points are claimed; the buyer's energy record then
        // reads 10 as a Long.
        waitFor(() -> answer.getVisibility() == View.GONE);
        assertEquals(10L, rule.server.store.first("energy", "uid", uid).get("currentEnergy"));
    }

    /**
     * Reads a view from the latest dialog only after asserting that it is shown and has a width,
     * so text in a view that never laid out does not pass.
     */
    private static String shownText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        assertTrue(view.isShown() && view.getWidth() > 0);
        return view.getText().toString();
    }

    /**
     * i == 0 opens the "营养师拼团" record; every other i opens "控糖视频课拼团".
     */
    private SpellGroupDetailActivity openGroup(int i) throws Exception {
        Intent intent = new Intent(App.getContext(), SpellGroupDetailActivity.class)
                .putExtra("lsid", (String) rule.server.store.find("lightService", "name", i == 0 ? "营养师拼团" : "控糖视频课拼团")
                        .get(0).get("lsid")).putExtra("goodsType", "activity");
        SpellGroupDetailActivity detail = Robolectric.buildActivity(SpellGroupDetailActivity.class, intent).setup().get();
        StubServerRule.waitForLoading();
        return detail;
    }

    /** 发团: a buyer is sent to attest as an expert first; an attested expert starts the group-buy and shares it. */
    @Test
    public void onlyAnAttestedExpertStartsAGroupBuy() throws Exception {
        SpellGroupDetailActivity detail = openGroup(0);
        detail.findViewById(R.id.ll_send_group).performClick();
        // The dialog's views are read from its window's decor view; the wait covers the dialog
        // being shown and its text view existing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_desc) != null);
        assertEquals("认证为健康官后才能发起拼团", ((TextView) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(R.id.tv_desc)).getText().toString());
        // The refused attempt creates no groupLeader record.
        assertTrue(rule.server.store.list("groupLeader").isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        // Giving the user the role "mavin" is what lets the next tap start the group-buy; the
        // resulting groupLeader record carries the buyer's uid.
        rule.server.store.update("user", uid, Store.record("role", "mavin"));
        detail.findViewById(R.id.ll_send_group).performClick();
        waitFor(() -> !rule.server.store.list("groupLeader").isEmpty());
        assertEquals(uid, rule.server.store.list("groupLeader").get(0).get("uid"));
    }

    /** A video course's group-buy: joining makes the order at the group price, paying it (unpaid) keeps it to pay. */
    @Test
    public void aVideoGroupBuysOrderIsPaidFor() throws Exception {
        SpellGroupDetailActivity detail = openGroup(1);
        assertEquals("¥ 19.90", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        detail.findViewById(R.id.ll_spell_group).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // tv_add is not tapped here, so one course is ordered at 19.90.
        popup.getContentView().findViewById(R.id.tv_confirm_order).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        GroupOrderPayActivity pay = Robolectric.buildActivity(GroupOrderPayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The address block is hidden for this video course.
        assertEquals(View.GONE, pay.findViewById(R.id.fl_address).getVisibility());
        assertEquals("控糖饮食视频课", ((TextView) pay.findViewById(R.id.tv_goods_name)).getText().toString());

        pay.findViewById(R.id.iv_alipay).performClick();
        pay.findViewById(R.id.tv_goods_pay).performClick();
        // payType "0" is recorded on the order once Alipay has been sent, so the test waits for
        // the server to see the payment before checking the unpaid outcome.
        waitFor(() -> "0".equals(theOrder().get("payType")));
        StubServerRule.waitForLoading();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("order_submit", theOrder().get("status"));
        // total_price is stored as a Double; 19.9 matches the one course at the group price.
        assertEquals(19.9, (Double) theOrder().get("total_price"), 0.001);
    }

    /** A paid video course's group-buy closes the order screen. */
    @Test
    public void aPaidVideoGroupBuyClosesTheOrder() throws Exception {
        AliPayBusiness.answerPaidForTests(true);
        SpellGroupDetailActivity detail = openGroup(1);
        detail.findViewById(R.id.ll_spell_group).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm_order).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        GroupOrderPayActivity pay = Robolectric.buildActivity(GroupOrderPayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.iv_alipay).performClick();
        pay.findViewById(R.id.tv_goods_pay).performClick();
        // With the answer set to paid, the order screen closes itself instead of the test reading
        // a started page.
        waitFor(pay::isFinishing);
    }
}
