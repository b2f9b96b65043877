// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate), which Maven Central does not serve:
// the groups of the signed-in user: those with a group conversation on this device.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** Groups live in memory here, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getAllGroups() {
        List<EMGroup> groups = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                groups.add(new EMGroup(conversation.conversationId()));
            }
        }
        return groups;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return getAllGroups();
    }
}
