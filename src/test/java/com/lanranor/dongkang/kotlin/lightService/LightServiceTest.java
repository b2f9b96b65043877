package com.lanranor.dongkang.kotlin.lightService;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.find;
import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.ui.shopping.ShopTestSupport;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Light services: from the list to a service's details, ordering it (left unpaid), and the VIP phone's notice. */
@RunWith(RobolectricTestRunner.class)
public class LightServiceTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    private long uid;

    @Before
    public void setUp() {
        uid = ShopTestSupport.signInBuyer(rule.server.store);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void orderACheckUpPlan() throws Exception {
        MicroServiceActivity services = open(MicroServiceActivity.class, new Intent(App.getContext(), MicroServiceActivity.class));
        waitFor(() -> find(services.getWindow().getDecorView(), R.id.tv_tj_title, "体检方案制定") != null);
        services.findViewById(R.id.ll_l).performClick();
        Intent detailIntent = shadowOf(services).getNextStartedActivity();
        assertEquals("体检方案制定", detailIntent.getStringExtra("title"));

        MicroServiceTwoActivity detail = open(MicroServiceTwoActivity.class, detailIntent);
        StubServerRule.waitForLoading();
        detail.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(LightlyServiceSignPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("体检方案制定", ((CheckSignInfo.BodyBean) pay.getParcelableExtra("signInfo")).orderName);
        assertEquals(false, rule.server.store.find("lightServiceOrder", "uid", uid).get(0).get("paid"));
    }

    @Test
    public void vipPhoneNeedsTheNoticeTicked() throws Exception {
        VipServiceListActivity list = open(VipServiceListActivity.class, new Intent(App.getContext(), VipServiceListActivity.class));
        waitFor(() -> find(list.getWindow().getDecorView(), R.id.tv_name, "VIP专线电话") != null);
        ShopTestSupport.row(find(list.getWindow().getDecorView(), R.id.tv_name, "VIP专线电话")).performClick();

        MicroServiceTwoActivity detail = open(MicroServiceTwoActivity.class, shadowOf(list).getNextStartedActivity());
        StubServerRule.waitForLoading();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_reading).getVisibility());
        detail.findViewById(R.id.tv_buy).performClick();
        assertEquals("请先阅读并勾选提示，否则无法获取电话", StubServerRule.waitForDialog());
    }
}
