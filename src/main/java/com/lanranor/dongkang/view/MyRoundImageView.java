/*
 * setRectAdius stores the radius and redraws; onDraw builds a rounded-rect path over the whole
 * view and lets ImageView draw inside it.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a rounded rectangle; the corner radius is set in pixels.
 */
public class MyRoundImageView extends ImageView {

    private float rectAdius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public MyRoundImageView(Context context) {
        super(context);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectAdius(float rectAdius) {
        this.rectAdius = rectAdius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or below draws the image without any clip.
        if (rectAdius > 0) {
            path.reset();
            // Rebuilt on each draw from the current size, so the path follows resizes.
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, rectAdius, rectAdius, Path.Direction.CW);
            // save and restore limit the clip to the image alone.
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
