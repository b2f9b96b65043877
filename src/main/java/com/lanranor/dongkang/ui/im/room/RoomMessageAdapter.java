/*
 * Feeds the chat-room ListView from MainActivity.messagesMap for one user name, copying that map's
 * Vector into an array on each refresh. Every refresh and scroll runs through a Handler on the
 * main looper. Callers therefore post REFRESH, SELECT_LAST or SEEK_TO messages, and the list is
 * rebuilt and scrolled on the UI thread in the order those messages were queued. getItemViewType
 * and createChatRow classify each message, and a custom row provider, when set, takes precedence.
 * getView hides rows whose text is empty. The setters store display options that are exposed again
 * through the getters.
 */
package com.lanranor.dongkang.ui.im.room;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.helpdesk.easeui.util.EaseCommonUtils;
import com.hyphenate.helpdesk.easeui.util.SmileUtils;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.Vector;

public class RoomMessageAdapter extends BaseAdapter {

    private final static String TAG = "msg";

    /**
     * Built-in row types use ids 0 to 13, which is why getViewTypeCount starts from 14.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 3;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 4;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    private static final int MESSAGE_TYPE_SENT_EXPRESSION = 12;
    private static final int MESSAGE_TYPE_RECV_EXPRESSION = 13;

    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Snapshot of the message list; it stays null until the first refresh, so getCount returns 0
     * until then.
     */
    EMMessage[] messages = null;

    private Context context;

    private RoomChatMessageList.MessageListItemClickListener itemClickListener;

    private EMConversation conversation;


    private RoomCustomChatRowProvider customRowProvider;
    private ListView listView;

    private boolean showAvatar;

    private boolean showUserNick;

    private Drawable myBubbleBg;

    private Drawable otherBuddleBg;

    private String toChatUsername;

    /**
     * Bound to the main looper, so list rebuilding and setSelection always run on the UI thread,
     * even when posted from another thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList(); //刷新消息
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    if (messages == null) {
                        return;
                    }
                    if (messages.length > 0) {
                        listView.setSelection(messages.length - 1);
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = msg.arg1;
                    listView.setSelection(position);
                    break;
                default:
                    break;
            }
        }

        // Vector.toArray copies under the Vector's lock. If the map has no entry, the previous
        // array is kept, and the conversation is still marked read.
        private void refreshList() {
            Vector curList = MainActivity.messagesMap.get(toChatUsername);
            LogUtil.e("新消息messagesMap", "toChatUsername==" + toChatUsername);
            if (curList != null) {
                int size = curList.size();
                LogUtil.e("新消息messagesMap", "size==" + size);
                messages = (EMMessage[]) curList.toArray(new EMMessage[size]);
            } else {
                LogUtil.e("新消息messagesMap", "vector==null");
            }
            conversation.markAllMessagesAsRead();
            notifyDataSetChanged();
        }

    };

    public RoomMessageAdapter(Context context, String username, int chatType,
                              ListView listView) {
        this.context = context;
        this.listView = listView;
        // The final true asks the SDK to create the conversation when none exists, so conversation
        // is never left unset here.
        toChatUsername = username;
        // 获取conversation对象
        conversation = EMClient.getInstance().chatManager().getConversation(username,
                EaseCommonUtils.getConversationType(chatType), true);
    }


    /**
     * 刷新页面
     */
    public void refresh() {
        // Coalesces bursts of calls: while a refresh is still queued, further calls add nothing.
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * 刷新页面, 选择最后一个
     */
    public void refreshSelectLast() {
        // Both messages are dropped and requeued with the same 100 ms delay, refresh first, so the
        // select-last step sees the new array length.
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, 100);
    }

