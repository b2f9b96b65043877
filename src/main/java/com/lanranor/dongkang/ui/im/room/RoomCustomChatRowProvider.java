/*
 * Lets RoomMessageAdapter plug in extra row kinds: this interface gives how many there are, a
 * positive type for a message (0 or less means none), and the row to build.
 */
package com.lanranor.dongkang.ui.im.room;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface RoomCustomChatRowProvider {
    /**
     * 返回类型的数目
     */
    int getCustomChatRowTypeCount();

    /**
     * 返回类型
     */
    int getCustomChatRowType(EMMessage message);

    /**
     * 返回RoomChatRow对象
     */
    RoomChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter roomMessageAdapter);
}
