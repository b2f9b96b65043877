// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API), which Maven Central does not serve:
// a y axis, with an optional fixed lowest value.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean mCustomMin;
    private float mAxisMinValue;

    public void setAxisMinValue(float min) {
        mCustomMin = true;
        mAxisMinValue = min;
    }

    public boolean hasCustomMin() {
        return mCustomMin;
    }

    public float getAxisMinValue() {
        return mAxisMinValue;
    }
}
