package com.lanranor.dongkang.ui.im;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.helpdesk.easeui.controller.EaseUI;
import com.hyphenate.helpdesk.easeui.domain.EaseUser;
import com.lanranor.dongkang.App;

import java.util.Map;

/**
 * The app's side of the chat client: whether the user is signed in to chat, signing out, the
 * contacts (in memory, backed by DemoModel) with which EaseUI names users, the user's profile,
 * and the unread message counts the pages show as dots.
 */
public class DemoHelper {
    private static DemoHelper instance;

    private final UserProfileManager userProManager = new UserProfileManager();
    private Map<String, EaseUser> contactList;

    private DemoHelper() {
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getContactList().get(username);
            }
        });
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Signs out of chat and forgets the contacts in memory; callback may be null.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    private synchronized void reset() {
        contactList = null;
        userProManager.reset();
    }

    public synchronized Map<String, EaseUser> getContactList() {
        if (contactList == null) {
            contactList = new DemoModel(App.getContext()).getContactList();
        }
        return contactList;
    }

    public synchronized void saveContact(EaseUser user) {
        getContactList().put(user.getUsername(), user);
        new DemoModel(App.getContext()).saveContact(user);
    }

    public void setCurrentUserName(String username) {
        new DemoModel(App.getContext()).setCurrentUserName(username);
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }

    /**
     * Unread messages in all conversations.
     */
    public static int getUnreadMsgCountTotal() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /**
     * Unread messages in all conversations but the one with userId (which has a dot of its own).
     */
    public static int getUnreadMsgCountTotal(String userId) {
        return getUnreadMsgCountTotal() - getUnreadMsgCount(userId);
    }

    /**
     * Unread messages in the conversation with userId.
     */
    public static int getUnreadMsgCount(String userId) {
        EMConversation conversation = userId == null ? null : EMClient.getInstance().chatManager().getConversation(userId);
        return conversation == null ? 0 : conversation.getUnreadMsgCount();
    }

    /**
     * Unread messages from customer service.
     */
    public static int getUnreadMsgCountCustomer() {
        return getUnreadMsgCount("customer");
    }
}
