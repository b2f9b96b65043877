/*
 * Custom switch view whose state lives in a boolean and whose drawing follows a separate knob
 * value that an animator moves between 0 and 1. Every state change goes through setState, which
 * cancels any running animation and then either jumps or animates the knob. onDraw reads only the
 * knob value, so the track colour and the knob position change together during the animation.
 */
package com.lanranor.dongkang.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap toggles it and reports the new
 * state to the OnToggleChanged; toggleOn()/toggleOff() do the same from code, while
 * setToggleOn()/setToggleOff() only set the state, without reporting it.
 */
public class ToggleButton extends View {

    /**
     * This is the logical state; it changes at once, while the knob value may still be moving
     * toward it.
     */
    private boolean toggleOn;
    /** Knob position, 0 (off) to 1 (on). */
    private float knob;
    /**
     * The animator is kept so the next state change can cancel it before starting a new one.
     */
    private ValueAnimator animator;
    private OnToggleChanged onToggleChanged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    /**
     * A tap goes through toggle(), so user changes always reach the OnToggleChanged listener.
     */
    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    public boolean getToggleOn() {
        return toggleOn;
    }

    public void toggle() {
        if (toggleOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    /**
     * The state is set before the listener is called, so getToggleOn() inside onToggle already
     * returns the new value.
     */
    public void toggleOn() {
        setToggleOn();
        if (onToggleChanged != null) {
            onToggleChanged.onToggle(true);
        }
    }

    public void toggleOff() {
        setToggleOff();
        if (onToggleChanged != null) {
            onToggleChanged.onToggle(false);
        }
    }

    /**
     * This animates unless the view is not shown.
     */
    public void setToggleOn() {
        setToggleOn(true);
    }

    public void setToggleOn(boolean animate) {
        setState(true, animate);
    }

    /**
     * Setting the state to off always asks for animation; only setToggleOn(boolean) can skip it.
     */
    public void setToggleOff() {
        setState(false, true);
    }

    private void setState(boolean on, boolean animate) {
        toggleOn = on;
        if (animator != null) {
            animator.cancel();
        }
        float target = on ? 1 : 0;
        // When the view is hidden, for example when it or a parent is not visible, the knob jumps
        // to the end value without animating.
        if (!animate || !isShown()) {
            knob = target;
            invalidate();
            return;
        }
        // The animation starts from the current knob value, so reversing halfway moves back
        // smoothly from where the knob is.
        animator = ValueAnimator.ofFloat(knob, target);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                knob = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 50 × 30 dp, for example 100 × 60 px at density 2, and resolveSize
        // lets an exact or at-most limit from the parent win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // A corner radius of half the height gives fully round track ends.
        float r = h / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(0xFFE5E5E5, 0xFF2FC27D, knob));
        canvas.drawRoundRect(rect, r, r, paint);
        // The knob centre moves over the width minus one height. For example, with w=150 and h=90,
        // r is 45 and cx goes from left+45 to left+105, where the knob touches the right end.
        float cx = rect.left + r + (w - 2 * r) * knob;
        paint.setColor(0xFFFFFFFF);
        // The knob is 2 dp smaller in radius than the track, which leaves a thin coloured rim
        // around it.
        canvas.drawCircle(cx, rect.centerY(), r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    /**
     * Mixes each ARGB channel linearly by f, for example red 229 to 47 at f=0.5 gives 138, so f=0
     * returns from and f=1 returns to.
     */
    private static int blend(int from, int to, float f) {
        int a = (int) (((from >>> 24) & 0xFF) * (1 - f) + ((to >>> 24) & 0xFF) * f);
        int r = (int) (((from >> 16) & 0xFF) * (1 - f) + ((to >> 16) & 0xFF) * f);
        int g = (int) (((from >> 8) & 0xFF) * (1 - f) + ((to >> 8) & 0xFF) * f);
        int b = (int) ((from & 0xFF) * (1 - f) + (to & 0xFF) * f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
