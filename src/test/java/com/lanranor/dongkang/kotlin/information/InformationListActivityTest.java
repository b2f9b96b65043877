/*
 * Checks the information list for one label (mid) against the stub server. The first test seeds
 * articles under two labels and expects only the chosen label's articles, in order. It then opens
 * the first one and waits for its detail screen to show the title. The second test seeds one more
 * article than fits on a page, so loading more must fetch the ninth.
 */
package com.lanranor.dongkang.kotlin.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CommonInfo;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivityJustbuy;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The information list of a label, as the find page opens it, and an article opened from it and read. */
@RunWith(RobolectricTestRunner.class)
public class InformationListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void listALabelAndOpenAnArticle() throws Exception {
        // Two articles carry mid 3 and one carries mid 4, so the mid 3 list should hold exactly
        // the first and third, in the order they were added.
        Map<String, Object> first = rule.server.store.add("article", Store.record("title", "控糖早餐", "mid", 3));
        rule.server.store.add("article", Store.record("title", "跑步入门", "mid", 4));
        rule.server.store.add("article", Store.record("title", "低糖水果", "mid", 3));

        Intent intent = new Intent(App.getContext(), InformationListActivity.class).putExtra("mid", 3);
        InformationListActivity activity = Robolectric.buildActivity(InformationListActivity.class, intent).setup().get();
        final EasyRecyclerView list = activity.findViewById(R.id.recyclerview);
        // The main looper is advanced past the screen's 500 ms delay, so its refresh actually runs
        // before the test waits for items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the screen refreshes after 500 ms
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least two items means the page reply has been bound to the adapter.
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
            }
        });
        RecyclerView recycler = list.getRecyclerView();
        // A manual measure and layout make the RecyclerView create its child rows, which
        // getChildAt needs.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        assertEquals("控糖早餐", ((TextView) recycler.getChildAt(0).findViewById(R.id.tv_tltle)).getText().toString());
        assertEquals("低糖水果", ((TextView) recycler.getChildAt(1).findViewById(R.id.tv_tltle)).getText().toString());

        recycler.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationDetailActivityJustbuy.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the article's store id as a string under the "artcleId" key.
        assertEquals(String.valueOf(first.get("id")), next.getStringExtra("artcleId"));

        final InformationDetailActivityJustbuy detail = Robolectric.buildActivity(InformationDetailActivityJustbuy.class, next).setup().get();
        // The detail page's title view sits in a header that only exists after the reply, so a
        // null view is treated as not ready yet.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = detail.findViewById(R.id.png_top_title_tv); // in the article list's header, shown once the reply is in
                return title != null && "控糖早餐".equals(title.getText().toString());
            }
        });
    }

    @Test
    public void loadingMoreAddsTheNextPage() throws Exception {
        // Nine articles at 8 per page means the first load shows 8 and loading more adds 1.
        for (int i = 1; i <= 9; i++) { // a page holds 8
            rule.server.store.add("article", Store.record("title", "文章" + i, "mid", 3));
        }
        Intent intent = new Intent(App.getContext(), InformationListActivity.class).putExtra("mid", 3);
        InformationListActivity activity = Robolectric.buildActivity(InformationListActivity.class, intent).setup().get();
        EasyRecyclerView list = activity.findViewById(R.id.recyclerview);
        GroupTestSupport.waitForItems(list, 8);
        // Laying out down to row 7 brings the list's end into view, which shows the load-more
        // footer and triggers the next request.
        GroupTestSupport.row(list, 7, 0); // the list laid out shows its load-more footer
        GroupTestSupport.waitForItems(list, 9);
        // Waits for the second request to settle before the adapter is read.
        GroupTestSupport.waitForLoading();
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        assertEquals(9, adapter.getCount());
        // The ninth item at index 8 must be the last article added.
        assertEquals("文章9", ((CommonInfo.Objs) adapter.getItem(8)).title);
    }
}
