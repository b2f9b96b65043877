/*
 * Static helpers for user display. Lookup goes through the EaseUI user profile provider, which is
 * read once, when the class is initialised; a provider set after that point is not seen here.
 */
package com.lanranor.dongkang.ui.im.room;

import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.controller.EaseUI;
import com.hyphenate.helpdesk.easeui.domain.EaseUser;

public class RoomUserUtils {

    static EaseUI.EaseUserProfileProvider userProvider = EaseUI.getInstance().getUserProfileProvider();

    /**
     * get EaseUser according username
     *
     * @param username
     * @return
     */
    public static EaseUser getUserInfo(String username){
        // Returns null when no provider was registered at class initialisation.
        if(userProvider != null)
            return userProvider.getUser(username);

        return null;
    }

    /**
     * set user's nickname
     * @param username
     */
    public static void setUserNick(String username, TextView textView){
        // Writes the given name directly; setIdentity does the same.
        textView.setText(username);
    }

    public static void setIdentity(String username, TextView textView){
        textView.setText(username);
    }
}
