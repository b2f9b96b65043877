package com.lanranor.dongkang.kotlin.giftCard;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.find;
import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

import java.util.Map;

import stubserver.GiftCardEndpoints;

/** My gift cards, as the pay screen opens them: a card to activate, activated with an sms code, its record. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    private long uid;
    private Map<String, Object> card;

    @Before
    public void setUp() {
        uid = ShopTestSupport.signInBuyer(rule.server.store);
        card = GiftCardEndpoints.addCard(rule.server.store, uid, "健康礼品卡", 200, 1);
    }

    private static View shown(Activity activity, int id, String text) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), id, text) != null);
        return find(activity.getWindow().getDecorView(), id, text);
    }

    private ActivationCardActivity openActivation() throws Exception {
        MyGiftCardListActivity list = Robolectric.buildActivity(MyGiftCardListActivity.class,
                new Intent(App.getContext(), MyGiftCardListActivity.class)).setup().get();
        list.findViewById(R.id.ll__2).performClick();
        ShopTestSupport.row(shown(list, R.id.tv_num, (String) card.get("cardNumber"))).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(card.get("gid"), detailIntent.getStringExtra("gid"));

        MyGiftCardDetailsActivity detail = Robolectric.buildActivity(MyGiftCardDetailsActivity.class, detailIntent).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("编号：" + card.get("cardNumber"), ((TextView) detail.findViewById(R.id.tv_card_num)).getText().toString());
        detail.findViewById(R.id.tv_jihuo).performClick();
        return Robolectric.buildActivity(ActivationCardActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void activateWithTheSmsCode() throws Exception {
        ActivationCardActivity activation = openActivation();
        ((EditText) activation.findViewById(R.id.et_phone_num)).setText("13800001111");
        activation.findViewById(R.id.tv_get_code).performClick();
        StubServerRule.waitForLoading();
        ((EditText) activation.findViewById(R.id.et_code_num)).setText(rule.smsCode("13800001111"));
        activation.findViewById(R.id.tv_ok_jh).performClick();
        waitFor(activation::isFinishing);
        assertEquals(2, rule.server.store.first("giftCard", "gid", card.get("gid")).get("status"));

        Intent record = new Intent(App.getContext(), ExpensesRecordActivity.class).putExtra("gid", (String) card.get("gid"));
        ExpensesRecordActivity expenses = Robolectric.buildActivity(ExpensesRecordActivity.class, record).setup().get();
        shown(expenses, R.id.tv_name, "激活礼品卡");
    }

    @Test
    public void wrongPhoneOrCodeIsRefused() throws Exception {
        ActivationCardActivity activation = openActivation();
        activation.findViewById(R.id.tv_ok_jh).performClick();
        assertEquals("请输入手机号", StubServerRule.dialogText());

        ((EditText) activation.findViewById(R.id.et_phone_num)).setText("1380000");
        activation.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号", StubServerRule.dialogText());

        ((EditText) activation.findViewById(R.id.et_phone_num)).setText("13800001111");
        activation.findViewById(R.id.tv_get_code).performClick();
        StubServerRule.waitForLoading();
        ((EditText) activation.findViewById(R.id.et_code_num)).setText("000000".equals(rule.smsCode("13800001111")) ? "111111" : "000000");
        activation.findViewById(R.id.tv_ok_jh).performClick();
        StubServerRule.waitForLoading();
        assertEquals(1, rule.server.store.first("giftCard", "gid", card.get("gid")).get("status"));
    }
}
