// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which Maven Central does not serve:
// handed the cropped image.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
