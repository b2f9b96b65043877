/*
 * Draws a grey ring, a green arc clockwise from 12 o'clock for the clamped percentage, and the raw
 * number with a smaller "%" centred as one unit.
 */
package com.lanranor.dongkang.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Full-circle gauge: a coloured arc from 12 o'clock for mPercent of the ring over a grey ring,
 * with the number and a smaller "%" in the middle.
 */
public class CircleView extends View {

    private int mPercent;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 设置百分比
     */
    public void setPercent(int percent) {
        mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 4 * density;
        float size = Math.min(getWidth(), getHeight());
        // The radius leaves a full stroke width inside the smaller side. For example, 100 × 80 px
        // at density 2 gives a stroke of 8 and r = 40 − 8 = 32; a view too small for that draws
        // nothing.
        float r = size / 2f - stroke;
        if (r <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFEEEEEE);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFF85C942);
        // Only the arc is clamped to 0..100; the text shows mPercent as set, so 120 shows "120"
        // over a full ring.
        float percent = Math.max(0, Math.min(100, mPercent));
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(14 * density);
        String text = String.valueOf(mPercent);
        float w1 = paint.measureText(text);
        float smallSize = 8 * density;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so subtracting half of ascent plus descent centres the large
        // digits vertically on cy; the small "%" shares this baseline.
        float baseline = cy - (fm.ascent + fm.descent) / 2;
        paint.setTextSize(smallSize);
        float w2 = paint.measureText("%");
        // Each part is measured at its own size, and the left edge is set so the pair together is
        // centred on cx.
        float left = cx - (w1 + w2) / 2;
        // The size must be reset here because measuring "%" left the paint at the small size.
        paint.setTextSize(14 * density);
        canvas.drawText(text, left, baseline, paint);
        paint.setTextSize(smallSize);
        canvas.drawText("%", left + w1, baseline, paint);
    }
}
