package com.lanranor.dongkang.ui.xiaozu;

import static org.junit.Assert.assertFalse;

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
        rule.server.store.add("posting", Store.record("uid", uid, "tId", "", "type", "0", "title", "",
                "context", "今天走了一万步", "addTime", "2024-05-01 08:00"));
        FriendsCircleActivity circle = Robolectric.buildActivity(FriendsCircleActivity.class).setup().get();
        final EasyRecyclerView list = circle.findViewById(R.id.recyclerview);
        GroupTestSupport.waitForItems(list, 1);

        rule.server.on("/json/postingList.htm", request -> StubServer.fail("服务器繁忙"));
        list.setRefreshing(true, true);
        GroupTestSupport.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.getSwipeToRefresh().isRefreshing());

        rule.server.on("/json/postingList.htm", request -> {
            throw new IllegalStateException("the posts are not to be had");
        });
        ShadowToast.reset();
        list.setRefreshing(true, true);
        GroupTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(list.getSwipeToRefresh().isRefreshing());
    }
}