    /**
     * 刷新页面, 选择Position
     */
    public void refreshSeekTo(int position) {
        // Unlike refresh, this always queues a refresh, then the seek, so the seek runs against
        // the rebuilt list.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }


    @Override
    public int getCount() {
        return messages == null ? 0 : messages.length;
    }

    @Override
    public EMMessage getItem(int position) {
        if (messages != null && position < messages.length) {
            return messages[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The total is the custom count plus the 14 built-in types, matching the offset used in
        // getItemViewType.
        if (customRowProvider != null && customRowProvider.getCustomChatRowTypeCount() > 0) {
            return customRowProvider.getCustomChatRowTypeCount() + 14;
        }
        return 14;
    }

    public int itemTypeCount;

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        if (message == null) {
            // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so the ListView does not recycle such
            // rows.
            return -1;
        }

        // Custom types are shifted by 13. Custom type 1 becomes 14, the first id after the
        // built-ins, and with N custom types the highest id N+13 stays below the count N+14.
        if (customRowProvider != null && customRowProvider.getCustomChatRowType(message) > 0) {
            return customRowProvider.getCustomChatRowType(message) + 13;
        }

        if (message.getType() == Type.TXT) {
            // Text flagged with em_is_big_expression gets its own sent/received pair.
            if (message.getBooleanAttribute("em_is_big_expression", false)) {
                return message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_EXPRESSION : MESSAGE_TYPE_SENT_EXPRESSION;
            }
            return message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
        if (message.getType() == Type.IMAGE) {
            return message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        }
        if (message.getType() == Type.LOCATION) {
            return message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_LOCATION : MESSAGE_TYPE_SENT_LOCATION;
        }
        if (message.getType() == Type.VOICE) {
            return message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        }
        if (message.getType() == Type.VIDEO) {
            return message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO;
        }
        if (message.getType() == Type.FILE) {
            return message.direct() == Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
        } else {
            return -1;// invalid
        }
    }

    protected RoomChatRow createChatRow(Context context, EMMessage message, int position) {
        RoomChatRow RoomChatRow = null;
        // The provider is asked twice; the first row it builds is only tested for null, and the
        // second is the one returned.
        if (customRowProvider != null && customRowProvider.getCustomChatRow(message, position, this) != null) {
            return customRowProvider.getCustomChatRow(message, position, RoomMessageAdapter.this);
        }
        // Only TXT messages get a built-in row; every other type leaves the result null.
        switch (message.getType()) {
            case TXT:
                if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    RoomChatRow = new RoomChatRowBigExpression(context, message, position, RoomMessageAdapter.this);
                } else {
                    RoomChatRow = new RoomChatRowText(context, message, position, RoomMessageAdapter.this);
                }
                break;

        }
        return RoomChatRow;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EMMessage message = getItem(position);
        RoomChatRow roomChatRow = null;
        // A convertView is reused only for a row of the same view type, so it can be cast back to
        // RoomChatRow.
        if (convertView == null) {
            roomChatRow = createChatRow(context, message, position);
            convertView = roomChatRow;
        } else {
            roomChatRow = (RoomChatRow) convertView;
        }
        if (message == null) {
            return convertView;
        }
        // The cast assumes a text body. SmileUtils turns emoji codes into spans, and if the
        // resulting text is empty the row is hidden rather than removed, so getCount is unchanged.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
        if (TextUtils.isEmpty(span.toString())) {
            convertView.setVisibility(View.GONE);
            LogUtil.e("roomMwsmsg", "空消息");
        } else {
            convertView.setVisibility(View.VISIBLE);
            roomChatRow.setUpView(message, position, itemClickListener);
        }
        return convertView;
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }


    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public void setMyBubbleBg(Drawable myBubbleBg) {
        this.myBubbleBg = myBubbleBg;
    }

    public void setOtherBuddleBg(Drawable otherBuddleBg) {
        this.otherBuddleBg = otherBuddleBg;
    }

    public void setItemClickListener(RoomChatMessageList.MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCustomChatRowProvider(RoomCustomChatRowProvider customRowProvider) {
        this.customRowProvider = customRowProvider;
    }


    public boolean isShowUserNick() {
        return showUserNick;
    }


    public boolean isShowAvatar() {
        return showAvatar;
    }


    public Drawable getMyBubbleBg() {
        return myBubbleBg;
    }


    public Drawable getOtherBuddleBg() {
        return otherBuddleBg;
    }

}
