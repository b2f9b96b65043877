/*
 * Checks the friend-request screen and the friend-search screen against the rule's server. asks()
 * registers a user and files a pending request (status "0") from them to me, and open() builds the
 * request list and waits for its adapter. The main test then refuses one request and accepts the
 * other, checking the row labels, the unread count kept by InviteMessgeDao, and the status and
 * relation rows the server stores. me must be set before asks() runs, because each request names
 * me as its keeper.
 */
package com.lanranor.dongkang.ui.cac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.im.db.InviteMessgeDao;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** New friends: the requests I received, accepting one (we become friends) and refusing another. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsMsgActivity2Test {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private Map<String, Object> me;

    /**
     * Registers a user with the given trueName and files a friendApply row from them to me: type
     * "0", the greeting "我是" plus the name, and status "0" for unanswered.
     */
    private Map<String, Object> asks(String phone, String name) {
        Map<String, Object> other = UserEndpoints.addUser(rule.server.store, phone, "abc123");
        rule.server.store.update("user", other.get("id"), Store.record("trueName", name));
        rule.server.store.add("friendApply", Store.record("sendId", other.get("id"), "keeperId", me.get("id"),
                "type", "0", "msg", "我是" + name, "status", "0"));
        return other;
    }

    /**
     * The requests load asynchronously, so the wait polls until the list has an adapter before any
     * caller reads its rows.
     */
    private ListView open() throws Exception {
        NewFriendsMsgActivity2 requests = Robolectric.buildActivity(NewFriendsMsgActivity2.class).setup().get();
        final ListView list = (ListView) requests.findViewById(R.id.lv_list);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    @Test
    public void acceptOneRequestAndRefuseTheOther() throws Exception {
        me = UserEndpoints.addUser(rule.server.store, "13700001111", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        final Map<String, Object> li = asks("13700002222", "小李");
        final Map<String, Object> zhao = asks("13700003333", "小赵");

        final ListView list = open();
        assertEquals(2, list.getAdapter().getCount());
        // newest first: 小赵, then 小李; a request not answered yet shows the two buttons
        View zhaoRow = list.getAdapter().getView(0, null, list);
        assertEquals("小赵", ((TextView) zhaoRow.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, zhaoRow.findViewById(R.id.agree).getVisibility());
        // While both requests are still unanswered, the invite store reports one unread message;
        // the wait below needs it to fall to 0 once the requests are answered.
        assertEquals(1, new InviteMessgeDao(App.getContext()).getUnreadMessagesCount());

        // user_state on 小赵's row refuses and agree on 小李's row accepts; rows are inflated afresh
        // from the adapter each time, so their labels reflect its current data.
        zhaoRow.findViewById(R.id.user_state).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.agree).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = list.getAdapter().getView(1, null, list);
                return "已同意".equals(((TextView) row.findViewById(R.id.tv_state)).getText().toString())
                        && new InviteMessgeDao(App.getContext()).getUnreadMessagesCount() == 0;
            }
        });
        assertEquals("已拒绝", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_state)).getText().toString());
        // After the answers the server holds status "2" for the refused request and "1" for the
        // accepted one; only the accepted sender gets a relation row.
        assertEquals("2", rule.server.store.first("friendApply", "sendId", zhao.get("id")).get("status"));
        assertEquals("1", rule.server.store.first("friendApply", "sendId", li.get("id")).get("status"));
        assertNotNull(rule.server.store.first("relation", "fid", li.get("id")));
        assertNull(rule.server.store.first("relation", "fid", zhao.get("id")));
    }

    @Test
    public void anEmptySearchSendsNothing() {
        // The search field holds only three spaces, which must count as empty: the search action
        // sends no request, so no loading dialog ever appears and lv_f never gets an adapter.
        NewFriendActivity search = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        EditText phone = (EditText) search.findViewById(R.id.et_cac);
        phone.setText("   ");
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // no request: the loading dialog never showed and nothing is listed
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((ListView) search.findViewById(R.id.lv_f)).getAdapter());
    }
}
