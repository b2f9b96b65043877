/*
 * One test follows a photo report that has already been read. It signs in, adds an upload and a
 * pyp record whose status, advice and two result rows describe a finished reading, and opens
 * PaiyipaiActivity. It switches to the read tab, waits until exactly one report row is listed,
 * taps it and builds ReportResultActivity from the started intent. The result page is checked for
 * its title, advice text, visible report section and both result rows.
 */
package com.lanranor.dongkang.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.pyp.PaiyipaiActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;

/** A photo report once read (拍医拍): from the read tab, its reading with the advice and each result. */
@RunWith(RobolectricTestRunner.class)
public class ReportResultActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aReadReportShowsItsResults() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002151");
        // The upload's id links it to the report, stored as a string in accessoryId.
        Map<String, Object> photo = rule.server.store.add("upload", Store.record("key", "pyp/p1.jpg"));
        // read by the service: its results and advice kept on the record
        rule.server.store.add("pyp", Store.record("uid", uid, "accessoryId", String.valueOf(photo.get("id")), "img", "",
                "status", "2", "addTime", "2026-01-06 09:00", "name", "体检报告", "report_type", "血常规",
                "report_date", "2026-01-05", "check_date", "2026-01-05", "jy", "血红蛋白偏低，注意补铁",
                "report_results", Arrays.asList(
                        Store.record("chi_name", "血红蛋白", "eng_name", "HGB", "unit", "g/L", "range", "120-160", "result_data", "110", "status", "1"),
                        Store.record("chi_name", "白细胞", "eng_name", "WBC", "unit", "10^9/L", "range", "4-10", "result_data", "6.1", "status", "0"))));

        // Built with no extras, so the reports shown belong to the user signed in above.
        final PaiyipaiActivity reports = Robolectric.buildActivity(PaiyipaiActivity.class).setup().get();
        reports.findViewById(R.id.ll_reading).performClick(); // the read tab
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView read = reports.findViewById(R.id.listview_readed);
                // The adapter count minus footer and header views leaves only report rows; the
                // test needs exactly 1, the seeded report.
                return read != null && read.getAdapter() != null
                        && read.getAdapter().getCount() - read.getFooterViewsCount() - read.getHeaderViewsCount() == 1;
            }
        });
        ListView read = reports.findViewById(R.id.listview_readed);
        // Clicks position 0 with no view; the list's item-click handling gets that position.
        read.performItemClick(null, 0, 0);

        final ReportResultActivity result = Robolectric.buildActivity(ReportResultActivity.class,
                shadowOf(reports).getNextStartedActivity()).setup().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title is expected to be the report_type followed by 化验单: 血常规 becomes 血常规化验单.
                // Waiting for it shows the report has loaded.
                return "血常规化验单".equals(((TextView) result.findViewById(R.id.tv_fanhui_title)).getText().toString());
            }
        });
        assertEquals(View.VISIBLE, result.findViewById(R.id.id_ll_report).getVisibility());
        assertEquals("血红蛋白偏低，注意补铁", ((TextView) result.findViewById(R.id.tv_id_advice)).getText().toString());
        // One seeded row has status "1" and the other status "0", so a count of 2 shows rows of
        // both statuses are listed.
        assertEquals(2, ((ListView) result.findViewById(R.id.id_list_pyp)).getAdapter().getCount());
    }
}
