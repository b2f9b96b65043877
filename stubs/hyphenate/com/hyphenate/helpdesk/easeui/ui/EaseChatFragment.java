// Stand-in for the Hyphenate (Easemob) helpdesk EaseUI kit (com.hyphenate.helpdesk.easeui), which
// Maven Central does not serve: the chat screen of one conversation (argument "userId", and
// "chatType" 1 one-to-one, 2 group, 3 room). It lists the conversation's messages (sent ones on the
// right), sends typed text into the conversation through the chat manager, and reports to the
// helper (message attributes before sending, bubble taps) and to the send listener. Where the user
// is not a buyer in a group ("user_role"), it also offers buttons to send a questionnaire and to end
// the conversation, handed to the send listener.
package com.hyphenate.helpdesk.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.helpdesk.easeui.util.EaseCommonUtils;
import com.hyphenate.helpdesk.easeui.util.SmileUtils;
import com.hyphenate.helpdesk.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    /**
     * This stub calls only onSetMessageAttributes, onMessageBubbleClick and
     * onMessageBubbleLongClick. The kit's chat screen also calls the avatar, chat-details,
     * extend-menu and custom-row callbacks from its own views.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public interface OnSendMsgListener {
        void onSend(EMMessage message);

        void onSendQue();

        void onClose();
    }

    private EaseChatFragmentHelper chatFragmentHelper;
    private OnSendMsgListener onSendMsgListener;
    private String toChatUsername;
    private int chatType;
    private EMConversation conversation;
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText input;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> received) {
            if (listView != null) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    };

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    public void setOnSendMsgListener(OnSendMsgListener onSendMsgListener) {
        this.onSendMsgListener = onSendMsgListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        toChatUsername = args.getString("userId");
        chatType = args.getInt("chatType", 1);
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);

        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setDivider(null);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    // The boolean returned here is ignored. In the kit, true means the helper
                    // handled the tap, and the row's own action, such as playing a voice message
                    // or opening an image, is skipped.
                    chatFragmentHelper.onMessageBubbleClick(messages.get(position));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(messages.get(position));
                }
                return true;
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(input.getText().toString());
            }
        });
        bar.addView(send);
        if (chatType == 2 && !"BUYER".equals(args.getString("user_role", "BUYER"))) {
            Button que = new Button(context);
            que.setText("问卷");
            que.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSendMsgListener != null) {
                        onSendMsgListener.onSendQue();
                    }
                }
            });
            bar.addView(que);
            Button close = new Button(context);
            close.setText("结束");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSendMsgListener != null) {
                        onSendMsgListener.onClose();
                    }
                }
            });
            bar.addView(close);
        }
        root.addView(bar);
        refresh();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        return root;
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    /** Reloads the conversation's messages and marks them read. */
    public void refresh() {
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        conversation.markAllMessagesAsRead();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(messages.size() - 1);
        }
    }

    protected void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        if (onSendMsgListener != null) {
            onSendMsgListener.onSend(message);
        }
        input.setText("");
        refresh();
    }

    /** Hides the keyboard and leaves the chat (closes its screen). */
    public void onBackPressed() {
        if (input != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
            getActivity().finish();
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            EMMessage message = getItem(position);
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(sent ? Gravity.END : Gravity.START);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            TextView bubble = new TextView(context);
            bubble.setPadding(pad, pad, pad, pad);
            bubble.setBackgroundColor(sent ? 0xFFA0E75A : Color.WHITE);
            bubble.setTextColor(Color.BLACK);
            switch (message.getType()) {
                case TXT:
                    bubble.setText(SmileUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()));
                    break;
                // Image and voice messages show only a bracketed label in this stub, where the kit
                // draws an image thumbnail and a playable voice row.
                case IMAGE:
                    bubble.setText("[图片]");
                    break;
                case VOICE:
                    bubble.setText("[语音]");
                    break;
                default:
                    bubble.setText("[" + message.getType().name().toLowerCase() + "]");
            }
            row.addView(bubble);
            return row;
        }
    }
}
