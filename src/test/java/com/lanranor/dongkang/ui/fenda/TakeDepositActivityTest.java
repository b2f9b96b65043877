/*
 * One Robolectric test follows an expert from the earnings page to a withdrawal. setUp signs in a
 * user and credits 100 in earnings. The test then checks the balance text, that the withdraw
 * button stays unclickable until name, card, bank and a valid amount are all filled, the amount
 * shown after deduction, the two confirmation dialogs, and the cashOut and bankCard records the
 * server stores. The helpers read a TextView's text and press OK on the newest dialog.
 */
package com.lanranor.dongkang.ui.fenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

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

import stubserver.EarningsEndpoints;
import stubserver.UserEndpoints;

/** Job 7: the expert's earnings from answers, and a withdrawal of them (my earnings -> withdraw). */
@RunWith(RobolectricTestRunner.class)
public class TakeDepositActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * The signed-in user's id. It is set in setUp and used to find the cashOut and bankCard
     * records afterwards.
     */
    private long uid;

    @Before
    public void setUp() {
        // Runs before the test: it creates and signs in the user, then credits 100 to that user's
        // earnings.
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800001212", "abc123");
        uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        EarningsEndpoints.addFunds(rule.server.store, uid, "回答问题收入", 100);
    }

    /**
     * Reads a TextView's current text; throws if the id is not a TextView on that screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * ShadowDialog lists the dialogs shown so far, and the last one is the newest. With no dialog
     * shown, get(-1) throws.
     */
    private static void confirm() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        dialogs.get(dialogs.size() - 1).findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void withdrawPartOfTheEarnings() throws Exception {
        WendaDetailActivity earnings = Robolectric.buildActivity(WendaDetailActivity.class,
                new Intent(App.getContext(), WendaDetailActivity.class)).setup().get();
        // The earned 100 is shown as "¥100.0".
        StubServerRule.waitFor(() -> text(earnings, R.id.tv_tixian_earning).equals("¥100.0"));
        earnings.findViewById(R.id.tv_tixian_earning).performClick();
        Intent toWithdraw = shadowOf(earnings).getNextStartedActivity();
        // The withdraw page is built from the Intent the earnings page started, and it shows the
        // same balance.
        TakeDepositActivity withdraw = Robolectric.buildActivity(TakeDepositActivity.class, toWithdraw).setup().get();
        StubServerRule.waitFor(() -> text(withdraw, R.id.tv_yu_e).equals("当前零钱余额¥100.0"));
        assertFalse(withdraw.findViewById(R.id.btn_tixian).isClickable()); // nothing filled in yet

        ((EditText) withdraw.findViewById(R.id.et_name)).setText("张三");
        ((EditText) withdraw.findViewById(R.id.et_card_num)).setText("6222020200112230");
        // Tapping the bank icon opens a popup whose content view is a ListView. Choosing position
        // 1 leads to the bank card being stored with type "2", as asserted at the end.
        withdraw.findViewById(R.id.im_select_band).performClick();
        ListView banks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        banks.performItemClick(null, 1, 1);
        ((EditText) withdraw.findViewById(R.id.et_price)).setText("200");
        assertEquals("输入金额超出零钱余额", text(withdraw, R.id.tv_yu_e));
        assertFalse(withdraw.findViewById(R.id.btn_tixian).isClickable());

        ((EditText) withdraw.findViewById(R.id.et_price)).setText("60");
        // For 60, the amount shown is 54.0, which is 60 minus 6.
        assertEquals("54.0元", text(withdraw, R.id.tv_price));
        assertTrue(withdraw.findViewById(R.id.btn_tixian).isClickable());
        ((EditText) withdraw.findViewById(R.id.et_price)).setText("");
        assertFalse(withdraw.findViewById(R.id.btn_tixian).isClickable());
        ((EditText) withdraw.findViewById(R.id.et_price)).setText("60");
        // The first confirm accepts the withdrawal. waitForDialog returns the text of the dialog
        // that follows, and the second confirm closes it, which finishes the page.
        withdraw.findViewById(R.id.btn_tixian).performClick();
        confirm();
        assertEquals("提现申请已提交", StubServerRule.waitForDialog());
        confirm();
        assertTrue(withdraw.isFinishing());
        // The result Intent tells the earnings page that a withdrawal was made.
        assertTrue(shadowOf(withdraw).getResultIntent().getBooleanExtra("TIXIAN", false));
        Map<String, Object> cash = rule.server.store.first("cashOut", "uid", uid);
        // The cashOut record holds the 60 typed in, not the 54 shown.
        assertEquals(60.0, ((Number) cash.get("price")).doubleValue(), 0.001);
        assertEquals("2", rule.server.store.first("bankCard", "uid", uid).get("type"));
    }
}
