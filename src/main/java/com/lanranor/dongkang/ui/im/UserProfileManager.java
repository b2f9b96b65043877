package com.lanranor.dongkang.ui.im;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.utils.PrefUtil;

/**
 * The signed-in chat user's own nickname and avatar, kept on this device.
 */
public class UserProfileManager {
    private static final String KEY_NICK = "im_current_user_nick";
    private static final String KEY_AVATAR = "im_current_user_avatar";

    /**
     * Hands the stored nickname to the chat client after a sign-in.
     */
    public void asyncGetCurrentUserInfo() {
        String nick = PrefUtil.getString(KEY_NICK, "", App.getContext());
        if (!TextUtils.isEmpty(nick)) {
            EMClient.getInstance().updateCurrentUserNick(nick);
        }
    }

    /**
     * False when no chat user is signed in.
     */
    public boolean updateCurrentUserNickName(String nickname) {
        if (!EMClient.getInstance().updateCurrentUserNick(nickname)) {
            return false;
        }
        PrefUtil.putString(KEY_NICK, nickname, App.getContext());
        return true;
    }

    public void setCurrentUserAvatar(String avatar) {
        PrefUtil.putString(KEY_AVATAR, avatar, App.getContext());
    }

    void reset() {
        PrefUtil.putString(KEY_NICK, "", App.getContext());
        PrefUtil.putString(KEY_AVATAR, "", App.getContext());
    }
}
