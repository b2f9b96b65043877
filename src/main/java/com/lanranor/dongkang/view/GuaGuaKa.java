/*
 * Keeps an opaque grey coat bitmap, rebuilt at each size change, and draws it over the view. Touch
 * events grow a smoothed path that is drawn onto the coat with a CLEAR paint, erasing pixels along
 * the finger's track. Rubbed distance times stroke width estimates the cleared area, and
 * overlapping strokes are counted again. The first time the estimate reaches 60 % of the view's
 * area, an EventGuaGuale is posted, once per instance.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanranor.dongkang.info.EventGuaGuale;

import de.greenrobot.event.EventBus;

/**
 * Scratch card: a grey coat over whatever lies beneath it; the finger rubs the coat away. Once the
 * path rubbed (its length times the stroke's width) covers 60 % of the card, it posts
 * EventGuaGuale("guakali") on EventBus, once.
 */
public class GuaGuaKa extends View {

    private Bitmap coat;
    private Canvas coatCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float lastX, lastY;
    /**
     * Total finger travel in pixels across all gestures; it is never reset, not even on a resize.
     */
    private float rubbed;
    private boolean scratched;

    public GuaGuaKa(Context context) {
        this(context, null);
    }

    public GuaGuaKa(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(24 * context.getResources().getDisplayMetrics().density);
        // CLEAR makes the covered pixels fully transparent, so whatever lies under the view shows
        // through.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A resize starts a fresh, fully grey coat and loses what was scratched, but rubbed
            // and scratched keep their values.
            coat = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coatCanvas = new Canvas(coat);
            coatCanvas.drawColor(0xFFC0C0C0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts a new path. Earlier erasing stays because it was drawn into
                // the coat bitmap, not kept in a list.
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint between the last and current points, using the last point
                // as the control point, which smooths the line.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                // Straight-line distance between touch samples; e.g. a move from (0,0) to (30,40)
                // adds 50.
                rubbed += Math.hypot(x - lastX, y - lastY);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        // Before the first size change there is no coat, so touches still extend the path and add
        // distance but erase nothing and cannot post the event.
        if (coatCanvas != null) {
            coatCanvas.drawPath(path, erasePaint);
            // e.g. a 300x200 view with a 48 px stroke (density 2) needs 0.6 * 60000 / 48 = 750 px
            // of rubbing.
            if (!scratched && rubbed * erasePaint.getStrokeWidth() >= 0.6f * getWidth() * getHeight()) {
                scratched = true;
                EventBus.getDefault().post(new EventGuaGuale("guakali"));
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coat != null) {
            canvas.drawBitmap(coat, 0, 0, null);
        }
    }
}
