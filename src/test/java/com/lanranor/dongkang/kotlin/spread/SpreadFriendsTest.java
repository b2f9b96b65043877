/*
 * Drives the referral screens through Robolectric against a stub server whose store the tests seed
 * and read back. Each test signs a buyer in and opens one screen with an explicit intent. It waits
 * for the server's reply to reach the views, then clicks and checks the store, the views or the
 * next started activity. The store is the shared state: codes seeded by a test and codes added by
 * a screen's apply dialog are both looked up by the signed-in uid.
 */
package com.lanranor.dongkang.kotlin.spread;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.find;
import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.SpreadEndpoints;

/** Referrals as the family page opens them: the user's friends' F-codes, applying for one more, the family codes. */
@RunWith(RobolectricTestRunner.class)
public class SpreadFriendsTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * Id of the buyer signed in before each test; every invite-code lookup in the store is keyed
     * on it.
     */
    private long uid;

    @Before
    public void setUp() {
        uid = ShopTestSupport.signInBuyer(rule.server.store);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() runs the whole create, start and resume sequence, so the screen has already sent
        // its first request when this returns.
        return Robolectric.buildActivity(screen, new Intent(App.getContext(), screen)).setup().get();
    }

    private static boolean shown(Activity activity, int id, Object text) {
        // A null text is passed on as null instead of through String.valueOf, which would turn it
        // into the string "null" and search for that text.
        return find(activity.getWindow().getDecorView(), id, text == null ? null : String.valueOf(text)) != null;
    }

    @Test
    public void applyForAFriendsCode() throws Exception {
        // Seeds one code before the screen opens, so after one apply the store should hold two for
        // this uid.
        Map<String, Object> code = SpreadEndpoints.addCode(rule.server.store, uid, "0");
        SpreadFriendsActivity friends = open(SpreadFriendsActivity.class);
        waitFor(() -> shown(friends, R.id.tv_num, code.get("displayCode")));

        friends.findViewById(R.id.ll_l_apply).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        apply.findViewById(R.id.tv_know).performClick();
        // The apply goes through an asynchronous request, so this waits for the second code in the
        // store instead of asserting at once.
        waitFor(() -> rule.server.store.find("inviteCode", "uid", uid).size() == 2);
        // Index 1 is the code the dialog's confirm added, after the one seeded at index 0.
        Object added = rule.server.store.find("inviteCode", "uid", uid).get(1).get("displayCode");
        waitFor(() -> shown(friends, R.id.tv_num, added));

        friends.findViewById(R.id.ll_r_income).performClick();
        assertEquals(IncomeFriendsActivity.class.getName(),
                shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFcodeScreensApplyAndIncomeButtons() throws Exception {
        GeneralFcodeActivity fcode = open(GeneralFcodeActivity.class);
        // With no code seeded, the empty view turning visible is the sign that the first load
        // finished.
        waitFor(() -> fcode.findViewById(R.id.rl_null).getVisibility() == View.VISIBLE);

        fcode.findViewById(R.id.ll_l_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        waitFor(() -> rule.server.store.find("inviteCode", "uid", uid).size() == 1);

        fcode.findViewById(R.id.ll_r_income).performClick();
        assertEquals(IncomeFriendsActivity.class.getName(),
                shadowOf(fcode).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyingFamilyCodesOrdersTheTypedNumber() throws Exception {
        SpreadFriendsNewActivity family = open(SpreadFriendsNewActivity.class);
        // getAid() stays -1 until the screen's data arrives, and buying before then would have
        // nothing to order.
        waitFor(() -> family.getAid() != -1);
        family.findViewById(R.id.tv_buy).performClick();
        family.getMNum().setText("");
        // Starting from a blank field, the minus button is expected to yield "1", not zero or a
        // negative count.
        family.getMMinus().performClick();
        assertEquals("1", family.getMNum().getText().toString());
        family.getMNum().setText("3");
        family.getMConfirm().performClick();
        // getIntExtra falls back to 0 here, so a missing goodsNum extra fails the check instead of
        // passing.
        assertEquals(3, shadowOf(family).getNextStartedActivity().getIntExtra("goodsNum", 0));
    }

    @Test
    public void noFamilyCodeShowsTheEmptyView() throws Exception {
        SpreadEndpoints.addCode(rule.server.store, uid, "0");
        SpreadFamilyActivity family = open(SpreadFamilyActivity.class);
        // The seeded code exists, yet the family page is expected to show its empty view and no
        // tv_num at all.
        waitFor(() -> family.findViewById(R.id.rl_null).getVisibility() == View.VISIBLE);
        assertTrue(find(family.getWindow().getDecorView(), R.id.tv_num, null) == null);
    }
}
