/*
 * Draws the text twice per frame: first its outline with a white stroke paint straight from the
 * text layout, then the normal text on top through the TextView's own drawing.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose letters have a white outline.
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is 4 dp wide and centred on the glyph edges, so about 2 dp of white shows
            // around each letter, for example 6 px at density 3.
            paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
            paint.setColor(0xFFFFFFFF);
            canvas.save();
            // This moves the canvas by the same padding and scroll offsets the TextView applies to
            // its own text, so the outline lines up with the fill drawn afterwards.
            canvas.translate(getTotalPaddingLeft() - getScrollX(), getTotalPaddingTop() - getScrollY());
            layout.draw(canvas);
            canvas.restore();
            // The paint is the TextView's shared text paint, so the fill style and zero stroke
            // width are restored before super.onDraw uses it.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        // This runs after the outline is drawn, so the filled letters cover the inner half of the
        // stroke.
        super.onDraw(canvas);
    }
}
