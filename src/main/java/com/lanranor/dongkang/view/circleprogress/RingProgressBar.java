/*
 * Keeps several display modes as flags and settles them in onDraw, where blood-pressure mode wins,
 * then step mode, then fill or plain progress. Setters only store a value and redraw. Step mode
 * reads the percentage driven by setProgressAnimation's animator, not currentProgress.
 */
package com.lanranor.dongkang.view.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring in the ring-progress colour over a grey ring. With fillRingProgress (the default) the
 * whole ring is coloured; without it the coloured arc runs from 12 o'clock for
 * currentProgress / maxProgress of the ring. In step mode (isStepNumProgress) the arc is the
 * percentage set by setProgressAnimation; for blood pressure (setIsBloodPressure) the left half is
 * drawn in the left colour (systolic) and the right half in the right colour (diastolic).
 */
public class RingProgressBar extends View {

    private int ringProgressColor = 0xFF2FC27D;
    private boolean fillRingProgress = true;
    private int currentProgress;
    /**
     * With maxProgress at 0 or below, plain progress draws no arc.
     */
    private int maxProgress = 100;
    private boolean stepNumProgress;
    /**
     * Written only by the animator from setProgressAnimation; read only in step mode.
     */
    private float percentage;
    private ValueAnimator progressAnimator;
    /**
     * Blood-pressure mode overrides every other mode in onDraw.
     */
    private boolean bloodPressure;
    private int leftProgressColor = 0xFF2FC27D;
    private int rightProgressColor = 0xFF2FC27D;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setRingProgressColor(int ringProgressColor) {
        this.ringProgressColor = ringProgressColor;
        invalidate();
    }

    public void setFillRingProgress(boolean fillRingProgress) {
        this.fillRingProgress = fillRingProgress;
        invalidate();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /**
     * Switching step mode on or off also clears blood-pressure mode, so setIsBloodPressure must be
     * called after it when both are wanted.
     */
    public void isStepNumProgress(boolean stepNumProgress) {
        this.stepNumProgress = stepNumProgress;
        this.bloodPressure = false;
        invalidate();
    }

    public void setIsBloodPressure(boolean bloodPressure) {
        this.bloodPressure = bloodPressure;
        invalidate();
    }

    public void setLeftProgressColor(int leftProgressColor) {
        this.leftProgressColor = leftProgressColor;
        invalidate();
    }

    public void setRightProgressColor(int rightProgressColor) {
        this.rightProgressColor = rightProgressColor;
        invalidate();
    }

    /** Animates the step ring's percentage (0..100) from start to end over duration ms. */
    public void setProgressAnimation(int start, float end, long duration) {
        // Any running animation is cancelled, so two animators never write to percentage at once.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(start, end);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percentage = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    /**
     * Returns the animator from the last setProgressAnimation call, or null before the first call.
     */
    public ValueAnimator getProgressAnimator() {
        return progressAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 8 * density;
        // The stroke is centred on the circle, so the radius is inset by half the stroke. For
        // example, 200 px at density 2 gives a stroke of 16 and r = 100 − 8 = 92.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke / 2f;
        if (r <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFEEEEEE);
        canvas.drawCircle(cx, cy, r, paint);
        // Angles start at 3 o'clock and run clockwise, so 90 with a sweep of 180 covers the left
        // half and −90 covers the right half; progress values are ignored here.
        if (bloodPressure) {
            paint.setColor(leftProgressColor);
            canvas.drawArc(oval, 90, 180, false, paint);
            paint.setColor(rightProgressColor);
            canvas.drawArc(oval, -90, 180, false, paint);
            return;
        }
        paint.setColor(ringProgressColor);
        // Step mode shows a partial arc only when fill is off, since fill defaults to true; for
        // example, a percentage of 25 gives a sweep of 90°.
        if (stepNumProgress && !fillRingProgress) {
            canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(percentage, 100)) / 100, false, paint);
            return;
        }
        // Otherwise the arc is either full or currentProgress clamped to 0..maxProgress; for
        // example, 30 of 120 gives 90°.
        float sweep = fillRingProgress ? 360
                : maxProgress > 0 ? 360f * Math.max(0, Math.min(currentProgress, maxProgress)) / maxProgress : 0;
        canvas.drawArc(oval, -90, sweep, false, paint);
    }
}
