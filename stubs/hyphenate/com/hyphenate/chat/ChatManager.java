// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate), which Maven Central does not serve:
// the customer-service (helpdesk) side of chat. There is no helpdesk service here, so asking for
// the enterprise welcome reports an error; deleting a conversation removes it from this device.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.helpdesk.callback.ValueCallBack;

public class ChatManager {

    ChatManager() {
    }

    public void getEnterpriseWelcome(ValueCallBack<String> callback) {
        callback.onError(EMError.SERVER_SERVICE_RESTRICTED, "no customer service in this build");
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        return EMClient.getInstance().chatManager().deleteConversation(username, deleteMessages);
    }
}
