package com.lanranor.dongkang.view.chart;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bar chart of pairs: every two CylinderBeans (say the high and the low pressure of one day)
 * stand side by side as one group.
 */
public class ColumnarDoubleView extends ColumnarSingleView {

    public ColumnarDoubleView(Context context) {
        super(context);
    }

    public ColumnarDoubleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int groupSize() {
        return 2;
    }
}
