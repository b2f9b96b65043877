/*
 * Opens the coupon screen with from=home and checks the counts on its three tabs, which come from
 * the coupon lists the stub server answers. One test stores one coupon left as added and one moved
 * to status 4, then reads 1, 0 and 1 on the tabs. The other test replaces the coupon endpoint so
 * the request with status 1 fails, and checks that the used tab still reads zero once the others
 * have loaded.
 */
package com.lanranor.dongkang.ui.order;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.shopping.ShopTestSupport;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

import stubserver.ShopEndpoints;
import stubserver.Store;
import stubserver.StubServer;

/** My coupons, as the account page opens them: to use, used and expired. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void couponsByState() throws Exception {
        long uid = ShopTestSupport.signInBuyer(rule.server.store);
        ShopEndpoints.addCoupon(rule.server.store, uid, "满100减10", 10, 100);
        Map<String, Object> old = ShopEndpoints.addCoupon(rule.server.store, uid, "新人券", 5, 0);
        // Moving 新人券 to status 4 sends it to the expired count, so the tabs read 未使用(1), 已使用(0)
        // and 已过期(1).
        rule.server.store.update("coupon", old.get("id"), Store.record("status", 4));

        Intent intent = new Intent(App.getContext(), DiscountCouponActivity.class).putExtra("from", "home");
        final DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class, intent).setup().get();
        final TextView toUse = coupons.findViewById(R.id.rb_coupon_nouse);
        // Waits on the 未使用( prefix because the tab shows a count only after the lists load.
        waitFor(() -> toUse.getText().toString().startsWith("未使用("));
        assertEquals("未使用(1)", toUse.getText().toString());
        assertEquals("已使用(0)", ((TextView) coupons.findViewById(R.id.rb_coupon_use)).getText().toString());
        assertEquals("已过期(1)", ((TextView) coupons.findViewById(R.id.rb_coupon_pastdue)).getText().toString());
    }

    /** When one of the three lists fails to load, the tabs still show the other two. */
    @Test
    public void aListThatFailsLeavesTheOthersShown() throws Exception {
        ShopTestSupport.signInBuyer(rule.server.store);
        // The replaced endpoint throws for status 1, the used list, and answers an empty
        // couponList for every other status.
        rule.server.on("/json/buyer/coupon.htm", new StubServer.Endpoint() {
            @Override
            public String answer(StubServer.Request request) {
                if ("1".equals(request.get("status"))) {
                    throw new IllegalStateException("the used coupons are not to be had");
                }
                return StubServer.ok("获取成功", Store.record("couponList", new ArrayList<Object>()));
            }
        });
        final DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class,
                new Intent(App.getContext(), DiscountCouponActivity.class).putExtra("from", "home")).setup().get();
        final TextView toUse = coupons.findViewById(R.id.rb_coupon_nouse);
        waitFor(() -> toUse.getText().toString().startsWith("未使用("));
        // Even though the used list failed to load, its tab still reads 已使用(0).
        assertEquals("已使用(0)", ((TextView) coupons.findViewById(R.id.rb_coupon_use)).getText().toString());
    }
}
