/*
 * Tests the health library's index-bar list and its detail screen against the stub server. The
 * list screen is opened with title, meteDataId and comma-separated ctTypeIds extras. The tests
 * check that three entries are sorted by pinyin and that a click opens the detail with the entry's
 * title. They also check that an unmatched type shows the empty view, and that a detail whose id
 * the server refuses still shows the title from its intent.
 */
package com.lanranor.dongkang.ui_new.health_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Browsing the health library by index bar: the entries of the chosen types, by pinyin, and one's details. */
@RunWith(RobolectricTestRunner.class)
public class HealthLibrarySearchBarActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void entriesAreListedByPinyinAndOpenTheirDetails() throws Exception {
        // as GroupFragment3 opens it
        Intent intent = new Intent(App.getContext(), HealthLibrarySearchBarActivity.class);
        intent.putExtra("title", "常见疾病");
        intent.putExtra("meteDataId", "m1");
        // ctTypeIds holds several type ids separated by commas; the test expects three entries for
        // these two.
        intent.putExtra("ctTypeIds", "c1,c2");
        final HealthLibrarySearchBarActivity activity = Robolectric.buildActivity(HealthLibrarySearchBarActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly three entries, one per seeded disease named in the comment below.
                return list.getAdapter().getItemCount() == 3;
            }
        });
        // The manual measure and layout create the row views that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // 糖尿病 (T), 痛风 (T), 高血压 (G): G first
        View first = list.getChildAt(0);
        assertEquals("高血压", ((TextView) first.findViewById(R.id.contact_name)).getText().toString());

        // root_view is the row's clickable container; the detail receives the entry's name as
        // "title".
        first.findViewById(R.id.root_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HealthLibrayDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("高血压", next.getStringExtra("title"));
    }

    @Test
    public void noEntryShowsTheEmptyPage() throws Exception {
        Intent intent = new Intent(App.getContext(), HealthLibrarySearchBarActivity.class);
        intent.putExtra("title", "无");
        // "nothing" matches no type and no meteDataId is passed, so the result is empty.
        intent.putExtra("ctTypeIds", "nothing");
        final HealthLibrarySearchBarActivity activity = Robolectric.buildActivity(HealthLibrarySearchBarActivity.class, intent).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE;
            }
        });
        // The list is hidden outright, not just left empty, while ll_null is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void anEntryNoLongerInTheLibraryStillOpens() throws Exception {
        // the server refuses an unknown id, with an empty body
        Intent intent = new Intent(App.getContext(), HealthLibrayDetailsActivity.class);
        intent.putExtra("title", "痛风");
        // "999" is an id the server does not know.
        intent.putExtra("nameId", "999");
        HealthLibrayDetailsActivity details = Robolectric.buildActivity(HealthLibrayDetailsActivity.class, intent).setup().get();
        // Once the refused request has settled, the title still comes from the intent's "title"
        // extra.
        StubServerRule.waitForNoCalls();
        assertEquals("痛风", ((TextView) details.findViewById(R.id.tv_Overall_title)).getText().toString());
    }
}
