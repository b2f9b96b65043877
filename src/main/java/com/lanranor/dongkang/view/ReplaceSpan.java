package com.lanranor.dongkang.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * A blank to fill in within a text: drawn as an underline as wide as its placeholder, with the
 * text filled into it (mText) written on the line.
 */
public class ReplaceSpan extends ReplacementSpan {

    /** The text filled into the blank. */
    public String mText = "";
    /** Index of the blank within its text. */
    public final int id;
    private final String placeholder;

    public ReplaceSpan(int id, String placeholder) {
        this.id = id;
        this.placeholder = placeholder;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(placeholder);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        float width = paint.measureText(placeholder);
        canvas.drawLine(x, bottom - 1, x + width, bottom - 1, paint);
        if (mText != null && mText.length() > 0) {
            canvas.save();
            canvas.clipRect(x, top, x + width, bottom);
            canvas.drawText(mText, x, y, paint);
            canvas.restore();
        }
    }

    public interface OnClick {
        void OnClick(TextView v, int position, ReplaceSpan span);
    }
}
