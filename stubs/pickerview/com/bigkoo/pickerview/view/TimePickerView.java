// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve:
// wheels for the year, month, day, hour, minute and second (those the type turns on), with their
// labels, kept within the range. Turning a wheel reports the date to the change listener;
// confirming hands it to the select listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] lows = new int[6];
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        initViews("timepicker");
        start = options.startDate;
        end = options.endDate;
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
                }
            }
        };
        for (int i = 0; i < 6; i++) {
            wheels[i] = newWheel();
            wheels[i].setOnValueChangedListener(changed);
            if (!options.type[i]) {
                wheels[i].setVisibility(View.GONE);
            }
        }
        clampAndShow();
    }

    /** Sets the shown date. */
    public void setDate(Calendar date) {
        // A null date throws here, unlike the library, which shows the current time when given no
        // date.
        current.setTimeInMillis(date.getTimeInMillis());
        clampAndShow();
    }

    private void readWheels() {
        int year = lows[0] + wheels[0].getValue();
        int month = lows[1] + wheels[1].getValue();
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(Calendar.YEAR, year);
        current.set(Calendar.MONTH, month);
        int day = Math.min(lows[2] + wheels[2].getValue(), current.getActualMaximum(Calendar.DAY_OF_MONTH));
        current.set(Calendar.DAY_OF_MONTH, day);
        for (int i = 3; i < 6; i++) {
            current.set(FIELDS[i], lows[i] + wheels[i].getValue());
        }
        clampAndShow();
    }

    private boolean sameUpTo(Calendar a, int fieldIndex) {
        for (int i = 0; i < fieldIndex; i++) {
            if (a.get(FIELDS[i]) != current.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    /** Keeps the date within the range and shows on each wheel only the values the range allows. */
    private void clampAndShow() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            int low = current.getActualMinimum(FIELDS[i]);
            int high = current.getActualMaximum(FIELDS[i]);
            if (i == 0) {
                low = start != null ? start.get(Calendar.YEAR) : 1900;
                high = end != null ? end.get(Calendar.YEAR) : 2100;
            } else {
                if (start != null && sameUpTo(start, i)) {
                    low = Math.max(low, start.get(FIELDS[i]));
                }
                if (end != null && sameUpTo(end, i)) {
                    high = Math.min(high, end.get(FIELDS[i]));
                }
            }
            String label = mPickerOptions.labels != null && i < mPickerOptions.labels.length
                    && mPickerOptions.labels[i] != null ? mPickerOptions.labels[i] : "";
            String[] texts = new String[high - low + 1];
            for (int v = low; v <= high; v++) {
                int shown = i == 1 ? v + 1 : v;
                texts[v - low] = (i >= 3 && shown < 10 ? "0" + shown : String.valueOf(shown)) + label;
            }
            lows[i] = low;
            boolean visible = wheels[i].getVisibility() == View.VISIBLE;
            setWheelItems(wheels[i], texts);
            if (!visible) {
                wheels[i].setVisibility(View.GONE);
            }
            wheels[i].setValue(current.get(FIELDS[i]) - low);
        }
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), v);
        }
    }
}
