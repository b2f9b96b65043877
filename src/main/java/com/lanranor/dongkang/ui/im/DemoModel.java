package com.lanranor.dongkang.ui.im;

import android.content.Context;

import com.hyphenate.helpdesk.easeui.domain.EaseUser;
import com.lanranor.dongkang.ui.im.db.UserDao;
import com.lanranor.dongkang.utils.PrefUtil;

import java.util.Map;

/**
 * What the chat keeps on this device: the contacts (through UserDao) and the chat user name.
 */
public class DemoModel {
    private final Context context;

    public DemoModel(Context context) {
        this.context = context;
    }

    public Map<String, EaseUser> getContactList() {
        return new UserDao(context).getContactList();
    }

    public void saveContact(EaseUser user) {
        new UserDao(context).saveContact(user);
    }

    public void setCurrentUserName(String username) {
        PrefUtil.putString("im_current_username", username, context);
    }
}
