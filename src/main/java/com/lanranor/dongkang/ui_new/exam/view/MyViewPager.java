/*
 * Lets a ViewPager's drag paging be switched off: while canScroll is false, touch events are
 * neither intercepted nor handled, so children still get them and pages change only from code.
 */
package com.lanranor.dongkang.ui_new.exam.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose finger swiping can be turned off (setCanScroll(false)), so pages only change
 * through setCurrentItem.
 */
public class MyViewPager extends ViewPager {

    private boolean canScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits before the superclass sees the event, so no drag starts while scrolling
        // is off.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
