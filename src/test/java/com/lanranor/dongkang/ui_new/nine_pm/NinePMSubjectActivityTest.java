/*
 * Robolectric tests for the topic list and a topic's item list, both filled from records seeded in
 * the stub store. firstWith forces a RecyclerView layout until some row contains a given view,
 * then returns that row so its text can be checked and clicked. A clicked topic starts the item
 * screen with the topic's id as "mid", and that intent is used to build it. The paging test relies
 * on GroupTestSupport to wait for item counts and to reach a row.
 */
package com.lanranor.dongkang.ui_new.nine_pm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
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

/** The nine-o'clock topics, one topic's items. */
@RunWith(RobolectricTestRunner.class)
public class NinePMSubjectActivityTest {

    /**
     * Each test seeds and reads its own stub store through this rule.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Polls until a laid-out child contains the view with this id, then returns that child; the
     * row found is the first one in child order.
     */
    public static View firstWith(final EasyRecyclerView list, final int id) throws Exception {
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView recycler = list.getRecyclerView();
                // measure(0, 0) passes UNSPECIFIED specs, and layout then fixes the bounds to
                // 480x1600 so that children get created.
                recycler.measure(0, 0);
                recycler.layout(0, 0, 480, 1600);
                for (int i = 0; i < recycler.getChildCount(); i++) {
                    if (recycler.getChildAt(i).findViewById(id) != null) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The scan is done again after the wait because the Callable can only report true or
        // false, not the row; null comes back only if no child has the view any more.
        RecyclerView recycler = list.getRecyclerView();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i).findViewById(id) != null) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aTopicAndItsItems() throws Exception {
        // add returns the stored record with its assigned id, which becomes the item's "mid" to
        // link it to this topic.
        Map<String, Object> topic = rule.server.store.add("topic", Store.record("title", "高血压专题", "zy", "降压"));
        rule.server.store.add("topicItem", Store.record("mid", topic.get("id"), "title", "盐吃多少", "autor", "王医生",
                "audio", "http://audio.example/a.mp3", "second", 120, "listenNum", 5));

        // "from" is set to "ninePm", the same extra that the page is opened with.
        NinePMSubjectActivity topics = Robolectric.buildActivity(NinePMSubjectActivity.class,
                new Intent(App.getContext(), NinePMSubjectActivity.class).putExtra("from", "ninePm")).setup().get();
        View row = firstWith((EasyRecyclerView) topics.findViewById(R.id.recyclerView), R.id.tv_title);
        assertEquals("高血压专题", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent open = shadowOf(topics).getNextStartedActivity();
        // The extra holds the id as a string, so it is compared with the string form of the stored
        // id.
        assertEquals(String.valueOf(topic.get("id")), open.getStringExtra("mid"));

        NinePMSubjectListActivity items = Robolectric.buildActivity(NinePMSubjectListActivity.class, open).setup().get();
        View item = firstWith((EasyRecyclerView) items.findViewById(R.id.recyclerView), R.id.tv_item_ttile);
        assertEquals("盐吃多少", ((TextView) item.findViewById(R.id.tv_item_ttile)).getText().toString());
    }

    /** Eleven topics, ten a page: the eleventh loads when the list reaches its end. */
    @Test
    public void theNextPageLoadsAtTheEnd() throws Exception {
        for (int i = 0; i < 11; i++) {
            rule.server.store.add("topic", Store.record("title", "专题" + i, "zy", ""));
        }
        NinePMSubjectActivity topics = Robolectric.buildActivity(NinePMSubjectActivity.class,
                new Intent(App.getContext(), NinePMSubjectActivity.class).putExtra("from", "ninePm")).setup().get();
        EasyRecyclerView list = topics.findViewById(R.id.recyclerView);
        // Ten of the eleven topics make the first page; reaching row 9, its last row, should load
        // the eleventh.
        GroupTestSupport.waitForItems(list, 10);
        GroupTestSupport.row(list, 9, 0);
        GroupTestSupport.waitForItems(list, 11);
    }
}
