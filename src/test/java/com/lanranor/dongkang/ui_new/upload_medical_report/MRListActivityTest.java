/*
 * Drives MRListActivity under Robolectric against the server that the JUnit rule starts. Three of
 * the four tests first add sheet records for a signed-in uid to the rule's store, then launch the
 * list with an oType extra and read rows back through GroupTestSupport, which runs the main looper
 * while it polls. An action on a row, either the lock's confirm dialog or the photo pager's
 * forward menu, is checked by polling the store until the server side has changed, and then the
 * row is re-read. The last test answers the list endpoint with a failure so the screen has no page
 * to show.
 */
package com.lanranor.dongkang.ui_new.upload_medical_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.EventMRInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import de.greenrobot.event.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPagerActivity;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The stored medical reports: a private report is listed with its lock and can be shown to the health manager; a meal
 * record is forwarded to the peers' feed from its photo.
 */
@RunWith(RobolectricTestRunner.class)
public class MRListActivityTest {

    /**
     * Gives each test its own server; every record below is added to or read from
     * rule.server.store.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void privateReportIsListedAndMadePublic() throws Exception {
        // signIn adds the user to the store and writes its uid into the app's preferences, so the
        // list's request is made for this user.
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001619");
        // With isShow 1 the row's lock is visible, and confirming must turn it to 0, which the
        // poll below checks. The map is final so the anonymous Callable can read its id.
        final Map<String, Object> report = rule.server.store.add("sheet", Store.record("uid", uid, "oType", 0L,
                "sheetType", 0L, "content", "年度体检", "aids", "", "stids", "t00", "isShow", 1L,
                "questionStatus", 0L, "question", "", "deleted", false, "addTime", "2026-01-05 09:30"));

        // the report tool (TMStartActivity) opens the list with oType 0: report storage
        MRListActivity list = Robolectric.buildActivity(MRListActivity.class,
                new Intent(App.getContext(), MRListActivity.class).putExtra("oType", 0)).setup().get();
        // The title depends on the oType extra; with 0 it is the report storage title.
        assertEquals("报告存储列表", ((TextView) list.findViewById(R.id.tv_Overall_title)).getText().toString());
        EasyRecyclerView recycler = list.findViewById(R.id.recyclerView);
        // Loading is asynchronous. waitForItems polls, running the main looper 20 ms per round,
        // until the adapter holds at least one data item, and it fails after about ten seconds.
        GroupTestSupport.waitForItems(recycler, 1);
        // row lays the RecyclerView out at 1080 by 4000 pixels and looks up adapter position 0 +
        // 1. With 0 headers it would return the spacer header's view instead of the report.
        View row = GroupTestSupport.row(recycler, 0, 1); // below the spacer header
        assertEquals("2026-01-05 09:30", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        // The record's stids value t00 is shown as this tag label.
        assertEquals("#体检报告#", ((TextView) row.findViewById(R.id.tv_lab_1)).getText().toString());
        View lock = row.findViewById(R.id.im_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        // Tapping the lock changes nothing yet; it opens a confirm dialog, and ShadowDialog
        // returns the newest one.
        lock.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定此条存储信息向健康管理师公开？", ((TextView) confirm.findViewById(R.id.subject)).getText().toString());
        // Only confirming sends the request, so the poll waits until the stored isShow has been
        // turned to 0 by the server.
        confirm.findViewById(R.id.dialog_ok).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Number) rule.server.store.first("sheet", "id", report.get("id")).get("isShow")).longValue() == 0;
            }
        });
        // The list reloads after the change. Waiting for the loading dialog to close means the
        // re-read row is bound to the reloaded record.
        GroupTestSupport.waitForLoading();
        // The row is looked up again rather than reusing row, because the reload can bind position
        // 0 to a different view holder.
        assertEquals(View.GONE, GroupTestSupport.row(recycler, 0, 1).findViewById(R.id.im_lock).getVisibility());
    }

    /** A meal record's own row has no more-button: its photo's pager offers the forward to the peers' feed. */
    @Test
    public void mealRecordIsForwardedFromItsPhoto() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001620");
        // oType 2 with one file name in aids gives the row a single photo in its grid. The map is
        // final so its id can be compared with the post.
        final Map<String, Object> meal = rule.server.store.add("sheet", Store.record("uid", uid, "oType", 2L,
                "sheetType", 0L, "content", "燕麦牛奶早餐", "aids", "meal1.jpg", "stids", "", "isShow", 0L,
                "questionStatus", 0L, "question", "", "deleted", false, "addTime", "2026-01-06 08:00"));

