/*
 * Opens a team's page built from a team record put in the stub server's store, taps its service
 * icon and follows the started intent into a chat addressed to "health". There one text is typed
 * and sent. The checks count the chat list's entries and read the last message of the local
 * "health" conversation. The find helper here is also used by FlowChatTest.
 */
package com.lanranor.dongkang.ui.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** A chat as a team's page opens it (its service icon): the service's welcome, then a text sent and shown. */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void askTheTeamsServiceFromItsPage() throws Exception {
        // Clears the local "health" conversation first, so the count of two entries holds only
        // this test's welcome and text.
        EMClient.getInstance().chatManager().deleteConversation("health", true);
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13700003333", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        // The team's title is what the page shows once it has loaded, so waiting on tv_title makes
        // sure loading is done before the icon is tapped.
        Map<String, Object> team = rule.server.store.add("team", Store.record("title", "控糖管理团队", "zy", "", "context", "",
                "price", "0.00", "teamType", 1L));
        final GroupNewDetailsActivity page = Robolectric.buildActivity(GroupNewDetailsActivity.class,
                new Intent(App.getContext(), GroupNewDetailsActivity.class).putExtra("tid", String.valueOf(team.get("id"))))
                .setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "控糖管理团队".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        page.findViewById(R.id.id_iv_kefu).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("health", chat.getStringExtra("userId"));

        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // Runs the queued main-looper work so the chat is set up before its first EditText and
        // Button are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View chatView = chatActivity.findViewById(R.id.container);
        find(chatView, EditText.class).setText("我想了解控糖团队");
        // find returns the first Button in tree order, and it is clicked as the send button. A
        // Button placed earlier in the layout would change what gets clicked.
        find(chatView, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the service's welcome and the text sent
        assertEquals(2, find(chatView, ListView.class).getAdapter().getCount());
        assertEquals("我想了解控糖团队", ((EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("health").getLastMessage().getBody()).getMessage());
    }

    /**
     * Does a depth-first, pre-order search: the root itself is checked before its children, and
     * the first match in child index order is returned. It returns null when no view of the type
     * exists.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
