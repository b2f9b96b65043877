/*
 * Runs IntegralRecordListActivity under Robolectric against a stub server. A new server is started
 * before each test, and its address is handed to the app through a system property. Each test
 * seeds the server's energyLog store and opens the screen through openLog, which polls until the
 * list has an adapter. It then checks which adapter the list ended up with and what its rows show.
 * The uid 42 in preferences is the signed-in user, and a record for another uid is seeded to show
 * it is filtered out.
 */
package com.lanranor.dongkang.ui_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.http.ServerAddress;
import com.lanranor.dongkang.ui_new.adapter.common.CommonLoadMoreAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecycleNullAdapter;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.Store;

/** The energy (points) log of the signed-in user, as the energy tree screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class IntegralRecordListActivityTest {

    /**
     * A new instance per test, so each test starts with an empty store; the empty-view test
     * depends on that.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        // Set before any activity is built, so the screen's requests reach this server and not a
        // real one.
        System.setProperty(ServerAddress.PROPERTY, server.address());
        // Matches the uid of the records the first test expects to see.
        PrefUtil.putLong("uid", 42, App.getContext());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so no later test picks up the address of a stopped
        // server.
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    /** Opens the log and waits for the server's answer to be shown. */
    private RecyclerView openLog() throws InterruptedException {
        IntegralRecordListActivity activity = Robolectric.buildActivity(IntegralRecordListActivity.class,
                new Intent(App.getContext(), IntegralRecordListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_recycle_integral);
        // Polls up to 100 times, 50 ms apart (about 5 s). The main looper is run after each sleep
        // so that the server's answer, posted back to the main thread, can set the adapter. If no
        // adapter arrives, the loop just ends and the assertions fail.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle so the rows are laid out after the adapter has been set in the last pass.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void showsTheUsersEnergyRecordsNewestFirst() throws Exception {
        server.store.add("energyLog", Store.record("uid", 42, "energy", "+5", "msg", "每日签到", "addTime", "2019-03-01 08:00"));
        // This record belongs to uid 7. Newest first, it would come second (03-01 09:00), so row 1
        // being 每日签到 below proves it was left out.
        server.store.add("energyLog", Store.record("uid", 7, "energy", "+9", "msg", "别人的", "addTime", "2019-03-01 09:00"));
        server.store.add("energyLog", Store.record("uid", 42, "energy", "+20", "msg", "完成打卡", "addTime", "2019-03-02 21:00"));

        RecyclerView list = openLog();
        // The load-more adapter is the one used when records exist; the empty case below ends with
        // CommonRecycleNullAdapter instead.
        assertTrue(list.getAdapter() instanceof CommonLoadMoreAdapter);
        // The 03-02 record sorts first, ahead of the 03-01 one.
        assertEquals("完成打卡", ((TextView) list.getChildAt(0).findViewById(R.id.id_tv_integral_desc)).getText().toString());
        assertEquals("+20", ((TextView) list.getChildAt(0).findViewById(R.id.id_tv_point)).getText().toString());
        assertEquals("每日签到", ((TextView) list.getChildAt(1).findViewById(R.id.id_tv_integral_desc)).getText().toString());
        assertEquals("2019-03-01 08:00", ((TextView) list.getChildAt(1).findViewById(R.id.id_tv_time)).getText().toString());
    }

    @Test
    public void noRecordsShowsTheEmptyView() throws Exception {
        RecyclerView list = openLog();
        // Nothing was seeded, so the screen falls back to the empty-view adapter.
        assertTrue(list.getAdapter() instanceof CommonRecycleNullAdapter);
    }
}
