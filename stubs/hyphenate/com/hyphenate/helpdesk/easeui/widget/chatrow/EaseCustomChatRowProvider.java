// Stand-in for the Hyphenate (Easemob) helpdesk EaseUI kit (com.hyphenate.helpdesk.easeui), which Maven Central does not serve:
// the type of the provider of custom chat rows a chat screen may hand in. The chat screen of this
// stand-in draws every message in its own rows, so it asks nothing of the provider.
package com.hyphenate.helpdesk.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
