/*
 * Covers the light service screens against the stub server, with a buyer signed in before each
 * test. One path runs from the service list through a service's details to its order and pay
 * screens. Each screen is built by hand from the intent its predecessor queued, and the stored
 * order is then checked. A free service is settled at once and its dialog's button leads to the
 * group chat. The VIP phone service refuses to go on until its notice is ticked.
 */
package com.lanranor.dongkang.kotlin.lightService;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.find;
import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.ui.shopping.ShopTestSupport;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ScreenPictures;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Light services: from the list to a service's details, ordering it, paying the order (left unpaid), and the VIP
 * phone's notice.
 */
@RunWith(RobolectricTestRunner.class)
public class LightServiceTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * Uid of the buyer signed in for each test, used to find that buyer's orders in the store.
     */
    private long uid;

    @Before
    public void setUp() {
        uid = ShopTestSupport.signInBuyer(rule.server.store);
    }

    /**
     * Builds an activity through its whole start-up and returns it, shortening each test's chain
     * of screens.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void orderACheckUpPlan() throws Exception {
        MicroServiceActivity services = open(MicroServiceActivity.class, new Intent(App.getContext(), MicroServiceActivity.class));
        // Waits until the list has loaded and shows the check-up plan title.
        waitFor(() -> find(services.getWindow().getDecorView(), R.id.tv_tj_title, "体检方案制定") != null);
        // The left cell opens the check-up plan, which the next intent's title confirms.
        services.findViewById(R.id.ll_l).performClick();
        Intent detailIntent = shadowOf(services).getNextStartedActivity();
        assertEquals("体检方案制定", detailIntent.getStringExtra("title"));

        MicroServiceTwoActivity detail = open(MicroServiceTwoActivity.class, detailIntent);
        StubServerRule.waitForLoading();
        detail.findViewById(R.id.tv_buy).performClick();
        // Ordering calls the server first, so the pay screen's intent appears only after the
        // reply.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(LightlyServiceSignPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the order as a parcelable, and its name must be the service's.
        assertEquals("体检方案制定", ((CheckSignInfo.BodyBean) pay.getParcelableExtra("signInfo")).orderName);
        // The order is created before payment and is stored unpaid.
        assertEquals(false, rule.server.store.find("lightServiceOrder", "uid", uid).get(0).get("paid"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buyAReportReadingAndPayTheOrder() throws Exception {
        MicroServiceActivity services = open(MicroServiceActivity.class, new Intent(App.getContext(), MicroServiceActivity.class));
        waitFor(() -> find(services.getWindow().getDecorView(), R.id.tv_fa_title, "体检报告解读") != null);
        // The right cell opens the report reading service.
        services.findViewById(R.id.ll_r).performClick();
        MicroServiceTwoActivity detail = open(MicroServiceTwoActivity.class, shadowOf(services).getNextStartedActivity());
        StubServerRule.waitForLoading();
        detail.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        // the order's page opens with the order's price, to be paid by the buyer for themself
        LightlyServiceSignPayActivity pay = open(LightlyServiceSignPayActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("体检报告解读", ((TextView) pay.findViewById(R.id.tv_name_order)).getText().toString());
        // The total is shown with two decimals.
        assertEquals("99.00", ((TextView) pay.findViewById(R.id.tv_zong_price)).getText().toString());
        // The referrer row is hidden when the buyer pays for themself.
        assertEquals(View.GONE, pay.findViewById(R.id.rl_tgr).getVisibility());
        ScreenPictures.save(pay, "LightlyServiceSignPayActivity");

        ((CheckBox) pay.findViewById(R.id.id_cb_read)).setChecked(true);
        pay.findViewById(R.id.id_btn_pay).performClick();
        // Waits until the server has given the order a number, which shows that the pay request
        // reached it.
        waitFor(() -> rule.server.store.find("lightServiceOrder", "uid", uid).get(0).get("order_no") != null);
        StubServerRule.waitForLoading();
        Map<String, Object> order = rule.server.store.find("lightServiceOrder", "uid", uid).get(0);
        assertEquals(false, order.get("paid"));
        // With no WeChat installed, payment stops at this toast and the order stays unpaid.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFreeServiceIsSettledAtOnceAndOpensItsGroupChat() throws Exception {
        // Adds a service priced 0.0, so its order has nothing to pay.
        Map<String, Object> free = rule.server.store.add("lightService", stubserver.Store.record("name", "体检报告免费解读", "price", 0.0,
                "wsType", 2, "intro", "", "proImg", "", "infoDetail", "<p>免费</p>", "gogo", "立即购买", "vip", 0, "vipPhone", "", "groupId", ""));
        String pid = String.valueOf(free.get("id"));
        // The store assigns the id only on add, so pid is set to that id afterwards, to match the
        // id the screen is given.
        rule.server.store.update("lightService", free.get("id"), stubserver.Store.record("pid", pid));
        MicroServiceTwoActivity detail = open(MicroServiceTwoActivity.class, new Intent(App.getContext(), MicroServiceTwoActivity.class)
                .putExtra("pid", pid).putExtra("title", "体检报告免费解读").putExtra("serviceType", 1));
        StubServerRule.waitForLoading();
        detail.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        LightlyServiceSignPayActivity pay = open(LightlyServiceSignPayActivity.class, shadowOf(detail).getNextStartedActivity());
        ((CheckBox) pay.findViewById(R.id.id_cb_read)).setChecked(true);
        pay.findViewById(R.id.id_btn_pay).performClick();

        // nothing to pay: the order is settled, its service begins, and its group chat is offered
        waitFor(() -> okButton() != null);
        assertEquals(true, rule.server.store.first("lightServiceOrder", "pid", pid).get("paid"));
        Map<String, Object> flow = rule.server.store.first("serviceFlow", "pid", pid);
        okButton().performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent chat = shadowOf(pay).getNextStartedActivity();
        // The chat is opened with the flow's groupId passed as the userId extra.
        assertEquals(flow.get("groupId"), chat.getStringExtra("userId"));
    }

    /** The "go on" button of the dialog showing, or null. */
    private static View okButton() {
        // Goes through every dialog ever shown and skips the ones no longer showing, so a
        // dismissed earlier dialog is never returned.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View ok = dialog.isShowing() ? dialog.findViewById(R.id.dialog_ok) : null;
            if (ok != null) {
                return ok;
            }
        }
        return null;
    }

    @Test
    public void vipPhoneNeedsTheNoticeTicked() throws Exception {
        VipServiceListActivity list = open(VipServiceListActivity.class, new Intent(App.getContext(), VipServiceListActivity.class));
        // Waits for the VIP list to load, then clicks the row holding the VIP phone name.
        waitFor(() -> find(list.getWindow().getDecorView(), R.id.tv_name, "VIP专线电话") != null);
        ShopTestSupport.row(find(list.getWindow().getDecorView(), R.id.tv_name, "VIP专线电话")).performClick();

        MicroServiceTwoActivity detail = open(MicroServiceTwoActivity.class, shadowOf(list).getNextStartedActivity());
        StubServerRule.waitForLoading();
        // The notice to tick is visible on this service's details.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_reading).getVisibility());
        detail.findViewById(R.id.tv_buy).performClick();
        // Clicking buy with the notice unticked shows a dialog with this text instead of starting
        // a screen.
        assertEquals("请先阅读并勾选提示，否则无法获取电话", StubServerRule.waitForDialog());
    }
}
