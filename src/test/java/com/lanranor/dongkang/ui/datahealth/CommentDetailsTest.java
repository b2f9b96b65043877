/*
 * Seeds a signed-in user, a writer and one circle posting, then opens the comment detail page with
 * the title, the post id as a string and an empty share message. The test checks the post text in
 * the list header. It then sends a whitespace-only comment, which is refused, and a real one
 * through the bottom bar's dialog. The stored comment record is checked for its oid, type, content
 * and the signed-in uid.
 */
package com.lanranor.dongkang.ui.datahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** 圈子动态 of a circle post, as CircleDetailsActivity opens it: a blank comment is refused, a comment is saved and listed. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailsTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aCommentOnACirclePostIsSavedAndListedAndABlankOneRefused() throws Exception {
        Store store = rule.server.store;
        long uid = GroupTestSupport.signIn(store, "13500007011");
        Object writer = UserEndpoints.addUser(store, "13500007012", "abc123").get("id");
        // The posting belongs to circle id "1" and has type "0", both stored as strings.
        Object post = store.add("posting", Store.record("uid", writer, "tId", "1", "type", "0", "title", "",
                "context", "今天一起走了一万步", "addTime", "2026-12-16 08:00")).get("id");

        CommentDetailsActivity page = Robolectric.buildActivity(CommentDetailsActivity.class,
                new Intent(App.getContext(), CommentDetailsActivity.class).putExtra("title", "圈子动态")
                        .putExtra("pId", String.valueOf(post)).putExtra("shareMsg", "")).setup().get();
        GroupTestSupport.waitForLoading();
        final EasyRecyclerView list = (EasyRecyclerView) page.findViewById(R.id.recyclerView);
        // The post text is found inside the list, so the post is rendered as the list's header.
        assertEquals("今天一起走了一万步", ((TextView) list.findViewById(R.id.tv_info)).getText().toString());

        // The bottom bar opens the comment dialog; the same dialog and its text field are reused
        // for the second send.
        page.findViewById(R.id.llBottom).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = (EditText) input.findViewById(R.id.input_comment_dialog_comment_content);
        text.setText("  ");
        // The two-space text is refused as blank before any request is made.
        input.findViewById(R.id.send).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(store.list("comment").isEmpty());

        Thread.sleep(1100); // the send button takes one click a second
        text.setText("明天继续");
        input.findViewById(R.id.send).performClick();
        GroupTestSupport.waitForItems(list, 1);
        List<Map<String, Object>> saved = store.list("comment");
        assertEquals(1, saved.size());
        assertEquals(String.valueOf(post), saved.get(0).get("oid"));
        // The stored type is the string "5", not a number.
        assertEquals("5", saved.get(0).get("type"));
        assertEquals("明天继续", saved.get(0).get("content"));
        // The uid is stored as a Number and is narrowed to compare with the signed-in id.
        assertEquals(uid, ((Number) saved.get(0).get("uid")).longValue());
    }
}
