/*
 * Tests the photo report screen, which splits the signed-in user's pyp records into a reading tab
 * and a read tab, each a Fragment with its own ListView. The tests seed records or a uid, build
 * the activity, and poll with StubServerRule.waitFor until a list holds the expected rows. The
 * second test recreates the activity and counts the attached fragments, to check that the tab
 * fragments are not added a second time.
 */
package com.lanranor.dongkang.ui.pyp;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** My photo reports: the ones being read and the ones read, each in its tab. */
@RunWith(RobolectricTestRunner.class)
public class PaiyipaiActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Counts data rows only. The adapter's count includes header and footer views, so an adapter
     * of 3 with one footer gives 2. A list with no adapter yet, before loading, gives 0.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    @Test
    public void readingAndReadReports() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600001212", "abc123");
        long uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // Two records with status "1" and one with status "2" are seeded; the test expects the
        // first pair in the reading list and the third alone in the read list.
        rule.server.store.add("pyp", Store.record("uid", uid, "status", "1", "addTime", "2020-06-01 10:00"));
        rule.server.store.add("pyp", Store.record("uid", uid, "status", "1", "addTime", "2020-06-02 10:00"));
        rule.server.store.add("pyp", Store.record("uid", uid, "status", "2", "name", "体检报告", "report_type", "血常规",
                "addTime", "2020-05-01 09:00"));

        final PaiyipaiActivity activity = Robolectric.buildActivity(PaiyipaiActivity.class).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ListView belongs to a fragment and may not be attached yet, so a null lookup
                // counts as not ready instead of failing.
                ListView reading = activity.findViewById(R.id.listview_reading);
                return reading != null && rows(reading) == 2;
            }
        });
        // After this click the test waits only on the read list, so its rows must have arrived by
        // the time that wait ends.
        activity.findViewById(R.id.ll_reading).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView read = activity.findViewById(R.id.listview_readed);
                return read != null && rows(read) == 1;
            }
        });
        assertEquals(1, rows((ListView) activity.findViewById(R.id.listview_readed)));
    }

    /** Made again (the phone turned), the screen keeps one list of each kind, not a second pair on top. */
    @Test
    public void madeAgainItKeepsOnePairOfLists() throws Exception {
        // Only a uid is stored and no pyp records exist, because this test counts fragments, not
        // rows.
        PrefUtil.putLong("uid", 1, App.getContext());
        ActivityController<PaiyipaiActivity> controller = Robolectric.buildActivity(PaiyipaiActivity.class).setup();
        StubServerRule.waitForNoCalls();
        // recreate() tears the activity down and rebuilds it, as a rotation would, keeping the
        // fragment manager's saved fragments.
        controller.recreate();
        StubServerRule.waitForNoCalls();
        int lists = 0;
        // Every fragment the manager holds is checked, and only the two tab types are counted, so
        // other fragments do not change the total.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReadingFragment || fragment instanceof ReadedFragment) {
                lists++;
            }
        }
        // Exactly one ReadingFragment and one ReadedFragment are expected; a total of 4 would mean
        // the rebuilt activity added a second pair next to the restored one.
        assertEquals(2, lists);
    }
}
