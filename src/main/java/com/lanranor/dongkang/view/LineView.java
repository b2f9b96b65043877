/*
 * Draws a line chart of dataList with labels from bottomTextList along the bottom. Point i stands
 * at pointX(i): a fixed distance apart by default, or spread evenly over the view's width when a
 * subclass makes fitsWidth return true. In the fixed case, onMeasure widens the view to fit every
 * point. onDraw scales values between the lowest and highest present ones, rebuilds drawDotList,
 * and draws the line, the dots and the selected point's value bubble. A tap picks the nearest dot
 * from the last drawn drawDotList and passes it to drawPopup.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of values with a date under each point. The points stand getDistance() apart, the
 * first one half a distance from the left edge, so the chart is as wide as the number of points
 * times the distance and can be scrolled sideways. drawPopup(i) (or a tap near a point) marks
 * point i, shows its value over it and reports it to the OnDataListening. Values equal to
 * Float.MIN_VALUE stand for missing days: they get no dot and the line passes them by.
 */
public class LineView extends View {

    protected final float density;
    /**
     * 60 dp converted to pixels and truncated to an int.
     */
    private final int distance;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<Float> dataList = new ArrayList<>();
    /**
     * Rebuilt on every onDraw; a tap before the first draw finds it empty and selects nothing.
     */
    private final List<Dot> drawDotList = new ArrayList<>();
    /**
     * An index into dataList, or -1 for none; setDataList resets it because the old index may not
     * exist in the new data.
     */
    private int selected = -1;
    private OnDataListening onDataListening;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        distance = (int) (60 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        linePaint.setStrokeWidth(2 * density);
    }

    /** Space between two points, in pixels. */
    public int getDistance() {
        return distance;
    }

    public void setDataListening(OnDataListening onDataListening) {
        this.onDataListening = onDataListening;
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        // Null becomes an empty list; the given list is kept by reference, so later changes to it
        // show at the next draw.
        this.bottomTextList = bottomTextList == null ? new ArrayList<String>() : bottomTextList;
        // requestLayout is needed because the label count can change the measured width.
        requestLayout();
        invalidate();
    }

    public void setDataList(ArrayList<Float> dataList) {
        this.dataList = dataList == null ? new ArrayList<Float>() : dataList;
        selected = -1;
        requestLayout();
        invalidate();
    }

    /**
     * Returns the live list that onDraw clears and refills, not a snapshot.
     */
    public List<Dot> getDrawDotList() {
        return drawDotList;
    }

    /** Marks point index and reports its date and value. */
    public void drawPopup(int index) {
        // Out-of-range indices are ignored: the selection does not change and no callback fires.
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        selected = index;
        invalidate();
        if (onDataListening != null) {
            // A point without a label reports an empty string; the reported value is whatever the
            // list holds, Float.MIN_VALUE included.
            String text = index < bottomTextList.size() ? bottomTextList.get(index) : "";
            onDataListening.getData(text, dataList.get(index), index);
        }
    }

    /** Whether the chart spreads its points over its own width instead of a fixed distance. */
    protected boolean fitsWidth() {
        return false;
    }

