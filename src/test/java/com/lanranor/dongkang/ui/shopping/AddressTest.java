/*
 * Tests the shipping address screens as the profile page opens them: the list, the add form,
 * setting the default and deleting. Each test starts from a buyer signed in by ShopTestSupport,
 * opens the list with the CLASSNAME extra set to BIANJI, then opens the add form through the
 * list's new button. openNewAddress keeps the add Intent in addIntent so the form's result can
 * later be handed back to the list. Checks read the address records in the store filtered by the
 * buyer's uid, and the list's rows.
 */
package com.lanranor.dongkang.ui.shopping;

import static com.lanranor.dongkang.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Shipping addresses, as the profile page opens them: add, choose the default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * The buyer's id, used to filter the address records the tests check.
     */
    private long uid;

    @Before
    public void setUp() {
        // Signs in a buyer who already has one address, the single row the first test expects
        // before adding.
        uid = ShopTestSupport.signInBuyer(rule.server.store);
    }

    /**
     * Opens the list with CLASSNAME set to BIANJI, the extra the profile page passes, and waits
     * for it to load.
     */
    private AddressManageActivity openAddresses() throws Exception {
        Intent intent = new Intent(App.getContext(), AddressManageActivity.class).putExtra("CLASSNAME", "BIANJI");
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class, intent).setup().get();
        StubServerRule.waitForLoading();
        return manage;
    }

    /**
     * Set by openNewAddress and used later as the request Intent when the form's result is
     * delivered to the list.
     */
    private Intent addIntent;

    private AddAddressActivity openNewAddress(AddressManageActivity manage) {
        manage.findViewById(R.id.im_new_build).performClick();
        addIntent = shadowOf(manage).getNextStartedActivity();
        return Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The buyer's addresses in store order: index 0 is the seeded one and index 1 is the one added
     * by the test.
     */
    private List<Map<String, Object>> addresses() {
        return rule.server.store.find("address", "uid", uid);
    }

    /** The word shown inside a row's tap area. */
    private static String word(View row, int id) {
        return ((TextView) ((ViewGroup) row.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addChooseDefaultAndDelete() throws Exception {
        AddressManageActivity manage = openAddresses();
        final ListView list = manage.findViewById(R.id.lv_address);
        assertEquals(1, list.getAdapter().getCount());

        AddAddressActivity add = openNewAddress(manage);
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_phone, "13687654321");
        type(add, R.id.et_site, "朝阳区建国路88号");
        add.findViewById(R.id.et_district).performClick();
        // The district field opens three item dialogs one after another; choosing items 0, 0 and 2
        // gives 北京市北京市朝阳区.
        for (int step = 0; step < 3; step++) {
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(step == 2 ? 2 : 0);
        }
        assertEquals("北京市北京市朝阳区", ((TextView) add.findViewById(R.id.et_district)).getText().toString());
        add.findViewById(R.id.my_right).performClick();
        // The form finishes only after the save succeeds, so the toast and the store are checked
        // after this wait.
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = addresses().get(1);
        assertEquals("李四", saved.get("trueName"));
        // areaId and zip were never typed, so they must follow from the chosen district.
        assertEquals(110105L, saved.get("areaId"));
        assertEquals("100020", saved.get("zip"));

        // Delivers the form's result to the list under the kept request Intent, which triggers the
        // reload.
        shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // getChildCount counts laid-out rows, so 2 means both addresses are now drawn.
        waitFor(() -> list.getChildCount() == 2);
        ScreenPictures.save(manage, "AddressManageActivity");
        assertEquals("编辑", word(list.getChildAt(0), R.id.ll_bianji));
        assertEquals("删除", word(list.getChildAt(0), R.id.ll_shanchu));
        assertTrue(list.getChildAt(0).findViewById(R.id.ll_shanchu).getHeight() > 0);

        // Tapping the select area on row 1 makes the new address the default.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_xuanzhong).performClick();
        // status is read through String.valueOf, so the check passes whether the store holds it as
        // a String or a number; the old default drops to "0".
        waitFor(() -> "1".equals(String.valueOf(addresses().get(1).get("status"))));
        assertEquals("0", String.valueOf(addresses().get(0).get("status")));

        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Deleting row 0 and confirming leaves one address, and it is 李四, so the seeded address
        // was the one removed.
        waitFor(() -> addresses().size() == 1);
        assertEquals("李四", addresses().get(0).get("trueName"));
    }

    @Test
    public void wrongPhoneOrEmptyFieldIsRefused() throws Exception {
        AddAddressActivity add = openNewAddress(openAddresses());
        add.findViewById(R.id.my_right).performClick();
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_name, "李四");
        // Seven digits are refused; the eleven-digit number typed next passes.
        type(add, R.id.et_phone, "1368765");
        add.findViewById(R.id.my_right).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_phone, "13687654321");
        add.findViewById(R.id.my_right).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_site, "朝阳区建国路88号");
        add.findViewById(R.id.my_right).performClick();
        assertEquals("请重新选择地区", ShadowToast.getTextOfLatestToast());
        // After four refusals the store still holds only the seeded address, and the form stays
        // open.
        assertEquals(1, addresses().size());
        assertTrue(!add.isFinishing());
    }
}
