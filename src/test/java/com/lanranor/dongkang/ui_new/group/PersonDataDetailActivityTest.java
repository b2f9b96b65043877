/*
 * Checks the health data page under Robolectric against a stub server store that each test seeds.
 * The first test stores a user's name, three readings, a team with two managers and a paid sign-up
 * for that team. It then waits for the content area and the reading list before checking the team
 * header, the adviser, the other manager and the reading rows. The second test shows that
 * onRefresh picks up a reading added after the first load.
 */
package com.lanranor.dongkang.ui_new.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import stubserver.Store;

/** 我的健康数据 (PersonDataDetailActivity, as the system starts it): the signed team with its adviser and the latest reading of each kind. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonDataDetailActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theSignedTeamAndTheLatestReadingsAreShown() throws Exception {
        Store store = rule.server.store;
        // signIn returns the user id that the readings and the sign-up below point at.
        long me = GroupTestSupport.signIn(store, "13800003436");
        store.update("user", me, Store.record("trueName", "王芳"));
        // Two weight readings at different times plus one blood pressure reading are stored; only
        // the later weight, 58.5, is expected on the page.
        store.add("healthData", Store.record("uid", me, "time", "2024-05-01 08:00:00", "Tizhong", "60"));
        store.add("healthData", Store.record("uid", me, "time", "2024-05-02 08:00:00", "Tizhong", "58.5"));
        store.add("healthData", Store.record("uid", me, "time", "2024-05-02 09:00:00", "highPressure", "120", "lowVoltage", "80"));
        Map<String, Object> team = store.add("team", Store.record("title", "控糖管理团队", "zy", "三个月控糖", "price", "0"));
        // Two managers are added: the first is expected as the adviser, and the other as the
        // single item in the grid.
        store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "李营养师", "honor", "注册营养师"));
        store.add("teamManager", Store.record("tid", team.get("id"), "trueName", "王医生", "honor", "主治医师"));
        // This record stores uid, forUid and tid as strings, unlike the numeric uid in the
        // healthData records.
        store.add("signApply", Store.record("uid", String.valueOf(me), "forUid", String.valueOf(me),
                "tid", String.valueOf(team.get("id")), "paid", true));

        PersonDataDetailActivity page = Robolectric.buildActivity(PersonDataDetailActivity.class).setup().get();
        final View data = page.findViewById(R.id.id_sv_data);
        final ListView readings = (ListView) page.findViewById(R.id.id_list_healthData);
        // A blood pressure record gives two rows. In the second test one weight shows one child,
        // and adding the pressure record raises the count to three; here the two weights still
        // give one row.
        GroupTestSupport.waitFor(() -> data.getVisibility() == View.VISIBLE && readings.getChildCount() == 3);
        // The header is built from the trueName just stored for this user.
        assertEquals("王芳的管理团队", ((TextView) page.findViewById(R.id.id_tv_userName_team)).getText().toString());
        assertEquals("控糖管理团队", ((TextView) page.findViewById(R.id.id_tv_group_name)).getText().toString());
        assertEquals("李营养师", ((TextView) page.findViewById(R.id.id_tv_mavin_name)).getText().toString()); // the adviser
        assertEquals(1, ((GridView) page.findViewById(R.id.id_grid_mavin)).getAdapter().getCount()); // the other manager
        // Child 0 is the weight row and must show 58.5, the later of the two weights, not 60.
        assertNotNull(GroupTestSupport.withText(readings.getChildAt(0), "58.5")); // the latest weight
        assertNotNull(GroupTestSupport.withText(readings.getChildAt(1), "收缩压记录"));
        ScreenPictures.save(page, "person_data_detail");
    }

    @Test
    public void aPullToRefreshShowsReadingsAddedSince() throws Exception {
        Store store = rule.server.store;
        long me = GroupTestSupport.signIn(store, "13800003437");
        store.add("healthData", Store.record("uid", me, "time", "2024-05-01 08:00:00", "Tizhong", "60"));
        PersonDataDetailActivity page = Robolectric.buildActivity(PersonDataDetailActivity.class).setup().get();
        final ListView readings = (ListView) page.findViewById(R.id.id_list_healthData);
        // A single weight reading gives one row.
        GroupTestSupport.waitFor(() -> readings.getChildCount() == 1);

        store.add("healthData", Store.record("uid", me, "time", "2024-05-02 09:00:00", "highPressure", "120", "lowVoltage", "80"));
        // onRefresh is called directly, as a pull to refresh would call it, after the new record
        // is already in the store.
        page.onRefresh();
        // There are three rows now: the weight, plus the two rows that the pressure record adds.
        GroupTestSupport.waitFor(() -> readings.getChildCount() == 3);
        assertNotNull(GroupTestSupport.withText(readings.getChildAt(1), "收缩压记录"));
    }
}
