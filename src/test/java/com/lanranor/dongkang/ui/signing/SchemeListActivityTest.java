/*
 * Seeds two schemes by one author and one todayPlan that ties a second user to the first scheme
 * only. It then opens the scheme list with from "fadk" and expects that scheme as the single row.
 * Clicking the row must start ProgramActivity with the scheme's id as the "sid" extra.
 */
package com.lanranor.dongkang.ui.signing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.program.ProgramActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The hosted page's "查看方案卡": the schemes whose tasks the user took, each opening its program. */
@RunWith(RobolectricTestRunner.class)
public class SchemeListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void listsTheSchemesInUse() throws Exception {
        // The author is a separate signed-in user; only uid, the later sign-in, is tied to a plan.
        long author = GroupTestSupport.signIn(rule.server.store, "13500001666");
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001667");
        Map<String, Object> used = rule.server.store.add("scheme", Store.record("title", "控糖三周", "zy", "饮食", "authorId", author));
        rule.server.store.add("scheme", Store.record("title", "晨跑入门", "zy", "运动", "authorId", author));
        // The second scheme has no todayPlan row, which is why the list should hold one row, not
        // two.
        rule.server.store.add("todayPlan", Store.record("uid", uid, "tid", "1", "sid", String.valueOf(used.get("id"))));

        final SchemeListActivity schemes = Robolectric.buildActivity(SchemeListActivity.class,
                new Intent(App.getContext(), SchemeListActivity.class).putExtra("from", "fadk")).setup().get();
        final ListView list = schemes.findViewById(R.id.id_list_scheme);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                        && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("控糖三周", ((TextView) row.findViewById(R.id.id_scheme_title)).getText().toString());
        // The count in 1人已采用 matches the one todayPlan row seeded for this scheme.
        assertEquals("1人已采用", ((TextView) row.findViewById(R.id.id_tv_scheme_num)).getText().toString());

        // The header-adjusted position is passed so that the click lands on the first data row,
        // the same row the adapter built above.
        list.performItemClick(row, first, 0);
        Intent next = shadowOf(schemes).getNextStartedActivity();
        assertEquals(ProgramActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(used.get("id")), next.getStringExtra("sid"));
    }
}
