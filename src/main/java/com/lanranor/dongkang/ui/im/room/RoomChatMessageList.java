/*
 * Wraps a divider-less ListView that fills the frame, and forwards refreshes and the row click
 * listener to a RoomMessageAdapter. The adapter exists only after init, so init has to be called
 * before setItemClickListener, refresh or refreshSelectLast.
 */
package com.lanranor.dongkang.ui.im.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;

/**
 * The room's message list (RoomMessageAdapter over the room's messages in
 * MainActivity.messagesMap).
 */
public class RoomChatMessageList extends FrameLayout {

    public interface MessageListItemClickListener {
        /**
         * True when the tap was handled.
         */
        boolean onBubbleClick(EMMessage message);
    }

    /**
     * Built in code rather than from a layout, so getListView is how callers reach it.
     */
    private final ListView listView;
    private RoomMessageAdapter messageAdapter;

    public RoomChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * customChatRowProvider may be null, as RoomChatFragment passes it; the list jumps to its last
     * message as soon as the adapter is set.
     */
    public void init(String toChatUsername, int chatType, RoomCustomChatRowProvider customChatRowProvider) {
        messageAdapter = new RoomMessageAdapter(getContext(), toChatUsername, chatType, listView);
        messageAdapter.setCustomChatRowProvider(customChatRowProvider);
        listView.setAdapter(messageAdapter);
        refreshSelectLast();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        messageAdapter.setItemClickListener(listener);
    }

    public void refresh() {
        messageAdapter.refresh();
    }

    public void refreshSelectLast() {
        messageAdapter.refreshSelectLast();
    }

    public ListView getListView() {
        return listView;
    }
}
