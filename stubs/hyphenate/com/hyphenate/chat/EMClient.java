// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate), which Maven Central does not serve:
// the IM client. There is no chat server: accounts are kept in memory on this device, signing in
// checks the password of an account created here (an unknown account is created on first sign-in),
// and the chat, contact and group managers work on this device only.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;
    private String currentNick;

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (accounts.containsKey(username)) {
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exist");
        }
        accounts.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            String known = accounts.get(username);
            if (known != null && !known.equals(password)) {
                callback.onError(EMError.USER_AUTHENTICATION_FAILED, "invalid password");
                return;
            }
            accounts.put(username, password);
            currentUser = username;
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            currentNick = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) {
            return false;
        }
        currentNick = nickname;
        return true;
    }
}
