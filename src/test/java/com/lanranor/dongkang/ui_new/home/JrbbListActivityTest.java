/*
 * Checks today's reports with a signed-in user and one stored report. The list fills from the stub
 * server, the first row's title is read, and the detail page is built from the very intent the
 * list started. The class runs without native graphics, so rows are read by asking the adapter for
 * a fresh view rather than from laid-out children.
 */
package com.lanranor.dongkang.ui_new.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Today's reports: the list the AI panel's 今日播报 opens, and a report's own page. */
@RunWith(RobolectricTestRunner.class)
public class JrbbListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theReportsListAndOneOpensItsPage() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13600002222", "abc123");
        // The app reads the signed-in user from the "uid" preference, so it is set before the
        // activity is built.
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        rule.server.store.add("todayReport", Store.record("title", "早餐怎么吃", "autor", "王医生", "zy", "营养师",
                "tag", "营养", "time", "07-10", "second", 60, "listenNum", 3, "audio", "",
                "shareUrl", "https://m.healthapp.example/report/1", "logo", ""));
        final JrbbListActivity list = Robolectric.buildActivity(JrbbListActivity.class).setup().get();
        final ListView reports = (ListView) list.findViewById(R.id.id_list_voice);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null getItem(0) means the server reply has reached the adapter; a non-null
                // adapter alone can still be empty.
                return reports.getAdapter() != null && reports.getAdapter().getItem(0) != null;
            }
        });
        // getView with a null convertView inflates a new row, so the title is checked without any
        // layout pass.
        TextView title = (TextView) reports.getAdapter().getView(0, null, reports).findViewById(R.id.id_tv_voiceTitle);
        assertEquals("早餐怎么吃", title.getText().toString());

        // performItemClick calls the list's item-click listener with position 0 directly, with no
        // touch needed.
        reports.performItemClick(reports.getAdapter().getView(0, null, reports), 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(JrbbDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Building the detail from the started intent checks that the intent carries everything
        // the page needs to show the title.
        JrbbDetailActivity detail = Robolectric.buildActivity(JrbbDetailActivity.class, opened).setup().get();
        assertEquals("早餐怎么吃", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }
}
