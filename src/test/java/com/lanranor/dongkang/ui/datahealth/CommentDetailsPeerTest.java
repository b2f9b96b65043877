/*
 * Seeds a signed-in user, a friend and one peerPost by the friend, then opens the post's detail
 * page with its id passed as a string. The test checks the check-in header above the list. It then
 * sends a blank comment and then a real one through the input dialog, checking the peerReply
 * records the stub server stored. A second comment tests that each reply row lays out its name,
 * text and time without overlapping, and a picture of the page is saved. Native graphics mode
 * gives the layout and the saved picture real rendering.
 */
package com.lanranor.dongkang.ui.datahealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** 动态详情 of a peer's check-in post, as PeerListFragment opens it: a blank comment is refused, a comment is posted and listed. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailsPeerTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCommentOnAPeersPostIsSavedAndListedAndABlankOneRefused() throws Exception {
        Store store = rule.server.store;
        // signIn returns the signed-in user's id, which the saved reply's uid is compared against
        // below.
        long uid = GroupTestSupport.signIn(store, "13500007001");
        Object friend = UserEndpoints.addUser(store, "13500007002", "abc123").get("id");
        Object post = store.add("peerPost", Store.record("uid", friend, "context", "今天跑了五公里", "title", "",
                "habitName", "跑步", "addTime", "2026-12-16 08:00")).get("id");

        // The post id travels as a String extra under pId, the form the saved reply's htcid field
        // is later compared in.
        CommentDetailsPeerActivity page = Robolectric.buildActivity(CommentDetailsPeerActivity.class,
                new Intent(App.getContext(), CommentDetailsPeerActivity.class).putExtra("pId", String.valueOf(post))
                        .putExtra("title", "动态详情")).setup().get();
        GroupTestSupport.waitForLoading();
        final EasyRecyclerView list = (EasyRecyclerView) page.findViewById(R.id.rv);
        // The punch text is found inside the list, so the post itself is the list's header row.
        TextView punch = (TextView) list.findViewById(R.id.tv_msg_punch);
        // The friend has only this one post, so the header reports the first check-in.
        assertEquals("来自 跑步 第 1 次打卡", punch.getText().toString());

        page.findViewById(R.id.tv_thought).performClick();
        // getLatestDialog returns the comment dialog that the tv_thought tap just opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_ad)).setText("   ");
        input.findViewById(R.id.tv_publish).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the peerReply table when the input is refused.
        assertTrue(store.list("peerReply").isEmpty());

        Thread.sleep(1100); // the publish button takes one click a second
        ((EditText) input.findViewById(R.id.edit_ad)).setText("加油");
        input.findViewById(R.id.tv_publish).performClick();
        // Waits until one reply is listed; the post header is not counted.
        GroupTestSupport.waitForItems(list, 1);
        List<Map<String, Object>> saved = store.list("peerReply");
        assertEquals(1, saved.size());
        // htcid holds the post id as a string, and uid comes back as a Number that is narrowed
        // before comparing.
        assertEquals(String.valueOf(post), saved.get(0).get("htcid"));
        assertEquals("加油", saved.get(0).get("context"));
        assertEquals(uid, ((Number) saved.get(0).get("uid")).longValue());

        // a second comment: each shows its name, text and time, on its own row
        page.findViewById(R.id.tv_thought).performClick();
        // The tap opens a fresh dialog, so the latest dialog is fetched again rather than reusing
        // the old one.
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_ad)).setText("一起跑");
        input.findViewById(R.id.tv_publish).performClick();
        GroupTestSupport.waitForItems(list, 2);
        for (int i = 0; i < 2; i++) {
            // The last argument 1 skips the single header row, so i indexes the replies
            // themselves.
            View row = GroupTestSupport.row(list, i, 1);
            for (int id : new int[]{R.id.tv_name, R.id.tv_info, R.id.tv_time}) {
                // A zero height would mean a field collapsed or was never laid out in that row.
                assertTrue(row.findViewById(id).getHeight() > 0);
            }
        }
        // The second reply starts at or below the first one's bottom edge, so the rows do not
        // overlap.
        assertTrue(GroupTestSupport.row(list, 1, 1).getTop() >= GroupTestSupport.row(list, 0, 1).getBottom());
        // With the header at position 0, position 2 is the second reply.
        list.scrollToPosition(2); // scrolled down to the two comments under the post
        // Running the main looper applies the scroll before the picture is taken.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenPictures.save(page, "CommentDetailsPeerActivity");
    }
}
