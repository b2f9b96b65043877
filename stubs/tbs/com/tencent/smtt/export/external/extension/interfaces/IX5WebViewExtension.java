// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which Maven Central does not serve:
// the extra controls of the X5 core. This build has no X5 core, so the web view offers none.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void setHorizontalScrollBarEnabled(boolean enabled);

    void setVerticalScrollBarEnabled(boolean enabled);
}
