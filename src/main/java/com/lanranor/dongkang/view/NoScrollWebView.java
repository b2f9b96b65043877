/*
 * A WebView whose content stays fixed at the origin. scrollTo always passes 0,0 to the superclass,
 * overScrollBy reports no over-scroll, and the vertical scrollbar is turned off. Touches go first
 * to its own OnTouchListener, which asks the parent not to intercept, and onTouchEvent returns
 * false, so the view does not consume touches itself.
 */
package com.lanranor.dongkang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 *  禁止WebView滚动
 */
@SuppressLint("ClickableViewAccessibility")
public class NoScrollWebView extends WebView implements View.OnTouchListener {
    public NoScrollWebView(Context context) {
        this(context, null);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);

        // Registering itself makes onTouch run before onTouchEvent for every touch.
        setOnTouchListener(this);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Any requested position, from code or from the page, is replaced by 0,0.
        super.scrollTo(0, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the parent from intercepting this gesture. Returning false lets the event continue
        // to onTouchEvent.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
