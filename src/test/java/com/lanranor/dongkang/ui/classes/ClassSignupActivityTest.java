/*
 * Drives the class sign-up screen through the states of an enlistment whose start and end dates
 * are set relative to today. setUp creates a user stored as the signed-in uid, registers a package
 * named com.tencent.mm with the shadow package manager, and adds the class the enlistment points
 * to. enlist builds an enlistment from day offsets, open starts the screen with its eid and waits
 * for loading, and text reads a TextView. Each later state is checked on a freshly opened screen
 * after the store has been changed directly.
 */
package com.lanranor.dongkang.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * A class's sign-up page (ClassSignupActivity, started as the system starts it with the enlistment's
 * eid): open between its start and end, bought through WeChat (the order stays unpaid), then paid
 * (waiting for a class) and placed in the class; not yet open, and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassSignupActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private long uid;
    private Map<String, Object> clazz;

    @Before
    public void setUp() {
        uid = ((Number) UserEndpoints.addUser(rule.server.store, "13600007777", "abc123").get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // Only the package name is set, so that a lookup of WeChat by that name succeeds during
        // the test.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(weixin);
        clazz = rule.server.store.add("class", Store.record("name", "营养师二期", "remark", "周末班"));
    }

    /**
     * Adds an enlistment tied to the class from setUp that is open from startDays to endDays days
     * from today; for example enlist(-3, 30) began three days ago and ends in thirty days, so
     * today falls inside it.
     */
    private Map<String, Object> enlist(int startDays, int endDays) {
        return rule.server.store.add("enlist", Store.record("ename", "营养师培训班二期", "img", "", "zy", "周末班 · 共八课",
                "content", "<p>三十天学会配餐</p>", "content1", "<p>膳食宝塔、食谱编制</p>", "startTime", day(startDays),
                "endTime", day(endDays), "price", "199", "classId", clazz.get("id")));
    }

    private static String day(int fromToday) {
        // fromToday is multiplied by 86400000L, the milliseconds in a day, so the product is
        // computed as a long; only the date part is kept, in the default time zone, so -3 gives
        // the date three days before now.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /**
     * The eid is passed as a String, and the wait for loading makes sure the page's fields are
     * filled before the caller reads them.
     */
    private ClassSignupActivity open(Map<String, Object> enlist) throws Exception {
        Intent intent = new Intent(App.getContext(), ClassSignupActivity.class).putExtra("eid", String.valueOf(enlist.get("id")));
        ClassSignupActivity page = Robolectric.buildActivity(ClassSignupActivity.class, intent).setup().get();
        StubServerRule.waitForLoading();
        return page;
    }

    private static String text(ClassSignupActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOpenClassIsBoughtThenPaidThenPlaced() throws Exception {
        Map<String, Object> enlist = enlist(-3, 30);
        ClassSignupActivity page = open(enlist);
        assertEquals("营养师培训班二期", text(page, R.id.id_tv_coursename));
        assertEquals("报名中", text(page, R.id.id_tv_sign_status));
        // The stored price is the string 199, and the page shows it as ¥199.0, formatted as a
        // decimal number.
        assertEquals("¥199.0", text(page, R.id.id_tv_price));
        ScreenPictures.save(page, "ClassSignupActivity");

        // Tapping buy first asks for confirmation; confirming creates an enlistOrder on the
        // server, which the test polls for because the request completes asynchronously.
        page.findViewById(R.id.rl_buy_course).performClick();
        assertEquals("你是否要购买课程", StubServerRule.waitForDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        StubServerRule.waitFor(() -> !rule.server.store.list("enlistOrder").isEmpty());
        StubServerRule.waitForLoading();
        List<Map<String, Object>> orders = rule.server.store.find("enlistOrder", "uid", uid);
        assertEquals(Boolean.FALSE, orders.get(0).get("paid")); // the payment stand-in answers unpaid
        // Even with an order placed, an unpaid one leaves the status at 报名中, just as before any
        // purchase.
        assertEquals("报名中", text(page, R.id.id_tv_sign_status));

        // Marking the order paid in the store and then reopening the page shows 等待分班 and hides the
        // price.
        rule.server.store.update("enlistOrder", orders.get(0).get("id"), Store.record("paid", true));
        page = open(enlist);
        assertEquals("等待分班", text(page, R.id.id_tv_sign_status));
        assertEquals(View.GONE, page.findViewById(R.id.id_tv_price).getVisibility());
        page.findViewById(R.id.rl_buy_course).performClick(); // paid already: no second purchase
        // dialogText returns null when no dialog has appeared, so this tap did nothing for a paid
        // order.
        assertEquals(null, StubServerRule.dialogText());

        // Once the user is a student of the class, the buy row is hidden altogether.
        rule.server.store.add("student", Store.record("uid", uid, "classId", clazz.get("id")));
        page = open(enlist);
        assertEquals(View.GONE, page.findViewById(R.id.rl_buy_course).getVisibility());
    }

    @Test
    public void aClassNotYetOpenAndAClosedOne() throws Exception {
        // enlist(2, 30) opens in two days, so the page shows 敬请期待 and a tap on buy raises no
        // dialog.
        ClassSignupActivity soon = open(enlist(2, 30));
        assertEquals("敬请期待", text(soon, R.id.id_tv_sign_status));
        soon.findViewById(R.id.rl_buy_course).performClick();
        assertEquals(null, StubServerRule.dialogText());

        // enlist(-30, -1) ended yesterday, so the page reports 报名已截止.
        ClassSignupActivity closed = open(enlist(-30, -1));
        assertEquals("报名已截止", text(closed, R.id.id_tv_sign_status));
    }
}
