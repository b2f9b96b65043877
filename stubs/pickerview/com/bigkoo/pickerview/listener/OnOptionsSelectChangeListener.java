// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve:
// the option indices each time a wheel of an options picker turns.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
