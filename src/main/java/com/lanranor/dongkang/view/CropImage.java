package com.lanranor.dongkang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image to draw on with a finger: each stroke is kept as a red line over the picture.
 * repealBitmap takes the last stroke back, resetBitmap clears all of them; both show the given
 * original again (or the one the listener hands over when given none).
 */
public class CropImage extends ImageView {

    private final List<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path current;
    private Interf listener;

    public CropImage(Context context) {
        this(context, null);
    }

    public CropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(Interf listener) {
        this.listener = listener;
    }

    /** Takes back the last stroke. */
    public void repealBitmap(Bitmap bitmap) {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
        }
        showOriginal(bitmap);
    }

    /** Takes back every stroke. */
    public void resetBitmap(Bitmap bitmap) {
        paths.clear();
        showOriginal(bitmap);
    }

    private void showOriginal(Bitmap bitmap) {
        if (bitmap == null && listener != null) {
            bitmap = listener.getBitmap();
        }
        setImageBitmap(bitmap);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                paths.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    public interface Interf {
        Bitmap getBitmap();
    }
}
