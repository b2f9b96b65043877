/*
 * Runs a chat-room conversation. onActivityCreated reads the room id and chat type from the
 * arguments, registers the room's message list under MainActivity.messagesMap, and hooks up the
 * send button and the chat SDK's message listener. Received messages whose conversation id matches
 * this room, and every message this fragment sends, go through addMessage into the shared
 * MainActivity.messages_v; the list is then redrawn and scrolled to the end. The listener is
 * removed in onDestroyView, so messages stop arriving once the view is gone.
 */
package com.lanranor.dongkang.ui.im.room;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

/**
 * The chat of a live room (arguments "userId" the room id, "chatType" 3, and the sender's
 * "nickname", "avatar" and "identity", carried on each message). The room's messages are kept in
 * MainActivity.messagesMap (the shared MainActivity.messages_v under the room id), which the list
 * shows; sent and received ones are added there.
 */
public class RoomChatFragment extends Fragment {
    protected Bundle fragmentArgs;
    protected String toChatUsername;
    protected int chatType;
    protected View titleBar;
    protected RoomChatMessageList messageList;
    protected EditText inputView;

    /**
     * The work is posted to the fragment's view so the list is changed on the UI thread; messages
     * from other conversations are skipped.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            // Once the view is destroyed there is nothing to post to, so the whole batch is
            // dropped.
            if (getView() == null) {
                return;
            }
            getView().post(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage message : messages) {
                        if (toChatUsername.equals(message.conversationId())) {
                            addMessage(message);
                        }
                    }
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_chat_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        toChatUsername = fragmentArgs.getString("userId");
        chatType = fragmentArgs.getInt("chatType", 3);
        titleBar = getView().findViewById(R.id.title_bar);
        inputView = (EditText) getView().findViewById(R.id.et_sendmessage);
        messageList = (RoomChatMessageList) getView().findViewById(R.id.message_list);
        // Registered before init so the list built there finds the room's messages under this id.
        MainActivity.messagesMap.put(toChatUsername, MainActivity.messages_v);
        messageList.init(toChatUsername, chatType, null);
        getView().findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                // Blank or whitespace-only input is not sent; otherwise the untrimmed text is what
                // gets sent.
                if (!TextUtils.isEmpty(content.trim())) {
                    sendTextMessage(content);
                    inputView.setText("");
                }
            }
        });
        // Registered only after messageList exists, because received messages are added to it.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * A text message to the room; extra attributes (a reward's "type" and amount) may be given as
     * name/value pairs.
     */
    protected void sendTextMessage(String content, String... attributes) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.setAttribute("nickname", fragmentArgs.getString("nickname", ""));
        message.setAttribute("avatar", fragmentArgs.getString("avatar", ""));
        message.setAttribute("identity", fragmentArgs.getString("identity", ""));
        // Attributes are read as name/value pairs; for example ("type", "2", "amount", "10") sets
        // type=2 at i=1 and amount=10 at i=3, and a trailing unpaired name is ignored.
        for (int i = 1; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i - 1], attributes[i]);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // A sent message is shown at once instead of waiting for it to come back through the
        // listener.
        addMessage(message);
    }

    @SuppressWarnings("unchecked")
    private void addMessage(EMMessage message) {
        // messages_v is the list registered in messagesMap for this room, so the adapter sees the
        // new message on refresh.
        MainActivity.messages_v.add(message);
        messageList.refreshSelectLast();
    }

    /**
     * Leaving the room: hides the keyboard and closes the screen.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            OtherUtils.hideKeyboard(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onActivityCreated, so the listener does not keep feeding
        // a list whose view is gone.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }
}
