package com.lanranor.dongkang.ui.im.room;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Row of a big-expression message. The expression pictures are not part of the app, so the
 * expression shows as its text, like a text message.
 */
public class RoomChatRowBigExpression extends RoomChatRowText {

    public RoomChatRowBigExpression(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
}
