/*
 * Measures each child page when the height is not fixed and gives the pager the largest page
 * height as an exact height.
 */
package com.lanranor.dongkang.view.circleprogress;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that, when its height is not fixed, takes the height of its tallest page.
 */
public class DataIndexViewPager extends ViewPager {

    public DataIndexViewPager(Context context) {
        super(context);
    }

    public DataIndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the layout is used as it is; for wrap_content or at-most heights
        // the pages decide.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page is measured with unlimited height so it reports its full content
                // height; only pages currently held as child views are measured.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no child pages this gives a height of 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
