// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve:
// told that a picker (or dialog) was closed.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
