/*
 * Draws a percent ring sized to the smaller side of the view. A light full circle is the track, a
 * coloured arc covers value/100 of it, and the percent is centred as text. Each setter stores its
 * value and calls invalidate, so onDraw reads the current fields on the next frame and the setters
 * can be called in any order.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Percent ring with the number in the middle. The arc starts at the location angle (Up is
 * 12 o'clock) and runs clockwise for direction 1, anticlockwise otherwise.
 */
public class CircleProgressBar2 extends View {

    /** Start angle of the arc: the top of the ring. */
    public static final int Up = -90;

    private int value;
    private int location = Up;
    private int direction = 1;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar2(Context context) {
        this(context, null);
    }

    public CircleProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Percent, 0 to 100. */
    public void setValue(int value) {
        // Clamps to 0..100 so the sweep in onDraw never passes a full turn or goes negative; e.g.
        // 130 becomes 100 and -5 becomes 0.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void setLocation(int location) {
        this.location = location;
        invalidate();
    }

    /**
     * Only 1 gives a clockwise arc; any other value, 0 included, mirrors the sweep anticlockwise.
     */
    public void setdirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 6 * density;
        float size = Math.min(getWidth(), getHeight());
        // The radius pulls in by half the stroke so the stroke's outer edge touches the shorter
        // side; e.g. a 200 px side at density 2 gives stroke 12 and r 94.
        float r = size / 2f - stroke / 2f;
        // A view too small to hold the stroke gives r <= 0, and then nothing is drawn.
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
        paint.setColor(0xFF2FC27D);
        // e.g. value 25 gives a sweep of 90 degrees, a quarter ring.
        float sweep = 360f * value / 100f;
        canvas.drawArc(oval, location, direction == 1 ? sweep : -sweep, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the glyphs on cy instead of
        // resting them on it.
        canvas.drawText(value + "%", cx, cy - (fm.ascent + fm.descent) / 2f, paint);
    }
}
