package com.lanranor.dongkang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The line chart of a list row: like LineView, but its points spread over the row's width.
 */
public class LineView2 extends LineView {

    public LineView2(Context context) {
        super(context);
    }

    public LineView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean fitsWidth() {
        return true;
    }

    public interface OnDataListening extends LineView.OnDataListening {
    }
}
