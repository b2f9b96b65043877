package com.lanranor.dongkang.ui.im;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.lanranor.dongkang.utils.PrefUtil;

/**
 * The signed-in chat user's own nickname and avatar, kept on this device.
 */
public class UserProfileManager {
    private static final String KEY_NICK = "im_current_user_nick";
    private static final String KEY_AVATAR = "im_current_user_avatar";

    private final Context context;

    UserProfileManager(Context context) {
        this.context = context;
    }

    /**
     * Hands the stored nickname to the chat client after a sign-in.
     */
    public void asyncGetCurrentUserInfo() {
        String nick = PrefUtil.getString(KEY_NICK, "", context);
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
        PrefUtil.putString(KEY_NICK, nickname, context);
        return true;
    }

    public void setCurrentUserAvatar(String avatar) {
        PrefUtil.putString(KEY_AVATAR, avatar, context);
    }

    void reset() {
        PrefUtil.putString(KEY_NICK, "", context);
        PrefUtil.putString(KEY_AVATAR, "", context);
    }
}
