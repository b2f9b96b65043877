/*
 * Robolectric tests that drive the goal screens against a stub server, where each test gets a
 * fresh store and signIn adds one account before any screen starts. A test clicks views and builds
 * each next activity from the intent the shadow recorded. It then polls with waitFor until the
 * asynchronous reply has reached the store or an adapter, and asserts on stored records, rendered
 * rows or the latest toast. The range-goal tests fill two rows of start and end fields and check
 * both the refusals and the stored value string.
 */
package com.lanranor.dongkang.ui_new.mydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.datahealth.GoalListActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.data.SetRangeGoalActivity;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Goals: one picked from the recommended ones is saved and listed; a range goal needs both ends. */
@RunWith(RobolectricTestRunner.class)
public class GoalTest {

    /**
     * JUnit needs rule fields to be public; the rule's server holds the store that the tests seed
     * and later read back.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * The account record made in signIn; its "id" is used both for the prefs and as the key for
     * store lookups.
     */
    private Map<String, Object> me;

    @Before
    public void signIn() {
        // The account must exist in the store before MainActivity or the goal screens start,
        // because they read it from the server.
        me = UserEndpoints.addUser(rule.server.store, "13500008888", "abc123");
        // The id goes through Number because the store may hold it as an Integer or a Long, while
        // the prefs need a long.
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        // as LoginActivity keeps it: the main page restores this account
        PrefUtil.putLong("bf_uid", ((Number) me.get("id")).longValue(), App.getContext());
    }

    @Test
    public void aRecommendedGoalIsSavedAndListed() throws Exception {
        // the main page's first tab (HostedFragment_20190710): 写一句话
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only records a start intent on the shadow, so WriteTargetActivity is built
        // from that intent by hand.
        main.findViewById(R.id.rl_shame).performClick();
        WriteTargetActivity write = Robolectric.buildActivity(WriteTargetActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView recommended = (ListView) write.findViewById(R.id.lv_pre_selection);
        // The wait ends only when the adapter exists and holds exactly three suggestions.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recommended.getAdapter() != null && recommended.getAdapter().getCount() == 3;
            }
        });
        // A null view and an id of 0 are enough to run the item listener for position 0, which
        // copies that suggestion into the content field checked next.
        recommended.performItemClick(null, 0, 0);
        assertEquals("每天走一万步", ((EditText) write.findViewById(R.id.et_content)).getText().toString());
        // The top-right image is the save button; the upload is asynchronous, so the store is
        // polled rather than checked at once.
        write.findViewById(R.id.im_overall_right1).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("purpose").isEmpty();
            }
        });
        // Besides the new purpose record, the account's own "purpose" field must carry the same
        // text.
        assertEquals("每天走一万步", rule.server.store.first("user", "id", me.get("id")).get("purpose"));

        // A separately built list screen reads the goal back from the server, not from the writing
        // screen.
        GoalListActivity goals = Robolectric.buildActivity(GoalListActivity.class).setup().get();
        final ListView list = (ListView) goals.findViewById(R.id.id_list_goal);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;   // the goal + footer
            }
        });
        // getView with a null convert view builds the row straight from the adapter, so no layout
        // pass is needed.
        TextView goal = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.id_tv_qizi);
        assertEquals("每天走一万步", goal.getText().toString());
    }

    /** More goals than a page: scrolled to the list's end, the next page is fetched and added. */
    @Test
    public void theNextPageOfGoalsLoadsAtTheListsEnd() throws Exception {
        // Eleven records is one more than a page, so the first fetch leaves exactly one record for
        // the second.
        for (int i = 0; i < 11; i++) {   // a page holds 10
            // Keeper and sender are both this account, which puts every record into its own list.
            rule.server.store.add("purpose", Store.record("keeper", me.get("id"), "sender", me.get("id"), "context", "目标" + i));
        }
        GoalListActivity goals = Robolectric.buildActivity(GoalListActivity.class).setup().get();
        final ListView list = (ListView) goals.findViewById(R.id.id_list_goal);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 11;   // the first page + footer
            }
        });
        // The last position is the footer; the idle event below is only meaningful once that
        // footer is really the last visible row.
        list.setSelection(list.getCount() - 1);
        GroupTestSupport.waitFor(new Callable<Boolean>() {   // laid out at the end
            @Override
            public Boolean call() {
                return list.getLastVisiblePosition() == list.getCount() - 1;
            }
        });
        // Robolectric sends no scroll-state events by itself, so the captured listener is called
        // with IDLE, as it would be when a scroll stops.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 10 first-page rows + 1 fetched row + the footer = 12.
                return list.getAdapter().getCount() == 12;
            }
        });
    }

    @Test
    public void anEmptyGoalIsRefused() {
        // No text is typed before saving, so the refusal is checked straight away, with no wait.
        WriteTargetActivity write = Robolectric.buildActivity(WriteTargetActivity.class).setup().get();
        write.findViewById(R.id.im_overall_right1).performClick();
        assertEquals("请输入目标", ShadowToast.getTextOfLatestToast());
        // The store is read at once because nothing should have been sent.
        assertTrue(rule.server.store.list("purpose").isEmpty());
    }

    @Test
    public void aBloodPressureRangeNeedsBothRowsAndIsSavedLowToHigh() throws Exception {
        // With "indexName" set to the blood-pressure name, the form shows two rows,
        // et_start1/et_end1 and et_start2/et_end2.
        Intent intent = new Intent(App.getContext(), SetRangeGoalActivity.class).putExtra("indexName", "血压");
        SetRangeGoalActivity range = Robolectric.buildActivity(SetRangeGoalActivity.class, intent).setup().get();
        ((EditText) range.findViewById(R.id.et_start1)).setText("140");
        ((EditText) range.findViewById(R.id.et_end1)).setText("90");
        // Only the first row is filled, so the second row's empty fields cause the refusal.
        range.findViewById(R.id.btn_ok).performClick();
        assertEquals("输入内容不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) range.findViewById(R.id.et_start2)).setText("90");
        ((EditText) range.findViewById(R.id.et_end2)).setText("60");
        range.findViewById(R.id.btn_ok).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("dataTarget").isEmpty();
            }
        });
        // Row one 140/90 and row two 90/60 are stored as "90.0,140.0-60.0,90.0": each row's ends
        // become doubles ordered low to high, and the rows are joined with "-".
        assertEquals("90.0,140.0-60.0,90.0", rule.server.store.list("dataTarget").get(0).get("value"));
    }

    @Test
    public void aBloodPressureRangeIsInMmHgAndALonePointIsRefused() {
        Intent intent = new Intent(App.getContext(), SetRangeGoalActivity.class).putExtra("indexName", "血压");
        SetRangeGoalActivity range = Robolectric.buildActivity(SetRangeGoalActivity.class, intent).setup().get();
        // Both rows of a blood-pressure range show the same unit.
        assertEquals("mmHg", ((TextView) range.findViewById(R.id.tv_index1_unit)).getText().toString());
        assertEquals("mmHg", ((TextView) range.findViewById(R.id.tv_index2_unit)).getText().toString());
        ((EditText) range.findViewById(R.id.et_start1)).setText(".");
        ((EditText) range.findViewById(R.id.et_end1)).setText("90");
        ((EditText) range.findViewById(R.id.et_start2)).setText("90");
        ((EditText) range.findViewById(R.id.et_end2)).setText("60");
        // "." is not empty but is no number, so the numeric check refuses it even though the other
        // three fields are valid.
        range.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入正确的数值!", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("dataTarget").isEmpty());
    }
}
