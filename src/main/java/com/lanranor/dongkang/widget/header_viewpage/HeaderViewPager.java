/*
 * The header's measured height becomes maxY, the furthest this layout scrolls itself.
 * onInterceptTouchEvent decides when a vertical drag belongs to the layout rather than the page,
 * onTouchEvent moves by the drag and starts a fling on release, and computeScroll steps the fling.
 * Every position passes through scrollTo, which clamps it to 0..maxY and reports it to the
 * listener. Without a current page set, isTop reports true, so a downward drag always brings the
 * header back.
 */
package com.lanranor.dongkang.widget.header_viewpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header over the rest (tabs and a ViewPager). Dragging
 * up first scrolls the header away, then the current page scrolls; dragging down scrolls the
 * header back in once the current page (setCurrentScrollableContainer) is at its top. Each
 * position goes to the OnScrollListener; canPtr() says when a pull-to-refresh around it may act.
 */
public class HeaderViewPager extends LinearLayout {

    /**
     * Holds the current page's scrollable view; its isTop decides when the header may come back
     * down.
     */
    private final HeaderScrollHelper mScrollHelper = new HeaderScrollHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener onScrollListener;
    /**
     * The header height from the last measure; the scroll range is 0..maxY. It stays 0 until a
     * measure with a bounded height.
     */
    private int maxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        mScrollHelper.setCurrentScrollableContainer(scrollableContainer);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /** True when the header is fully shown and the current page is at its top. */
    public boolean canPtr() {
        return getScrollY() <= 0 && mScrollHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        // With an UNSPECIFIED height, for example inside a scroll view, maxY and the spec stay as
        // they were.
        if (header != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // The header is measured with unlimited height to learn its natural height.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getMeasuredHeight();
            // the pages get the whole height once the header is scrolled away
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY,
                    MeasureSpec.EXACTLY);
        }
        // For example, with 1000 px given and a 300 px header, the layout measures exactly 1300,
        // so below the scrolled-away header the content fills the full 1000.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = ev.getY();
                // A new touch stops any running fling, so the finger takes over from where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // Down is never taken, so the child keeps getting the gesture until a move is
                // claimed.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = mDownY - ev.getY();
                // Only a mostly vertical move beyond touch slop counts; with dy 20, dx 5 and slop
                // 8, it qualifies.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
                    boolean up = dy > 0 && getScrollY() < maxY;
                    // Upward moves are claimed while the header is not fully hidden. Downward
                    // moves are claimed only once the page is at its top, so the page scrolls its
                    // own content back first.
                    boolean down = dy < 0 && getScrollY() > 0 && mScrollHelper.isTop();
                    if (up || down) {
                        // Resets the reference to this point, so the first scrollBy does not jump
                        // by the slop distance.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta and scrolls the header away; scrollTo
                // clamps the result.
                scrollBy(0, (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the system's maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                float velocityY = mVelocityTracker.getYVelocity();
                // Recycled on every up or cancel; the next event obtains a fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // Negated because a finger moving down (positive velocity) should scroll
                    // toward 0; the 0..maxY bounds keep the fling inside the header range.
                    mScroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, 0, maxY);
                    postInvalidateOnAnimation();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame goes through the clamped scrollTo, so the listener also sees fling
            // positions.
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // With maxY 300, y 350 becomes 300 and y -20 becomes 0.
        int target = Math.max(0, Math.min(maxY, y));
        if (target != getScrollY()) {
            super.scrollTo(0, target);
        }
        // The listener is told even when nothing moved, for example on each move at a limit.
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
