// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which Maven Central does not serve:
// what every callback of the crop view is told on failure.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError();
}