    private float pointX(int i) {
        // Counts whichever list is longer, so labels and points share slots even when one list is
        // shorter.
        int count = Math.max(dataList.size(), bottomTextList.size());
        if (fitsWidth()) {
            float step = count > 0 ? (float) getWidth() / count : 0;
            // e.g. width 300 with 5 points gives step 60 and x = 30, 90 ... 270, each point
            // centred in its slot.
            return step / 2 + i * step;
        }
        // e.g. distance 120 gives x = 60, 180, 300, the same half-slot offset as the fitted case.
        return distance / 2f + i * distance;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fitsWidth()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int count = Math.max(dataList.size(), bottomTextList.size());
        // e.g. 7 points at distance 120 measure 840 px wide whatever the parent offers, so the
        // chart can be wider than its parent; the height follows the spec as usual.
        int width = Math.max(count * distance, getSuggestedMinimumWidth());
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claims the gesture only when there is data, so that the matching ACTION_UP reaches
            // this view.
            return !dataList.isEmpty();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = -1;
            float best = Float.MAX_VALUE;
            // Only x is compared, so the horizontally nearest dot wins whatever its height;
            // missing days have no dot and cannot be picked by a tap.
            for (Dot dot : drawDotList) {
                float d = Math.abs(dot.x - event.getX());
                if (d < best) {
                    best = d;
                    nearest = dot.index;
                }
            }
            if (nearest >= 0) {
                drawPopup(nearest);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDotList.clear();
        float top = 36 * density;
        // The bottom 24 dp are kept for the labels and the top 36 dp for the value bubble.
        float bottom = getHeight() - 24 * density;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Float v : dataList) {
            // Float.MIN_VALUE is the smallest positive float, used here as the missing-day marker;
            // such values and nulls are left out of min and max.
            if (v != null && v != Float.MIN_VALUE) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        textPaint.setColor(0xFF999999);
        for (int i = 0; i < bottomTextList.size(); i++) {
            String text = bottomTextList.get(i);
            if (text != null) {
                canvas.drawText(text, pointX(i), getHeight() - 8 * density, textPaint);
            }
        }
        // min stays at MAX_VALUE when no value is present; the labels are already drawn, but no
        // line is. The plot is also skipped when the view is too short for its band.
        if (min == Float.MAX_VALUE || bottom <= top) {
            return;
        }
        float range = max - min == 0 ? 1 : max - min;
        Path path = new Path();
        for (int i = 0; i < dataList.size(); i++) {
            Float v = dataList.get(i);
            if (v == null || v == Float.MIN_VALUE) {
                continue;
            }
            // e.g. min 10, max 20, top 72 and bottom 272 put value 15 at 272 - 0.5 * 200 = 172.
            float y = max - min == 0 ? (top + bottom) / 2 : bottom - (v - min) / range * (bottom - top);
            Dot dot = new Dot(i, pointX(i), y, v);
            // The first present point starts the path, so a leading gap draws no line from the
            // corner; later gaps are bridged by a straight line to the next present point.
            if (drawDotList.isEmpty()) {
                path.moveTo(dot.x, dot.y);
            } else {
                path.lineTo(dot.x, dot.y);
            }
            drawDotList.add(dot);
        }
        // linePaint draws the line as a stroke and then the dots and bubble as fills, so its style
        // must be reset before each use.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF2FC27D);
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        for (Dot dot : drawDotList) {
            boolean isSelected = dot.index == selected;
            canvas.drawCircle(dot.x, dot.y, (isSelected ? 5 : 3) * density, linePaint);
            if (isSelected) {
                drawValue(canvas, dot);
            }
        }
    }

    private void drawValue(Canvas canvas, Dot dot) {
        String text = String.valueOf(dot.value);
        // Whole values drop the ".0" that Java adds, so 72.0 shows as "72" while 72.5 stays as it
        // is.
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        // The bubble is the text width plus 6 dp of padding on each side, and it sits 8 dp above
        // the dot.
        float w = textPaint.measureText(text) + 12 * density;
        float h = 20 * density;
        RectF rect = new RectF(dot.x - w / 2, dot.y - h - 8 * density, dot.x + w / 2, dot.y - 8 * density);
        canvas.drawRoundRect(rect, 4 * density, 4 * density, linePaint);
        // textPaint is left white here; onDraw sets it back to grey before drawing the labels next
        // time.
        textPaint.setColor(0xFFFFFFFF);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offsetting the baseline by half of ascent plus descent centres the text vertically in
        // the bubble.
        canvas.drawText(text, dot.x, rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }

    /** A drawn point: its index in the data list, where it stands and its value. */
    public static class Dot {
        /**
         * The index in dataList, kept so that a dot list that skips gaps still maps back to the
         * right day.
         */
        public final int index;
        public final float x;
        public final float y;
        public final float value;

        Dot(int index, float x, float y, float value) {
            this.index = index;
            this.x = x;
            this.y = y;
            this.value = value;
        }
    }

    /**
     * Receives the label, value and index of the marked point on every drawPopup call with a valid
     * index, taps included.
     */
    public interface OnDataListening {
        void getData(String str, Float value, int index);
    }
}
