// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which Maven Central does not serve:
// hands back a value, such as the file a page's file chooser picked.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
