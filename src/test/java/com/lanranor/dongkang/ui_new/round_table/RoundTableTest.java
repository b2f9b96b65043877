/*
 * Walks the round-table screens in Robolectric against the stub server's store. setUp stores a
 * signed-in commenter with a name, a title and energy, and the tests seed topics directly. One
 * test goes from the topic list to a topic, rejects a blank comment, posts one, opens its details
 * and replies. The other checks that an eleventh topic arrives only after scrolling to the list's
 * end. The send helper works on whichever dialog was shown last, so each comment box must be
 * opened right before it.
 */
package com.lanranor.dongkang.ui_new.round_table;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Job 6: the round table: its topics, a topic, a comment on it, the comment's details and a reply. */
@RunWith(RobolectricTestRunner.class)
public class RoundTableTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    private long uid;

    @Before
    public void setUp() {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800001616", "abc123");
        uid = ((Number) user.get("id")).longValue();
        // the commenter: a name, a title and 250 energy collected (their tree's third level)
        rule.server.store.update("user", uid, Store.record("trueName", "王芳", "title", "营养师", "allEnergy", 250));
        PrefUtil.putLong("uid", uid, App.getContext());
    }

    /** Types the text into the comment box that shows last and sends it (it takes one tap a second). */
    private static void send(String text) {
        // Takes the newest dialog, so the comment box must be the last one shown before this call.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.input_comment_dialog_comment_content)).setText(text);
        box.findViewById(R.id.send).performClick();
    }

    @Test
    public void commentOnATopicAndReplyToTheComment() throws Exception {
        Object cid = rule.server.store.add("roundTable", Store.record("title", "控糖饮食圆桌", "zy", "三位专家谈控糖",
                "context", "控糖的关键在于主食的选择", "img", "", "time", "2026-12-01", "hot", 1)).get("id");

        RoundTableListActiity topics = Robolectric.buildActivity(RoundTableListActiity.class,
                new Intent(App.getContext(), RoundTableListActiity.class)).setup().get();
        // Runs the main-looper tasks posted in the first 10 ms, so the list's load can begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        EasyRecyclerView list = topics.findViewById(R.id.recycler_view);
        // The adapter's type is checked before the cast because it may not be set yet.
        StubServerRule.waitFor(() -> list.getAdapter() instanceof RecyclerArrayAdapter && ((RecyclerArrayAdapter) list.getAdapter()).getCount() == 1);
        RecyclerView rows = list.getRecyclerView();
        // Measuring and laying out the RecyclerView creates its row views; without it
        // getChildAt(0) is null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        rows.getChildAt(0).performClick();
        Intent toTopic = shadowOf(topics).getNextStartedActivity();
        assertEquals(String.valueOf(cid), toTopic.getStringExtra("cid"));

        RoundTableActivity topic = Robolectric.buildActivity(RoundTableActivity.class, toTopic).setup().get();
        TextView title = topic.findViewById(R.id.tv_title_round);
        StubServerRule.waitFor(() -> title.getText().length() > 0);
        assertEquals("控糖饮食圆桌", title.getText().toString());
        topic.findViewById(R.id.ll_pinglun).performClick();
        // Two spaces count as empty, so nothing is posted and only a toast appears.
        send("  ");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // Waits past one second so the next send is not taken as a second tap within the same
        // second.
        Thread.sleep(1100);
        send("早餐换成燕麦以后血糖稳多了");
        ListView comments = topic.findViewById(R.id.course_comment_list_view);
        StubServerRule.waitFor(() -> comments.getAdapter() != null && comments.getCount() == 2);
        // getView with no recycled view builds the first row afresh, so no list layout is needed
        // to read it.
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("营养师", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Lv3 follows from the 250 allEnergy set in setUp.
        assertEquals("Lv3", ((TextView) row.findViewById(R.id.tv_level)).getText().toString());
        // Waits past one second again before the next tap, this time on the comment row.
        Thread.sleep(1100);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.ll_com_item).performClick();
        Intent toDetails = shadowOf(topic).getNextStartedActivity();

        RoundTableCommentDetailsActivity details = Robolectric.buildActivity(RoundTableCommentDetailsActivity.class, toDetails).setup().get();
        // Lets a second of main-looper time pass before waiting for the loading to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StubServerRule.waitForLoading();
        details.findViewById(R.id.llBottom).performClick();
        send("燕麦要选不加糖的");
        StubServerRule.waitFor(() -> !rule.server.store.list("commentSon").isEmpty());
        Map<String, Object> reply = rule.server.store.list("commentSon").get(0);
        assertEquals("燕麦要选不加糖的", reply.get("content"));
        // The reply's commentId is the id, as a string, of the comment stored on this topic.
        assertEquals(String.valueOf(rule.server.store.first("comment", "oid", cid).get("id")), reply.get("commentId"));
    }

    /** The topics come ten to a page: scrolling to the end of the list brings the next page. */
    @Test
    public void theTopicsLoadPageByPage() throws Exception {
        // Eleven topics, one more than a page, so the last can only come from the second page.
        for (int i = 1; i <= 11; i++) {
            rule.server.store.add("roundTable", Store.record("title", "圆桌" + i, "img", "", "time", "2026-12-01", "hot", 1));
        }
        RoundTableListActiity topics = Robolectric.buildActivity(RoundTableListActiity.class).setup().get();
        RecyclerView rows = ((EasyRecyclerView) topics.findViewById(R.id.recycler_view)).getRecyclerView();
        // Each poll lays the rows out again and scrolls to the last one, which is what asks for
        // the next page. The wait ends once all 11 are loaded.
        StubServerRule.waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 480, 1600);
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return ((RecyclerArrayAdapter) rows.getAdapter()).getCount() == 11;
        });
    }
}
