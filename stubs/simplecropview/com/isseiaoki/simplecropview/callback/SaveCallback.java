// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which Maven Central does not serve:
// handed the Uri the cropped image was saved to.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
