/*
 * Every setter stores its value and calls invalidate, so the next onDraw uses it. Widths and the
 * dot diameter are kept in pixels, converted from dp once. onDraw fits the ring inside the padding
 * and pulls the radius in so that strokes and dot stay inside the view.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress bar: a background circle of the max width and colour, and over it an arc from
 * 12 o'clock, clockwise, for firstProgress / maxProgress of the ring, with an optional dot at the
 * end of the arc. Widths and the dot diameter are given in dp.
 */
public class CircleProgressBar extends View {

    /**
     * Pixels per dp, fixed at construction and used by every dp setter.
     */
    private final float density;
    private float maxProgress = 100;
    private float firstProgress;
    private float maxProgressWidth;
    private float firstProgressWidth;
    private int maxProgressColor = 0xFFEEEEEE;
    private int firstProgressColor = 0xFF2FC27D;
    private boolean canDisplayDot = true;
    private float dotDiameter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Defaults are 4 dp strokes and an 8 dp dot, e.g. 8 px and 16 px at density 2.
        maxProgressWidth = 4 * density;
        firstProgressWidth = 4 * density;
        dotDiameter = 8 * density;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setFirstProgress(float firstProgress) {
        this.firstProgress = firstProgress;
        invalidate();
    }

    public void setMaxProgressWidth(float dp) {
        this.maxProgressWidth = dp * density;
        invalidate();
    }

    public void setFirstProgressWidth(float dp) {
        this.firstProgressWidth = dp * density;
        invalidate();
    }

    public void setMaxProgressColor(int color) {
        this.maxProgressColor = color;
        invalidate();
    }

    public void setFirstProgressColor(int color) {
        this.firstProgressColor = color;
        invalidate();
    }

    public void setCanDisplayDot(boolean canDisplayDot) {
        this.canDisplayDot = canDisplayDot;
        invalidate();
    }

    public void setDotDiameter(float dp) {
        this.dotDiameter = dp * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the thickest of the two strokes and the dot (when shown), since a stroke is centred
        // on the radius; e.g. a 100 px square with 8 px strokes and a 16 px dot gives inset 8 and
        // radius 42.
        float inset = Math.max(Math.max(maxProgressWidth, firstProgressWidth),
                canDisplayDot ? dotDiameter : 0) / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - inset;
        // A view too small for its strokes draws nothing.
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        if (maxProgressWidth > 0) {
            paint.setStrokeWidth(maxProgressWidth);
            paint.setColor(maxProgressColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        // Progress is clamped to 0..1, and a max of zero or less counts as empty; e.g. 30 of 120
        // gives 0.25, a 90 degree sweep.
        float fraction = maxProgress > 0 ? Math.max(0, Math.min(1, firstProgress / maxProgress)) : 0;
        float sweep = 360 * fraction;
        if (firstProgressWidth > 0 && sweep > 0) {
            paint.setStrokeWidth(firstProgressWidth);
            paint.setColor(firstProgressColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Start angle -90 is 12 o'clock because Android angles grow clockwise from 3 o'clock;
            // the cap goes back to BUTT afterwards so the next background circle is not drawn with
            // it.
            canvas.drawArc(oval, -90, sweep, false, paint);
            paint.setStrokeCap(Paint.Cap.BUTT);
        }
        if (canDisplayDot && dotDiameter > 0) {
            // The dot sits at the arc's end: at the top for zero progress, at 3 o'clock for 0.25;
            // a transparent progress colour gives a white dot instead.
            double angle = Math.toRadians(sweep - 90);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(firstProgressColor == Color.TRANSPARENT ? Color.WHITE : firstProgressColor);
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                    dotDiameter / 2f, paint);
        }
    }
}
