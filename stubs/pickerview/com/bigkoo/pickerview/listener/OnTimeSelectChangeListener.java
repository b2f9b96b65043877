// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve:
// the date each time a wheel of a time picker turns.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
