// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate), which Maven Central does not serve:
// the messages exchanged with one user, group or room on this device, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk
    }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat || type == EMConversationType.ChatRoom;
    }

    /** Adds the message, or replaces the one with the same id. */
    public synchronized void insertMessage(EMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                messages.set(i, message);
                return;
            }
        }
        messages.add(message);
    }

    public synchronized EMMessage getMessage(String messageId, boolean markAsRead) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(messageId)) {
                if (markAsRead) {
                    message.setUnread(false);
                }
                return message;
            }
        }
        return null;
    }

    /**
     * Every stored message is returned because all of them stay in memory. In the SDK, this gives
     * only the messages already loaded into memory, and older ones must be paged in from the local
     * database.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }
}
