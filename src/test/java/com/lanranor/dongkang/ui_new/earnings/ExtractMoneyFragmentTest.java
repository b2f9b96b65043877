package com.lanranor.dongkang.ui_new.earnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.http.ServerAddress;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Map;

import stubserver.EarningsEndpoints;
import stubserver.UserEndpoints;

/** The withdrawal record page of my earnings (提现详情), a page of withdrawals at a time. */
@RunWith(RobolectricTestRunner.class)
public class ExtractMoneyFragmentTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /** A user with the given number of withdrawals, and the page showing them once the first reply is in. */
    private ExtractMoneyFragment open(String phone, int withdrawals) throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, phone, "abc123");
        long uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        for (int i = 1; i <= withdrawals; i++) {
            EarningsEndpoints.addCashOut(rule.server.store, uid, i, 0);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExtractMoneyFragment page = new ExtractMoneyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        StubServerRule.waitFor(() -> list(page).getAdapter() != null);
        return page;
    }

    private static ListView list(ExtractMoneyFragment page) {
        return page.getView().findViewById(R.id.list_jiaoyi_detail);
    }

    /** A refresh (after a withdrawal) with a page of rows listed, and the list scrolled before the reply. */
    @Test
    public void refreshWithRowsListedSurvivesAScrollBeforeTheReply() throws Exception {
        ExtractMoneyFragment page = open("13800006501", 10);
        ListView list = list(page);
        assertEquals(10 + 1, list.getAdapter().getCount()); // the rows and the footer
        assertTrue(list.getLastVisiblePosition() < 10);

        page.refreshData();
        list.scrollListBy(list.getHeight());

        StubServerRule.waitForNoCalls();
        assertEquals(10 + 1, list.getAdapter().getCount());
    }

    /** The next page fails for want of network; once it is back, the next scroll to the end lists that page. */
    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        ExtractMoneyFragment page = open("13800006502", 11);
        ListView list = list(page);
        assertEquals(10 + 1, list.getAdapter().getCount());
        list.setSelection(10);
        StubServerRule.waitFor(() -> list.getLastVisiblePosition() == 10);

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + closedPort);
        page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StubServerRule.waitForNoCalls();

        System.setProperty(ServerAddress.PROPERTY, rule.server.address());
        page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StubServerRule.waitForNoCalls();
        assertEquals(11 + 1, list.getAdapter().getCount());
        View oldest = list.getAdapter().getView(10, null, list);
        assertEquals("¥1.0", ((TextView) oldest.findViewById(R.id.tv_money)).getText().toString());
    }
}
