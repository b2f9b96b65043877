/*
 * Draws a 270-degree gauge that starts at 135 degrees (lower left) and runs clockwise over the top
 * to the lower right, leaving the bottom open. A grey track is drawn in full, then a gradient arc
 * covering shownValues / maxValues of it, then rank in large text at the centre with
 * "rank/allRank" smaller below. setCurrentValues animates shownValues from where it stands to the
 * clamped target over 800 ms, redrawing each frame, while setRank and setMaxValues redraw at once.
 * Set maxValues before the current value, because the target is clamped against the max in force
 * at the time of the call.
 */
package com.lanranor.dongkang.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270° arc, open at the bottom, filled with a colour gradient up to currentValues / maxValues.
 * The centre shows the rank counted from the bottom and the total ("12/50") under it. The arc
 * moves to a new current value with a short animation.
 */
public class ColorArcProgressBar extends View {

    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private float maxValues = 100;
    private float currentValues;
    /**
     * The value the arc is drawn with; it trails currentValues while an animation runs.
     */
    private float shownValues;
    private int allRank;
    private int rank;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The first and last colours match, so the sweep gradient has no hard seam where it wraps
     * around.
     */
    private final int[] colors = {Color.GREEN, Color.YELLOW, Color.RED, Color.GREEN};

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    /** The text in the middle: progress of allRank. */
    public void setRank(int allRank, int rank) {
        this.allRank = allRank;
        this.rank = rank;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        // Clamped to 0..maxValues; e.g. max 100 and input 130 give 100. Each call starts a new
        // animator from the current shownValues, so the arc moves on from where it is drawn now.
        float target = Math.max(0, Math.min(maxValues, currentValues));
        ValueAnimator animator = ValueAnimator.ofFloat(shownValues, target);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownValues = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // currentValues takes the target at once while the arc catches up; onDraw reads only
        // shownValues.
        this.currentValues = target;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 10 * density;
        float size = Math.min(getWidth(), getHeight());
        // The radius pulls in by a whole stroke width, leaving half a stroke of margin outside the
        // stroke's outer edge for the round caps.
        float r = size / 2f - stroke;
        if (r <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Clears the gradient left from the previous frame so the track is drawn in plain grey.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFEEEEEE);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        // e.g. shownValues 50 of max 200 gives 0.25, an arc of 67.5 degrees. A zero or negative
        // max gives 0, which avoids dividing by zero.
        float fraction = maxValues > 0 ? shownValues / maxValues : 0;
        if (fraction > 0) {
            SweepGradient gradient = new SweepGradient(cx, cy, colors, null);
            Matrix matrix = new Matrix();
            // A SweepGradient starts its colours at 3 o'clock. Rotating it by START_ANGLE - 10 =
            // 125 degrees starts the gradient 10 degrees before the arc, so the start cap still
            // falls on its first colour and the arc runs green, yellow, then red.
            matrix.setRotate(START_ANGLE - 10, cx, cy);
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * fraction, false, paint);
            paint.setShader(null);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
        paint.setTextSize(size / 5f);
        // cy is used as the baseline, so the large number sits above the centre and the second
        // line below it.
        canvas.drawText(String.valueOf(rank), cx, cy, paint);
        paint.setTextSize(size / 12f);
        paint.setColor(0xFF999999);
        // Placed size/7 below the centre, under the large number; e.g. size 350 puts it 50 px
        // down.
        canvas.drawText(rank + "/" + allRank, cx, cy + size / 7f, paint);
    }
}
