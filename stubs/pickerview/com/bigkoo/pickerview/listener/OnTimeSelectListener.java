// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve:
// the date confirmed in a time picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
