/*
 * A CountDownTimer made by start() is the only thing that moves remainTime down. Its ticks and its
 * finish write that field and call updateShow, which asks for a new measure and a redraw. Both
 * onMeasure and onDraw turn the field into text through getShowText. stop() cancels the timer and
 * clears endAt, and pause, allShowZero and every start go through it. A detach turns a running
 * count into an end time on the elapsed-realtime clock, and the next attach starts a new timer
 * from it.
 */
package com.lanranor.dongkang.view.countdownView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Countdown clock: start(ms) counts the time down, shown as "HH:MM:SS" ("MM:SS" without the
 * hour field, with "D天" in front while a day or more is left). At zero it stops and calls the
 * OnCountdownEndListener; on the way the OnCountdownIntervalListener gets the remaining time
 * every interval. pause() holds the count, restart() goes on from where it was held.
 */
public class CountdownView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showHour = true;
    /**
     * Milliseconds left as last written by start, a tick or the finish. restart() resumes from
     * this value, and it is 0 after a finish or allShowZero, which makes restart() do nothing.
     */
    private long remainTime;
    private CountDownTimer timer;
    private OnCountdownEndListener onCountdownEndListener;
    private OnCountdownIntervalListener onCountdownIntervalListener;
    private long interval;
    private long lastIntervalRemain;
    private long endAt;   // when a countdown stopped by a detach would have ended

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(0xFF333333);
    }

    public void start(long millisecond) {
        stop();
        // Zero or negative only shows zeros and starts no timer, so the end listener is not
        // called.
        if (millisecond <= 0) {
            remainTime = 0;
            updateShow();
            return;
        }
        remainTime = millisecond;
        lastIntervalRemain = millisecond;
        // Ticks come every second, or every interval when one shorter than 1000 ms is set, so
        // short reports are not missed. For example, interval 500 gives 500 ms ticks, and interval
        // 5000 still gives 1000 ms ticks.
        long tick = interval > 0 && interval < 1000 ? interval : 1000;
        timer = new CountDownTimer(millisecond, tick) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainTime = millisUntilFinished;
                // Reports once the time left has dropped by at least interval since the last
                // report. For example, with interval 5000 and a start at 60000, the first report
                // comes at the first tick at or below 55000.
                if (onCountdownIntervalListener != null && interval > 0
                        && lastIntervalRemain - millisUntilFinished >= interval) {
                    lastIntervalRemain = millisUntilFinished;
                    onCountdownIntervalListener.onInterval(CountdownView.this, millisUntilFinished);
                }
                updateShow();
            }

            @Override
            public void onFinish() {
                // A null timer marks the count as not running, and onDetachedFromWindow checks
                // that before saving an end time.
                timer = null;
                remainTime = 0;
                updateShow();
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
        updateShow();
    }

    public void stop() {
        endAt = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void pause() {
        stop();
    }

    public void restart() {
        if (timer == null && remainTime > 0) {
            start(remainTime);
        }
    }

    public void allShowZero() {
        stop();
        remainTime = 0;
        updateShow();
    }

    public void dynamicShow(DynamicConfig config) {
        if (config != null && config.isShowHour() != null) {
            showHour = config.isShowHour();
            updateShow();
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        this.onCountdownIntervalListener = listener;
    }

    String getShowText() {
        // Rounds up to whole seconds, so 1500 ms shows as 2 s and all fields reach zero only at
        // zero. For example, 90061000 ms is 90061 s, which gives 1天01:01:01.
        long seconds = (remainTime + 999) / 1000;
        long day = seconds / 86400;
        long hour = seconds % 86400 / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (showHour) {
            String time = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
            return day > 0 ? day + "天" + time : time;
        }
        // Without the hour field the minutes are not wrapped at 60, so 3725 s shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, second);
    }

    private void updateShow() {
        // The text width changes, for example when the day prefix appears or goes, so a layout
        // pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown stopped by a detach goes on from the time really left; one that ran out
        // meanwhile ends at once.
        if (endAt > 0) {
            // At least 1 ms, so an end time already passed still goes through the timer and ends
            // with onEnd, not through the zero branch that calls no listener.
            start(Math.max(endAt - SystemClock.elapsedRealtime(), 1));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            long left = remainTime;
            // stop() clears endAt, so the end time has to be saved after it.
            stop();
            endAt = SystemClock.elapsedRealtime() + left;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(getShowText())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Puts the middle of the glyph box on the view's vertical centre; ascent is negative, so
        // the baseline lands below the centre.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(getShowText(), getPaddingLeft(), baseline, paint);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }
}
