/*
 * onTouchEvent turns the finger's angle about the centre into curProcess and reports each change.
 * onDraw draws the track, the progress arc from 12 o'clock and the knob at its end from the same
 * fields. Both divide by maxProcess, which the setter keeps at 1 or more.
 */
package com.lanranor.dongkang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round seek bar: a ring with a knob that the finger drags round it, clockwise from 12 o'clock.
 * The arc up to the knob shows curProcess of maxProcess; every new value from a drag goes to the
 * OnSeekBarChangeListener.
 */
public class CircleSeekBar extends View {

    private int maxProcess = 100;
    private int curProcess;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setMaxProcess(int maxProcess) {
        this.maxProcess = Math.max(1, maxProcess);
        invalidate();
    }

    public void setCurProcess(int curProcess) {
        this.curProcess = Math.max(0, Math.min(maxProcess, curProcess));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    private float knobRadius() {
        return 12 * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The x offset and the upward y offset are passed to atan2 in that order, so 0° is
                // 12 o'clock and angles grow clockwise. For example, a touch right of centre gives
                // 90°, and one to the left gives -90°, which becomes 270° below.
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                        getHeight() / 2f - event.getY()));
                if (angle < 0) {
                    angle += 360;
                }
                // For example, 90° with maxProcess 100 gives 25; angles close to 360° round to
                // maxProcess.
                int value = (int) Math.round(angle / 360 * maxProcess);
                // no jump across 12 o'clock from full to empty (or back) while dragging
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                        && Math.abs(value - curProcess) > maxProcess / 2) {
                    value = curProcess > maxProcess / 2 ? maxProcess : 0;
                }
                // The listener is called only when the value changes.
                if (value != curProcess) {
                    curProcess = Math.max(0, Math.min(maxProcess, value));
                    invalidate();
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onChanged(this, curProcess);
                    }
                }
                // Consuming every event, starting with ACTION_DOWN, keeps the rest of the gesture
                // coming to this view.
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 8 * density;
        // Inset by the knob radius so the knob stays inside the view at any angle.
        float r = Math.min(getWidth(), getHeight()) / 2f - knobRadius();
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
        // Sweep is in degrees. The arc starts at -90, which is 12 o'clock, and the knob sits at
        // sweep - 90 degrees, the arc's end.
        float sweep = 360f * curProcess / maxProcess;
        paint.setColor(0xFF2FC27D);
        canvas.drawArc(oval, -90, sweep, false, paint);
        double a = Math.toRadians(sweep - 90);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), knobRadius(), paint);
        paint.setColor(0xFFFFFFFF);
        // A white dot of half the knob's radius, drawn over the knob.
        canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), knobRadius() / 2, paint);
    }

    public interface OnSeekBarChangeListener {
        void onChanged(CircleSeekBar seekbar, int curValue);
    }
}
