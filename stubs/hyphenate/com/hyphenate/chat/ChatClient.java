// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate), which Maven Central does not serve:
// the customer-service (helpdesk) client.
package com.hyphenate.chat;

public class ChatClient {

    private static final ChatClient instance = new ChatClient();
    private final ChatManager chatManager = new ChatManager();

    public static ChatClient getInstance() {
        return instance;
    }

    public ChatManager chatManager() {
        return chatManager;
    }
}
