// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which Maven Central does not serve:
// told when the image has been loaded into the crop view.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
