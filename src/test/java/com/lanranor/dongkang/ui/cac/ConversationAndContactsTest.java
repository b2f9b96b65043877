/*
 * Drives the messaging screens against the rule's server: a test calls friends() to register users
 * in the server store, link them and sign the chat client in, then checks the contact list, a chat
 * opened from it, the conversation list and the unread counts. The chat client lives for the whole
 * process, so the @Before method empties its conversations and logs out before each test. find and
 * textOf walk view trees without knowing the layouts, and contactsShowing polls until the
 * contacts, which load asynchronously, reach a given row count.
 */
package com.lanranor.dongkang.ui.cac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.helpdesk.easeui.domain.EaseUser;
import com.hyphenate.helpdesk.easeui.widget.EaseContactList;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FindAllFriendInfo;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.FamilyEndpoints;
import stubserver.Store;
import stubserver.UserEndpoints;

/** Messages and contacts: the friend list, a chat opened from it, a text sent, the conversation list and its unread count. */
@RunWith(RobolectricTestRunner.class)
public class ConversationAndContactsTest {

    /**
     * JUnit builds a fresh test instance, and with it a fresh rule, for each test; the helpers
     * below write their users and links into this rule's store.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /** The chat client and its contacts live for the whole process: each test starts signed out with no conversations. */
    @Before
    public void signedOutOfChat() {
        // Each conversation is deleted with its messages (second argument true), so a text saved
        // in one test can't show up in another test's conversation list or unread totals.
        for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        // Logging out leaves each test to sign in again itself, which friends() does after
        // creating its users.
        DemoHelper.getInstance().logout(false, null);
    }

    /**
     * Store records of the signed-in user and the friend, filled by friends(); their "id" values
     * name chat conversations and are compared with intent extras.
     */
    private Map<String, Object> me;
    private Map<String, Object> friend;

