/*
 * Opens an article's detail screen against the stub server and posts comments through the comment
 * dialog. The article and a named user are seeded before each test. One test sends a comment and
 * finds it both in the list and as the only stored "articleComment" record. The other sends blank
 * text and expects a toast and nothing stored.
 */
package com.lanranor.dongkang.ui.trylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** An article read in its detail screen, commented on, and the comment listed under it. */
@RunWith(RobolectricTestRunner.class)
public class InformationDetailActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * The seeded article record; setUp sets it, and open and the assertions read its id.
     */
    private Map<String, Object> article;

    @Before
    public void setUp() {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600005555", "abc123");
        rule.server.store.update("user", user.get("id"), Store.record("trueName", "小王"));
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        article = rule.server.store.add("article", Store.record("title", "春季饮食", "context", "<p>多喝水</p>",
                "userName", "李医生", "userId", 0, "publishTime", "2020-03-01", "mid", 1));
    }

    private InformationDetailActivity open() throws Exception {
        // The extras "className" and "artcleId" carry the caller's name and the article id as
        // text; the same "artcleId" key ties each stored comment to its article.
        Intent intent = new Intent(App.getContext(), InformationDetailActivity.class)
                .putExtra("className", "InformationActivity").putExtra("artcleId", String.valueOf(article.get("id")));
        InformationDetailActivity activity = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.home2_article_container);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Robolectric builds list rows only on request, so populateItems adds the adapter's views
        // as children of the list before the tests touch them.
        shadowOf(list).populateItems();
        return activity;
    }

    @Test
    public void readTheArticleAndComment() throws Exception {
        final InformationDetailActivity activity = open();
        assertEquals("春季饮食", ((TextView) activity.findViewById(R.id.png_top_title_tv)).getText().toString());
        assertEquals("李医生", ((TextView) activity.findViewById(R.id.home2_author_name)).getText().toString());

        activity.findViewById(R.id.agree_container).performClick();
        // getLatestDialog returns the dialog the click just showed, which holds the comment input
        // and the send button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.input_comment_dialog_comment_content)).setText("说得好");
        dialog.findViewById(R.id.send).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = activity.findViewById(R.id.home2_article_container);
                // Waits for the list to hold more than two items, taken here as the sign that the
                // sent comment was added under the article.
                return list.getAdapter().getCount() > 2;
            }
        });
        List<Map<String, Object>> comments = rule.server.store.find("articleComment", "artcleId", article.get("id"));
        assertEquals(1, comments.size());
        assertEquals("说得好", comments.get(0).get("content"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        InformationDetailActivity activity = open();
        activity.findViewById(R.id.agree_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_comment_dialog_comment_content)).setText("  ");
        dialog.findViewById(R.id.send).performClick();
        // Text made only of spaces counts as empty, so the input is trimmed before the check and
        // the toast is shown.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // Checked at once, without a wait: nothing was sent, so there is no request to wait for.
        assertEquals(0, rule.server.store.find("articleComment", "artcleId", article.get("id")).size());
    }
}
