/*
 * Two Robolectric tests work on health-record reports whose goods are named in a comma-separated
 * "goodsIds" field. The first test opens a member's record list, follows the one report to its
 * detail, waits for both recommended goods rows to be laid out, and checks that the second row's
 * buy button opens a sheet for that goods item. The second test opens a detail directly, types a
 * quantity in the sheet, and checks that the stored order has that count.
 */
package com.lanranor.dongkang.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ShopEndpoints;
import stubserver.Store;

/** A member's health record: the list of archive reports and one report, with the goods it recommends. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openAMembersReport() throws Exception {
        // signIn returns the signed-in user's id, used as the report's userId.
        long uid = GroupTestSupport.signIn(rule.server.store, "13500009999");
        // Each addGoods call returns the goods record; only its goodsId is used.
        Object tea = ShopEndpoints.addGoods(rule.server.store, "养生茶", 39.9, 59, 10).get("goodsId");
        Object nuts = ShopEndpoints.addGoods(rule.server.store, "坚果礼盒", 88, 99, 10).get("goodsId");
        // The goods are listed tea first, then nuts, so the nuts appear as row 1 of the detail's
        // goods list.
        Map<String, Object> report = rule.server.store.add("report", Store.record("tid", "7", "userId", String.valueOf(uid),
                "title", "三月体检报告", "content", "<p>血压正常</p>", "addTime", "2024-03-01", "goodsIds", tea + "," + nuts));

        // The record list is opened with the task id and the user id, both as Strings.
        HealthRecordActivity record = Robolectric.buildActivity(HealthRecordActivity.class,
                new Intent(App.getContext(), HealthRecordActivity.class).putExtra("tid", "7")
                        .putExtra("userId", String.valueOf(uid))).setup().get();
        final ListView list = (ListView) record.findViewById(R.id.id_list_record);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // The item click is given a real row view from the adapter, and the report is expected at
        // position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(record).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), open.getComponent().getClassName());
        // The report id is passed on as a String extra named "reportId".
        assertEquals(String.valueOf(report.get("id")), open.getStringExtra("reportId"));

        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, open).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tv_title_title);
        // The title appears only after the detail's reply arrives.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "三月体检报告".equals(title.getText().toString());
            }
        });
        final ListView goods = (ListView) detail.findViewById(R.id.id_list_goods);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits until both rows exist and the second has a real height, so the
                // button can be measured, pictured and clicked.
                return goods.getChildCount() == 2 && goods.getChildAt(1).getHeight() > 0;
            }
        });
        TextView buy = (TextView) goods.getChildAt(1).findViewById(R.id.sub_btn_goods_go);
        assertEquals("去购买", buy.getText().toString());
        assertTrue(buy.getHeight() > 0);
        ScreenPictures.save(detail, "RecordDetailActivity");
        buy.performClick();
        // The buy button opens a popup sheet. Its spec name is the second goods item, which shows
        // that the row and the goods match up.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("坚果礼盒", ((TextView) sheet.findViewById(R.id.tv_spec_name)).getText().toString());
    }

    @Test
    public void buyTheQuantityTypedInTheSheet() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500009998");
        Object tea = ShopEndpoints.addGoods(rule.server.store, "养生茶", 39.9, 59, 10).get("goodsId");
        Map<String, Object> report = rule.server.store.add("report", Store.record("tid", "7", "userId", String.valueOf(uid),
                "title", "四月体检报告", "content", "<p>血糖正常</p>", "addTime", "2024-04-01", "goodsIds", String.valueOf(tea)));
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class,
                new Intent(App.getContext(), RecordDetailActivity.class).putExtra("reportId", String.valueOf(report.get("id")))).setup().get();
        final ListView goods = (ListView) detail.findViewById(R.id.id_list_goods);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getChildCount() == 1;
            }
        });
        goods.getChildAt(0).findViewById(R.id.sub_btn_goods_go).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) sheet.findViewById(R.id.et_value)).setText("2");
        sheet.findViewById(R.id.tv_confirm_order).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The order is stored asynchronously, so the test polls for the first order
                // record.
                return !rule.server.store.list("order").isEmpty();
            }
        });
        // assertEquals compares objects here, so the stored count must be the Long 2.
        assertEquals(2L, rule.server.store.list("order").get(0).get("count"));
    }
}
