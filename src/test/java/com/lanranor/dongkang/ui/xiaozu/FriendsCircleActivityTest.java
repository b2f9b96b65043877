/*
 * Checks FriendsCircleActivity's list of posts against the rule's server. A refresh that fails
 * still stops the pull-to-refresh spinner, whether the reply carries a server error message or its
 * handler throws. A later page that comes back empty turns the loading footer into its no-more
 * state. Posts are added straight to the store's "posting" records before the screen opens.
 */
package com.lanranor.dongkang.ui.xiaozu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The friends' circle: its list of posts, pulled again when the server cannot answer. */
@RunWith(RobolectricTestRunner.class)
public class FriendsCircleActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aFailedPullEndsTheSpinner() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13700005555");
        // One post, so the first load has a row to wait for.
        rule.server.store.add("posting", Store.record("uid", uid, "tId", "", "type", "0", "title", "",
                "context", "今天走了一万步", "addTime", "2024-05-01 08:00"));
        FriendsCircleActivity circle = Robolectric.buildActivity(FriendsCircleActivity.class).setup().get();
        final EasyRecyclerView list = circle.findViewById(R.id.recyclerview);
        GroupTestSupport.waitForItems(list, 1);

        // StubServer.fail builds an error reply with this message; the wait looks for that message
        // as a toast.
        rule.server.on("/json/postingList.htm", request -> StubServer.fail("服务器繁忙"));
        list.setRefreshing(true, true);
        GroupTestSupport.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.getSwipeToRefresh().isRefreshing());

        // A handler that throws gives the app a failed reply. Only the appearance of some toast is
        // checked, so the toasts are reset first, which keeps the earlier toast from meeting the
        // wait.
        rule.server.on("/json/postingList.htm", request -> {
            throw new IllegalStateException("the posts are not to be had");
        });
        ShadowToast.reset();
        list.setRefreshing(true, true);
        GroupTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(list.getSwipeToRefresh().isRefreshing());
    }

    @Test
    public void anEmptyFurtherPageEndsTheLoadingFooter() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13700006666");
        // Eleven posts, while the test waits for 10 rows and then finds the footer at position 10,
        // so the first page is full and the list goes on to ask for more.
        for (int i = 0; i < 11; i++) {
            rule.server.store.add("posting", Store.record("uid", uid, "tId", "", "type", "0", "title", "",
                    "context", "第" + i + "天", "addTime", "2024-05-01 08:00"));
        }
        FriendsCircleActivity circle = Robolectric.buildActivity(FriendsCircleActivity.class).setup().get();
        final EasyRecyclerView list = circle.findViewById(R.id.recyclerview);
        GroupTestSupport.waitForItems(list, 10);

        // the second page comes back with status 1 and nothing in it
        rule.server.on("/json/postingList.htm", request -> StubServer.ok("暂无更多"));
        RecyclerView recycler = list.getRecyclerView();
        recycler.scrollToPosition(10);
        // Fetching the row at 10 brings the footer on screen, and that is what sends the request
        // for page 2.
        GroupTestSupport.row(list, 10, 0); // the footer comes on screen and asks for page 2
        GroupTestSupport.waitFor(() -> "暂无更多".equals(ShadowToast.getTextOfLatestToast()));
        // After the reply, the list is scrolled again and the footer read afresh, and withText
        // must find a child showing 没有更多了.
        recycler.scrollToPosition(10);
        View footer = GroupTestSupport.row(list, 10, 0);
        assertNotNull(GroupTestSupport.withText(footer, "没有更多了"));
    }
}
