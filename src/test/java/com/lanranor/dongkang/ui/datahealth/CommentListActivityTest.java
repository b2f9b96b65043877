/*
 * Signs a user in and stores a type "1" posting under their own id. CommentListActivity then lists
 * that posting's text as a nutritionist comment on the user, and the test waits until the list
 * shows the text.
 */
package com.lanranor.dongkang.ui.datahealth;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** 营养师点评: the nutritionist's comments on the user are listed. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theCommentsAreShown() throws Exception {
        Store store = rule.server.store;
        long me = GroupTestSupport.signIn(store, "13500007821");
        // The empty tId and type "1" are the fields used for a posting meant as a comment on this
        // user, rather than a circle post.
        store.add("posting", Store.record("uid", me, "tId", "", "type", "1", "context", "晚餐少吃主食", "addTime", "2024-06-01"));
        // The activity is built without extras; which user's comments it shows comes only from the
        // signed-in user.
        CommentListActivity page = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.id_list_comment);
        // Polls until a view with the comment text appears somewhere in the list.
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(list, "晚餐少吃主食") != null);
        assertTrue(list.isShown());
    }
}
