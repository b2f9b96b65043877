/*
 * Overrides touch interception so a gesture that first moves sideways past the touch slop stays
 * with the children for the rest of that gesture. ACTION_DOWN records the start point and resets
 * the flag. Each move compares horizontal and vertical distance from that point, and all other
 * events get the normal refresh handling.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves sideways drags (a banner or a horizontal list inside it) to its
 * children: only a drag that is more vertical than horizontal can start a refresh.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public CustomSwipeToRefresh(Context context) {
        this(context, null);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop in pixels: how far a finger may move before the movement counts as
        // a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays so until the next ACTION_DOWN, even
                // if it later turns vertical.
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // e.g. with slop 16, dx 30 and dy 10 make a horizontal drag, but dx 30 and dy 40
                // do not, and that event goes on to the refresh layout.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        // Down events still reach the superclass so it can record where the gesture started for
        // its own pull handling.
        return super.onInterceptTouchEvent(ev);
    }
}
