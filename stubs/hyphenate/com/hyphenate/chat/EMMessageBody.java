// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate), which Maven Central does not serve:
// what a message carries.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
