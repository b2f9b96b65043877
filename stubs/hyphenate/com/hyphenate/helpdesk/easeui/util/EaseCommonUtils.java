// Stand-in for the Hyphenate (Easemob) helpdesk EaseUI kit (com.hyphenate.helpdesk.easeui), which Maven Central does not serve:
// the conversation type of a chat type, and the initial letter a contact is listed under.
package com.hyphenate.helpdesk.easeui.util;

import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.helpdesk.easeui.domain.EaseUser;
import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;

public class EaseCommonUtils {

    /** 1 a one-to-one chat, 2 a group chat, anything else a chat room. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        }
        return EMConversation.EMConversationType.ChatRoom;
    }

    /** The upper-case first letter of the nickname (else the user name) in pinyin, or "#". */
    public static void setUserInitialLetter(EaseUser user) {
        String letter = "#";
        String name = !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : user.getUsername();
        if (!TextUtils.isEmpty(name)) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
            if (!tokens.isEmpty() && !TextUtils.isEmpty(tokens.get(0).target)) {
                char c = Character.toUpperCase(tokens.get(0).target.charAt(0));
                if (c >= 'A' && c <= 'Z') {
                    letter = String.valueOf(c);
                }
            }
        }
        user.setInitialLetter(letter);
    }
}
