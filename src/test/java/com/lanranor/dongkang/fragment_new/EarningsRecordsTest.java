/*
 * Seeds the stub server with a user's trade and cash-out records, opens WendaDetailActivity and
 * reads what its two list pages show. records() searches the support fragment manager for a
 * fragment of the given class and returns that fragment's list_jiaoyi_detail ListView, or null if
 * no such page is attached. text() gets a row straight from the adapter and reads one TextView, so
 * rows are checked without being laid out. Each test waits for the adapters to be set, because the
 * lists fill only after the server replies.
 */
package com.lanranor.dongkang.fragment_new;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.fenda.WendaDetailActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.EarningsEndpoints;
import stubserver.UserEndpoints;

/** My earnings: the trade record and the withdrawal record, the two pages of the earnings screen. */
@RunWith(RobolectricTestRunner.class)
public class EarningsRecordsTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private static ListView records(WendaDetailActivity earnings, Class<? extends Fragment> page) {
        for (Fragment fragment : earnings.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                // Both page fragments use this same list id, so the fragment's class, not the id,
                // decides which list is returned.
                return fragment.getView().findViewById(R.id.list_jiaoyi_detail);
            }
        }
        return null;
    }

    private static String text(ListView list, int position, int id) {
        // Passing null as convertView makes the adapter build a fresh row, whatever the ListView
        // currently has on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tradesAndWithdrawals() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800001313", "abc123");
        long uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        EarningsEndpoints.addFunds(rule.server.store, uid, "回答了一个饮食问题", 30);
        // A cash-out of 20 with status 0, which the withdrawal page shows as [待审核].
        EarningsEndpoints.addCashOut(rule.server.store, uid, 20, 0);

        WendaDetailActivity earnings = Robolectric.buildActivity(WendaDetailActivity.class,
                new Intent(App.getContext(), WendaDetailActivity.class)).setup().get();
        // Both adapters are awaited, since each page loads on its own and either one may get its
        // reply first.
        StubServerRule.waitFor(() -> records(earnings, JiaoyiDetailFragment.class).getAdapter() != null
                && records(earnings, TixianDetailFragment.class).getAdapter() != null);

        ListView trades = records(earnings, JiaoyiDetailFragment.class);
        assertEquals("回答收益", text(trades, 0, R.id.tv_type));
        assertEquals("回答了一个饮食问题", text(trades, 0, R.id.tv_shenqing));
        // The seeded 30 shows as ¥30.0, one digit after the decimal point.
        assertEquals("¥30.0", text(trades, 0, R.id.tv_money));

        ListView withdrawals = records(earnings, TixianDetailFragment.class);
        assertEquals("[待审核]", text(withdrawals, 0, R.id.tv_state));
        assertEquals("¥20.0", text(withdrawals, 0, R.id.tv_money));
    }

    /** Back on the screen the trades reload; a tap on a row before the reply finds the list told of the clearing. */
    @Test
    public void tradesReloadWhenTheScreenComesBack() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800001314", "abc123");
        long uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        EarningsEndpoints.addFunds(rule.server.store, uid, "回答了一个饮食问题", 30);

        // The controller is kept so that the screen can be paused and resumed after the first
        // load.
        ActivityController<WendaDetailActivity> screen = Robolectric.buildActivity(WendaDetailActivity.class,
                new Intent(App.getContext(), WendaDetailActivity.class)).setup();
        WendaDetailActivity earnings = screen.get();
        StubServerRule.waitFor(() -> records(earnings, JiaoyiDetailFragment.class).getAdapter() != null);
        ListView trades = records(earnings, JiaoyiDetailFragment.class);
        // Pausing and resuming makes the trades page load again, which empties its list while the
        // request is out.
        screen.pause().resume();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (10, 10) make a tap on the list's top row while the
        // reload is still pending.
        trades.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        trades.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // A count above one marks the reply as applied, after which the first row again shows the
        // seeded description.
        StubServerRule.waitFor(() -> trades.getAdapter().getCount() > 1);
        assertEquals("回答了一个饮食问题", text(trades, 0, R.id.tv_shenqing));
    }
}
