/*
 * A touch move reports TOUCH_SCROLL at once. On lift, a check posted every 50 ms on the main
 * thread compares scrollX with the last seen value, reporting FLING while it still changes and
 * IDLE once it holds still. lastCheckedX carries the position between checks, and onScroll passes
 * on every raw position apart from these states.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports each scroll position and the kind of scrolling going on:
 * TOUCH_SCROLL while a finger moves it, FLING while it glides on after the finger is lifted, and
 * IDLE once it has stopped.
 */
public class ObservableScrollView extends HorizontalScrollView {

    public enum ScrollType {IDLE, TOUCH_SCROLL, FLING}

    private static final int CHECK_DELAY = 50;

    private OnScrollListener onScrollListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Integer.MIN_VALUE marks that no check is running.
     */
    private int lastCheckedX = Integer.MIN_VALUE;
    private boolean touching;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Unchanged for 50 ms counts as stopped, so a lift with no fling reports IDLE after a
            // single check.
            if (getScrollX() == lastCheckedX) {
                lastCheckedX = Integer.MIN_VALUE;
                if (onScrollListener != null) {
                    onScrollListener.onScrollChanged(ScrollType.IDLE);
                }
            } else {
                lastCheckedX = getScrollX();
                if (onScrollListener != null) {
                    onScrollListener.onScrollChanged(ScrollType.FLING);
                }
                // Reposts itself until the position holds still.
                handler.postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // A new drag drops any check left over from an earlier lift.
                handler.removeCallbacks(idleCheck);
                if (onScrollListener != null) {
                    onScrollListener.onScrollChanged(ScrollType.TOUCH_SCROLL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Position at lift, used as the base for the first comparison.
                lastCheckedX = getScrollX();
                handler.postDelayed(idleCheck, CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating check so it does not run for a view that is no longer shown.
        handler.removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }

    public interface OnScrollListener {
        void onScroll(int l, int t);

        void onScrollChanged(ScrollType scrollType);
    }
}
