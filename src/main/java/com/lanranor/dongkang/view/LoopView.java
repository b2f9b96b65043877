/*
 * Scrolling state is a single pixel offset. Drags change it directly, and a lift starts a short
 * animation that eases it onto a whole item. setOffset is the one place that clamps the offset,
 * works out which item sits on the middle line and calls the ChangeListener, so drags and
 * animation frames report alike. onDraw places every item from that same offset.
 */
package com.lanranor.dongkang.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

/**
 * Wheel picker: a column of items scrolled by the finger, the one on the middle line being the
 * selected one. Each time another item comes to the middle its text goes to the ChangeListener;
 * when the wheel comes to rest on an item its index goes to the LoopScrollListener.
 */
public class LoopView extends View {

    /**
     * onMeasure asks for this many rows, and onSizeChanged divides the real height by it, so item
     * height follows whatever height the view is given.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Starts at 36dp (108px at density 3) until onSizeChanged sets it to height / 7.
     */
    private float itemHeight;
    /** Scroll offset in pixels: offset / itemHeight is the index at the middle line. */
    private float offset;
    private int currentIndex;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private LoopScrollListener loopListener;
    private ChangeListener changeListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        itemHeight = 36 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList == null ? new ArrayList<String>() : dataList;
        // Reapplies the current index so it is clamped into the new list; an empty list gives
        // index 0 and offset 0.
        setInitPosition(currentIndex);
    }

    /** Puts the item at position on the middle line (kept inside the list). */
    public void setInitPosition(int position) {
        // A running settle would keep moving the offset and overwrite the jump made below.
        if (animator != null) {
            animator.cancel();
        }
        // Clamped to 0..size-1; for an empty list min gives -1 and max lifts it to 0.
        int index = Math.max(0, Math.min(position, dataList.size() - 1));
        offset = index * itemHeight;
        currentIndex = index;
        invalidate();
    }

    public void setLoopListener(LoopScrollListener loopListener) {
        this.loopListener = loopListener;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = h / (float) VISIBLE_ITEMS;
        // Keeps the same item on the middle line after item height changes.
        offset = currentIndex * itemHeight;
    }

    private float maxOffset() {
        // Offset of the last item; zero for a list of zero or one item.
        return Math.max(0, (dataList.size() - 1) * itemHeight);
    }

    private void setOffset(float value) {
        offset = Math.max(0, Math.min(maxOffset(), value));
        // Rounded to the nearest item: with itemHeight 100, offset 149 gives 1 and 150 gives 2.
        int index = Math.round(offset / itemHeight);
        // The size check covers the empty list, where index 0 is no item; the listener hears only
        // a change of item, not each pixel.
        if (index != currentIndex && index < dataList.size()) {
            currentIndex = index;
            if (changeListener != null) {
                changeListener.onChangeListener(dataList.get(index));
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets an empty wheel pass the touch on to its parent.
        if (dataList.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    // Cancelling also stops the pending onItemSelect, through the cancelled flag
                    // in settle.
                    animator.cancel();
                }
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y and raises the offset, bringing later items to the
                // middle.
                setOffset(offset + lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Projects the fling 0.3 s ahead. Offset 200 and velocity -1000 px/s give 500,
                // which with itemHeight 100 settles on item 5; the target is clamped to the list
                // before rounding.
                float target = offset - velocity * 0.3f;
                settle(Math.round(Math.max(0, Math.min(maxOffset(), target)) / itemHeight));
                break;
            default:
                break;
        }
        return true;
    }

    private void settle(final int index) {
        // Animates from wherever the wheel is to the exact offset of index over 250 ms; each frame
        // goes through setOffset, so the ChangeListener hears every item passed.
        animator = ValueAnimator.ofFloat(offset, index * itemHeight);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // One flag per animation, since each settle adds a fresh listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animator calls onAnimationEnd after onAnimationCancel too, and the flag
                // keeps a cancelled settle from reporting. The index reported is the one setOffset
                // reached on the last frame.
                if (!cancelled && loopListener != null) {
                    loopListener.onItemSelect(currentIndex);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        paint.setColor(0xFFDDDDDD);
        paint.setStrokeWidth(density);
        // Two separator lines, one item height apart, frame the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        for (int i = 0; i < dataList.size(); i++) {
            // Item i sits i rows below the middle when offset is 0; the offset slides all items up
            // together.
            float y = centerY + i * itemHeight - offset;
            // Skips items lying more than one row outside the view.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            boolean center = i == currentIndex;
            paint.setTextSize((center ? 18 : 15) * density);
            paint.setColor(center ? 0xFF333333 : 0xFFAAAAAA);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting the mean of ascent and descent centres the text
            // vertically on y.
            canvas.drawText(dataList.get(i), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    public interface LoopScrollListener {
        void onItemSelect(int item);
    }

    public interface ChangeListener {
        void onChangeListener(String str);
    }
}
