package com.lanranor.dongkang.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flow layout at wrap_content: it is as large as its rows of children. */
@RunWith(RobolectricTestRunner.class)
public class ZFlowLayoutTest {

    @Test
    public void wrapContentTakesTheSizeOfItsRows() {
        ZFlowLayout flow = new ZFlowLayout(App.getContext());
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(App.getContext()), new ViewGroup.MarginLayoutParams(300, 50));
        }
        // a parent offering at most 700 x 1000: two tags fit in the first row, the third starts a second
        flow.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(600, flow.getMeasuredWidth());
        assertEquals(100, flow.getMeasuredHeight());
        assertEquals(300, flow.getChildAt(2).getMeasuredWidth());
    }
}
