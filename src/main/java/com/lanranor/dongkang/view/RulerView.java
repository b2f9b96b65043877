/*
 * All position state is a pixel offset from the min tick, one tickSpacing (8dp) per tick. Drags
 * move the offset directly, and a lift starts an animation that eases it onto a whole tick.
 * setOffset clamps the offset, derives the tick index and reports the value text; onDraw positions
 * ticks from the same offset. Until setValue runs, tickCount is 0 and the ruler holds only tick 0.
 */
package com.lanranor.dongkang.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.math.BigDecimal;

/**
 * Horizontal ruler to pick a number: ticks run from min to max in steps of per, every tenth one
 * long and labelled; the value under the middle line is the picked one. Dragging or flinging the
 * ruler moves it; each new value is reported, written with as many decimals as per has (per 0.1
 * gives "65.5"), to the OnValueChangeListener.
 */
public class RulerView extends View {

    private final float density;
    private final float tickSpacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0;
    private float maxValue = 100;
    private float perValue = 1;
    /**
     * Decimals shown in value texts, taken from perValue.
     */
    private int scale;
    /** Index of the tick under the middle line. */
    private int index;
    private int tickCount;
    /** Scroll offset in pixels from the min tick. */
    private float offset;
    private float lastX;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private OnValueChangeListener onValueChangeListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    /**
     * @param selectorValue the value shown first
     * @param minValue      the smallest value
     * @param maxValue      the largest value
     * @param per           the step between two ticks
     */
    public void setValue(float selectorValue, float minValue, float maxValue, float per) {
        if (animator != null) {
            animator.cancel();
        }
        this.minValue = minValue;
        this.maxValue = Math.max(minValue, maxValue);
        this.perValue = per > 0 ? per : 1;
        // Decimals of the step: 0.1 gives 1; 5 becomes "5.0", stripped to "5", scale 0; 10 strips
        // to "1E+1", scale -1, which is raised to 0.
        scale = Math.max(0, new BigDecimal(String.valueOf(perValue)).stripTrailingZeros().scale());
        // Number of steps from min to max: min 30, max 150 and per 0.1 give 1200, so the ticks run
        // 0..1200.
        tickCount = Math.round((this.maxValue - minValue) / perValue);
        // Starting tick, clamped to the range: value 65.5 gives (65.5 - 30) / 0.1 = 355.
        index = Math.max(0, Math.min(tickCount, Math.round((selectorValue - minValue) / perValue)));
        offset = index * tickSpacing;
        invalidate();
    }

    private String valueText(int tick) {
        // Built from decimal strings instead of float arithmetic, so tick 355 reads exactly 30 +
        // 0.1 × 355 = 65.5.
        return new BigDecimal(String.valueOf(minValue)).add(new BigDecimal(String.valueOf(perValue))
                .multiply(new BigDecimal(tick))).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private void setOffset(float value) {
        // Clamped between the min tick and the max tick.
        offset = Math.max(0, Math.min(tickCount * tickSpacing, value));
        int newIndex = Math.round(offset / tickSpacing);
        // Reports only when the tick under the middle line changes.
        if (newIndex != index) {
            index = newIndex;
            if (onValueChangeListener != null) {
                onValueChangeListener.onValueChange(valueText(index));
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastX = event.getX();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the offset, moving toward larger values.
                setOffset(offset + lastX - event.getX());
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Projects the fling 0.3 s ahead within the range, then snaps to the nearest tick.
                float target = Math.max(0, Math.min(tickCount * tickSpacing, offset - velocity * 0.3f));
                target = Math.round(target / tickSpacing) * tickSpacing;
                animator = ValueAnimator.ofFloat(offset, target);
                // Faster flings glide longer: 2000 px/s gives 150 + 400 = 550 ms, and from 3250
                // px/s on the duration is capped at 800 ms.
                animator.setDuration(Math.min(800, 150 + (long) Math.abs(velocity) / 5));
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setOffset((float) animation.getAnimatedValue());
                    }
                });
                animator.start();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        // Only ticks within half a width of the middle are drawn, plus one on each side.
        int first = Math.max(0, (int) ((offset - centerX) / tickSpacing) - 1);
        int last = Math.min(tickCount, (int) ((offset + centerX) / tickSpacing) + 1);
        paint.setColor(0xFFBBBBBB);
        paint.setStrokeWidth(density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        for (int i = first; i <= last; i++) {
            float x = centerX + i * tickSpacing - offset;
            // Long ticks follow the index, so labels fall on min, min + 10 steps, and so on.
            boolean longTick = i % 10 == 0;
            float h = (longTick ? 28 : i % 5 == 0 ? 20 : 14) * density;
            canvas.drawLine(x, 0, x, h, paint);
            if (longTick) {
                // The label sits 16dp below the end of its tick.
                canvas.drawText(valueText(i), x, h + 16 * density, paint);
            }
        }
        paint.setColor(0xFF2FC27D);
        paint.setStrokeWidth(3 * density);
        // The middle indicator is drawn last, over the ticks.
        canvas.drawLine(centerX, 0, centerX, 36 * density, paint);
    }

    public interface OnValueChangeListener {
        void onValueChange(String value);
    }
}
