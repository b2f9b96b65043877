// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API), which Maven Central does not
// serve: a line chart drawn in code. Each data set is a line through its entries (x index over the
// x labels, value against a left axis from the lowest value, or the axis minimum, to the highest),
// with a circle at each entry and, where asked, the values written above. The x labels are drawn
// below or above with the given number skipped between drawn ones, the left axis labels in five
// steps, and "no data" text when there are no entries. animateX reveals the lines from the left.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChart extends View {

    private LineData mData;
    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    /**
     * Touch, drag, scale, pinch zoom, highlight-per-drag and deceleration settings are only stored
     * in this stub, which handles no touch events; MPAndroidChart's LineChart uses them to drag,
     * zoom and highlight the chart.
     */
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mHighlightPerDrag = true;
    /**
     * The grid background flag and the border colour are stored but never drawn in this stub,
     * unlike MPAndroidChart, which paints a background behind the grid area when this flag is on.
     */
    private boolean mDrawGridBackground = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private int mBorderColor = Color.BLACK;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * This stub never draws the right axis, whereas MPAndroidChart draws a right axis with its own
     * labels and grid lines by default.
     */
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
        mDragDecelerationFrictionCoef = newValue;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    private void animate(int durationMillis, final boolean x) {
        if (durationMillis <= 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    mPhaseX = (Float) animation.getAnimatedValue();
                } else {
                    mPhaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, true);
    }

    public void animateY(int durationMillis) {
        animate(durationMillis, false);
    }

    private float dp(float v) {
        return v * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mPaint.setColor(Color.rgb(247, 189, 51));
                mPaint.setTextSize(dp(12));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
            }
        }
        if (mAxisLeft.hasCustomMin()) {
            yMin = mAxisLeft.getAxisMinValue();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        float labelSize = dp(mXAxis.getTextSize());
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? dp(36) : dp(8));
        float right = getWidth() - getPaddingRight() - dp(8);
        boolean xBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
        float top = getPaddingTop() + dp(12) + (xBottom ? 0 : labelSize + dp(4));
        float bottom = getHeight() - getPaddingBottom() - dp(4) - (xBottom ? labelSize + dp(4) : 0);
        boolean hasLegend = false;
        for (ILineDataSet set : mData.getDataSets()) {
            hasLegend |= mLegend.isEnabled() && set.getLabel() != null && set.getLabel().length() > 0;
        }
        if (hasLegend) {
            bottom -= dp(mLegend.getTextSize()) + dp(6);
        }
        int count = Math.max(1, mData.getXVals().size());
        float step = count > 1 ? (right - left) / (count - 1) : 0;

        // axes
        mPaint.setStrokeWidth(dp(1));
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            float y = xBottom ? bottom : top;
            canvas.drawLine(left, y, right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
        // x labels
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(labelSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            float y = xBottom ? bottom + dp(4) + labelSize : top - dp(4);
            for (int i = 0; i < mData.getXVals().size(); i += mXAxis.getLabelsToSkip() + 1) {
                canvas.drawText(mData.getXVals().get(i), left + step * i, y, mPaint);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left + step * i, top, left + step * i, bottom, mPaint);
                }
            }
        }
        // y labels
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i <= 4; i++) {
                float value = yMin + (yMax - yMin) * i / 4;
                float y = bottom - (bottom - top) * i / 4;
                String text = value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
                canvas.drawText(text, left - dp(4), y + dp(4), mPaint);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left, y, right, y, mPaint);
                }
            }
        }
        // lines
        float revealTo = left + (right - left) * mPhaseX;
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> entries = new ArrayList<>(set.getEntries());
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return Integer.compare(a.getXIndex(), b.getXIndex());
                }
            });
            // Entries are always joined by straight segments here, even when the data set's
            // isDrawCubicEnabled is true; MPAndroidChart draws such a set as a smooth cubic curve.
            Path path = new Path();
            boolean first = true;
            for (Entry e : entries) {
                float x = left + step * e.getXIndex();
                if (x > revealTo + 0.5f) {
                    break;
                }
                float y = bottom - (bottom - top) * (e.getVal() - yMin) / (yMax - yMin) * mPhaseY;
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = left + step * e.getXIndex();
                if (x > revealTo + 0.5f) {
                    break;
                }
                float y = bottom - (bottom - top) * (e.getVal() - yMin) / (yMax - yMin) * mPhaseY;
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(mData.getValueTextColor());
                    mPaint.setTextSize(dp(mData.getValueTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(e.getVal()), x, y - dp(6), mPaint);
                }
            }
        }
        // legend
        if (hasLegend) {
            mPaint.setTextSize(dp(mLegend.getTextSize()));
            mPaint.setTextAlign(Paint.Align.LEFT);
            // The legend is always a row of filled squares along the bottom left in this stub,
            // whatever form or position the Legend holds; MPAndroidChart draws the chosen form at
            // the chosen position.
            float x = left;
            float y = getHeight() - getPaddingBottom() - dp(4);
            for (ILineDataSet set : mData.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().length() == 0) {
                    continue;
                }
                float form = dp(mLegend.getFormSize());
                if (form > 0) {
                    mPaint.setColor(set.getColor());
                    canvas.drawRect(x, y - form, x + form, y, mPaint);
                    x += form + dp(4);
                }
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), x, y, mPaint);
                x += mPaint.measureText(set.getLabel()) + dp(12);
            }
        }
        if (mDescription != null && mDescription.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(dp(9));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, right, bottom - dp(4), mPaint);
        }
    }
}