    /**
     * Creates two users, names the second 小王, links them with relation type "0", stores the first
     * user's id under "uid" and signs the chat client in as that user with the same password. The
     * login callback ignores every outcome, so a failed login only shows up through later
     * assertions.
     */
    private void friends() {
        me = UserEndpoints.addUser(rule.server.store, "13600001111", "abc123");
        friend = UserEndpoints.addUser(rule.server.store, "13600002222", "abc123");
        rule.server.store.update("user", friend.get("id"), Store.record("trueName", "小王"));
        FamilyEndpoints.link(rule.server.store, me.get("id"), friend.get("id"), "0");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        EMClient.getInstance().login(String.valueOf(me.get("id")), "abc123", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, the root
     * included, or null when there is none. In the chat screen it picks the first EditText, Button
     * and ListView in layout order, so adding an earlier widget of one of those types changes
     * which one the test drives.
     */
    private static <T extends View> T find(View root, Class<T> type) {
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

    @Test
    public void openAFriendFromTheContactsAndSendAText() throws Exception {
        friends();
        // Opened with the "value" extra "beFriend", the page is expected to show two contact rows:
        // the header and the one linked friend.
        ConversationAndContactsActivity cac = Robolectric.buildActivity(ConversationAndContactsActivity.class,
                new Intent(App.getContext(), ConversationAndContactsActivity.class).putExtra("value", "beFriend")).setup().get();
        ListView contacts = contactsShowing(cac, 2);
        // row 0 is the header (new friends, groups), row 1 the friend
        contacts.performItemClick(null, 1, 1);
        // The friend's row click must start the chat; its intent carries the friend's id as userId
        // and the trueName set in friends() as userNickName.
        Intent chat = shadowOf(cac).getNextStartedActivity();
        assertEquals(String.valueOf(friend.get("id")), chat.getStringExtra("userId"));
        assertEquals("小王", chat.getStringExtra("userNickName"));

        // The captured intent is fed into a real ChatActivity, so the text goes out through the
        // screen's own input field and send button.
        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        View chatView = chatActivity.findViewById(R.id.container);
        EditText input = find(chatView, EditText.class);
        input.setText("晚上一起跑步吧");
        Button send = find(chatView, Button.class);
        send.performClick();

        ListView messages = find(chatView, ListView.class);
        // The message list already holds the one sent text right after the click, with no looper
        // idle in between; the conversation's last message confirms it reached the chat client.
        assertEquals(1, messages.getAdapter().getCount());
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(friend.get("id")));
        assertEquals("晚上一起跑步吧", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());

        // back on the message tab: the conversation with the friend, named by the contact list
        cac.findViewById(R.id.btn_msg).performClick();
        // Idling lets the switch to the message tab refresh the conversation list before its
        // adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView conversations = (ListView) cac.findViewById(R.id.list);
        assertEquals(1, conversations.getAdapter().getCount());
        // The row is inflated straight from the adapter, so no layout pass of the list is needed
        // before its text is read.
        View row = conversations.getAdapter().getView(0, null, conversations);
        assertNotNull(row);
        assertTrue(textOf(row).contains("小王"));
        assertTrue(textOf(row).contains("晚上一起跑步吧"));
    }

    @Test
    public void aReceivedMessageCountsAsUnreadUntilTheChatIsOpened() throws Exception {
        friends();
        String from = String.valueOf(friend.get("id"));
        // A text from the friend is saved straight into local chat storage with no server
        // involved; the assertions pin that the total count sees it as 1 while the overload that
        // takes the sender returns 0.
        EMMessage received = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        received.addBody(new EMTextMessageBody("在吗"));
        received.setFrom(from);
        EMClient.getInstance().chatManager().saveMessage(received);
        assertEquals(1, DemoHelper.getUnreadMsgCountTotal());
        assertEquals(0, DemoHelper.getUnreadMsgCountTotal(from));

        ConversationAndContactsActivity cac = Robolectric.buildActivity(ConversationAndContactsActivity.class).setup().get();
        ListView conversations = (ListView) cac.findViewById(R.id.list);
        // The unread badge is looked for anywhere in the concatenated text of the first
        // conversation row.
        assertTrue(textOf(conversations.getAdapter().getView(0, null, conversations)).contains("1"));

        // Clicking the row starts the chat; building that ChatActivity from the captured intent is
        // what brings the friend's unread count to 0.
        conversations.performItemClick(null, 0, 0);
        Robolectric.buildActivity(ChatActivity.class, shadowOf(cac).getNextStartedActivity()).setup();
        assertEquals(0, DemoHelper.getUnreadMsgCount(from));
    }

    @Test
    public void afterADeleteTheNextFriendsSettingsOpenForThatFriend() throws Exception {
        friends();
        // A second friend, 阿明, is linked the same way, giving three contact rows: the header and
        // two friends.
        Map<String, Object> other = UserEndpoints.addUser(rule.server.store, "13600003333", "abc123");
        rule.server.store.update("user", other.get("id"), Store.record("trueName", "阿明"));
        FamilyEndpoints.link(rule.server.store, me.get("id"), other.get("id"), "0");
        ConversationAndContactsActivity cac = Robolectric.buildActivity(ConversationAndContactsActivity.class,
                new Intent(App.getContext(), ConversationAndContactsActivity.class).putExtra("value", "beFriend")).setup().get();
        ListView contacts = contactsShowing(cac, 3);
        // The friend at row 2 is remembered before the delete; once the row-1 friend is gone it
        // moves up to row 1.
        String kept = ((EaseUser) contacts.getItemAtPosition(2)).getUsername();
        // the first friend: long press, 删除, confirmed
        contacts.getOnItemLongClickListener().onItemLongClick(contacts, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contacts.getAdapter().getCount() == 2;
            }
        });
        // the friend left in its place: its settings open with its own relation
        contacts.getOnItemLongClickListener().onItemLongClick(contacts, null, 1, 1);
        // The settings entry starts an activity whose "bean" extra holds the friend's relation;
        // its uid must match the kept friend's username, so the menu acts on the row's current
        // item, not the one deleted from that row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_setting).performClick();
        FindAllFriendInfo.FriendListBean bean = shadowOf(cac).getNextStartedActivity().getParcelableExtra("bean");
        assertEquals(kept, bean.uid);
    }

    /** The contacts list of the page, once it shows the given number of rows. */
    private static ListView contactsShowing(ConversationAndContactsActivity cac, final int rows) throws Exception {
        // The ListView is taken from inside the EaseContactList widget; the wait needs the adapter
        // to exist and hold exactly the wanted count, because the contacts arrive asynchronously.
        final ListView contacts = ((EaseContactList) cac.findViewById(R.id.contact_list)).getListView();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contacts.getAdapter() != null && contacts.getAdapter().getCount() == rows;
            }
        });
        return contacts;
    }

    /**
     * Joins the text of every TextView in the tree, each followed by a space so neighbouring texts
     * stay apart; views that are neither TextViews nor groups add nothing.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
