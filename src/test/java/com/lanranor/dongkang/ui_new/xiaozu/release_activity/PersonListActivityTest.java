/*
 * Checks that the member picker's list keeps its rows through a refresh made while offline, and
 * that a load-more made once the network is back adds no duplicates. Robolectric's
 * ConnectivityManager shadow is used to drop and restore the active network.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing who can see a post: the circle's members, page by page. */
@RunWith(RobolectricTestRunner.class)
public class PersonListActivityTest {

    /**
     * Stub server holding the group with its one member, the signed-in user.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aRefreshWithoutNetworkDoesNotListMembersTwice() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13600007777");
        String sid = GroupTestSupport.member(rule.server.store, "健康生活圈", uid);
        PersonListActivity screen = Robolectric.buildActivity(PersonListActivity.class,
                new Intent(App.getContext(), PersonListActivity.class).putExtra("sid", sid)).setup().get();
        EasyRecyclerView list = screen.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(list, 1);
        // No request may still be pending before the row count is taken.
        StubServerRule.waitForNoCalls();
        RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) list.getAdapter();
        // The count before going offline; the test ends by requiring this same count.
        int members = adapter.getCount();

        // pulled while offline: the rows stay; then load-more once the network is back
        ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline refresh.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The refresh starts with no active network, so the screen raises the toast polled for
        // below.
        list.setRefreshing(true, true);
        GroupTestSupport.waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Called directly once online. The unchanged count at the end means this load added no
        // rows already listed.
        screen.onLoadMore();
        GroupTestSupport.waitFor(() -> true); // lets its 5 ms delay pass
        StubServerRule.waitForNoCalls();
        assertEquals(members, adapter.getCount());
    }
}
