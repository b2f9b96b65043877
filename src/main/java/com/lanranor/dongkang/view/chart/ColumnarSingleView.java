/*
 * Draws bars in groups of groupSize(): each group gets an equal horizontal slot, its bars stand
 * next to each other centred in that slot, and every height is scaled so the largest value reaches
 * the top padding.
 */
package com.lanranor.dongkang.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanranor.dongkang.info_new.CylinderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart: one bar for each CylinderBean, in its colour, spread evenly over the width; the
 * highest value fills the height. Bars are oneSize pixels wide.
 */
public class ColumnarSingleView extends View {

    protected List<CylinderBean> list = new ArrayList<>();
    /**
     * Bar width in pixels; it starts at 8 dp and also sets the corner radius.
     */
    protected float oneSize;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ColumnarSingleView(Context context) {
        this(context, null);
    }

    public ColumnarSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        oneSize = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setList(List<CylinderBean> list) {
        this.list = list == null ? new ArrayList<CylinderBean>() : list;
        invalidate();
    }

    /**
     * The new width is taken as raw pixels, not dp.
     */
    public void setOneSize(int oneSize) {
        this.oneSize = oneSize;
        invalidate();
    }

    /** How many bars stand side by side in one group. */
    protected int groupSize() {
        return 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (list.isEmpty()) {
            return;
        }
        // The top of the scale is the largest value; values at or below 0 all draw zero-height
        // bars.
        float max = 0;
        for (CylinderBean bean : list) {
            max = Math.max(max, bean.value);
        }
        int group = groupSize();
        // This is a rounded-up division, so an odd list in pairs gets a last group with one bar,
        // for example 5 beans give 3 groups.
        int groups = (list.size() + group - 1) / group;
        float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / groups;
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - getPaddingTop();
        for (int i = 0; i < list.size(); i++) {
            CylinderBean bean = list.get(i);
            float center = getPaddingLeft() + slot * (i / group) + slot / 2;
            // The group's bars are centred on the slot. For example, with width 300, 5 beans in
            // pairs and oneSize 8, slot is 100; bean 3 is in group 1 with centre 150, so its left
            // edge is 150 − 8 + 8 = 150, while bean 2 starts at 142.
            float left = center - oneSize * group / 2f + oneSize * (i % group);
            float h = max > 0 ? height * Math.max(0, bean.value) / max : 0;
            rect.set(left, bottom - h, left + oneSize, bottom);
            paint.setColor(bean.vColor);
            // A corner radius of half the bar width gives rounded ends.
            canvas.drawRoundRect(rect, oneSize / 2, oneSize / 2, paint);
        }
    }
}