        // the meal tool (MRStartActivity) opens the list with oType 2: meal records
        MRListActivity list = Robolectric.buildActivity(MRListActivity.class,
                new Intent(App.getContext(), MRListActivity.class).putExtra("oType", 2)).setup().get();
        // With oType 2 the title is the meal record title.
        assertEquals("膳食记录列表", ((TextView) list.findViewById(R.id.tv_Overall_title)).getText().toString());
        EasyRecyclerView recycler = list.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(recycler, 1);
        View row = GroupTestSupport.row(recycler, 0, 1);
        // INVISIBLE keeps the button's space in the row, but an invisible view takes no taps.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.im_more).getVisibility());
        ((GridView) row.findViewById(R.id.grid_view)).getChildAt(0).findViewById(R.id.iv_item).performClick();
        // The photo tap starts PhotoPagerActivity. The intent is taken from the list's shadow and
        // built into a running activity so its menu can be used.
        PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // withText searches the whole window depth-first for a view showing exactly this text, and
        // the pager's menu control is found that way.
        View more = GroupTestSupport.withText(pager.getWindow().getDecorView(), "···");
        assertTrue(more.isShown());

        more.performClick();
        // Item 0 of the menu dialog leads to a second dialog, a confirmation, which is read next.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 转发到同行圈
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定此条膳食记录转发到同行圈？", ((TextView) confirm.findViewById(R.id.subject)).getText().toString());
        // The peerPost table gains a record only after confirming, so the poll waits for it before
        // get(0) is read.
        confirm.findViewById(R.id.dialog_ok).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("peerPost").isEmpty();
            }
        });
        Map<String, Object> post = rule.server.store.list("peerPost").get(0);
        // The post copies the meal's content into its context field.
        assertEquals("燕麦牛奶早餐", post.get("context"));
        // The post links back to the meal through its sheet field, which holds the meal's id.
        assertEquals(meal.get("id"), post.get("sheet"));
    }

    /** A new report without tips, listed above one with tips, shows none of the older report's tip labels. */
    @Test
    public void aReportWithoutTipsShowsNoLabels() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001622");
        // This older report carries the tag t00, so its row shows a label.
        rule.server.store.add("sheet", Store.record("uid", uid, "oType", 0L, "sheetType", 0L, "content", "年度体检",
                "aids", "", "stids", "t00", "isShow", 0L, "questionStatus", 0L, "question", "", "deleted", false,
                "addTime", "2026-01-05 09:30"));
        MRListActivity list = Robolectric.buildActivity(MRListActivity.class,
                new Intent(App.getContext(), MRListActivity.class).putExtra("oType", 0)).setup().get();
        EasyRecyclerView recycler = list.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(recycler, 1);
        // The label is checked first, so the later check cannot pass just because labels never
        // show.
        assertEquals("#体检报告#", ((TextView) GroupTestSupport.row(recycler, 0, 1).findViewById(R.id.tv_lab_1)).getText().toString());

        // a new report without tips is stored; the upload screen then asks the list to refresh
        rule.server.store.add("sheet", Store.record("uid", uid, "oType", 0L, "sheetType", 0L, "content", "复查",
                "aids", "", "stids", "", "isShow", 0L, "questionStatus", 0L, "question", "", "deleted", false,
                "addTime", "2026-01-07 10:00"));
        // Posting EventMRInfo on the default bus is what makes the open list reload. Without it
        // the second record never appears, and waitForItems(2) times out.
        EventBus.getDefault().post(new EventMRInfo());
        GroupTestSupport.waitForItems(recycler, 2);
        // The newest record is expected at data position 0. Before the reload, that holder showed
        // the tagged report.
        View row = GroupTestSupport.row(recycler, 0, 1);
        assertEquals("2026-01-07 10:00", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        // The check passes if the label is hidden or empty; either way no tip from the older
        // report is left in the row.
        assertFalse(row.findViewById(R.id.tv_lab_1).getVisibility() == View.VISIBLE
                && ((TextView) row.findViewById(R.id.tv_lab_1)).getText().length() > 0);
    }

    /** A list the server answers with no page at all shows the empty note. */
    @Test
    public void anEmptyAnswerShowsTheEmptyNote() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500001621");
        // A one-element array lets the lambda set a flag, because captured locals must be
        // effectively final.
        final boolean[] asked = {false};
        // Every list request to this path now gets a failure answer, so the screen receives no
        // page.
        rule.server.on("/json/getSheetListV2.htm", request -> {
            asked[0] = true;
            return StubServer.fail("暂无记录");
        });
        MRListActivity list = Robolectric.buildActivity(MRListActivity.class,
                new Intent(App.getContext(), MRListActivity.class).putExtra("oType", 1)).setup().get();
        // The flag only shows that the request arrived. waitForNoCalls follows, so the answer has
        // been handled before the empty note is checked.
        GroupTestSupport.waitFor(() -> asked[0]);
        StubServerRule.waitForNoCalls();
        assertTrue(list.findViewById(R.id.ll_null).isShown());
    }
}
