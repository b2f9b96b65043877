/*
 * onDraw rebuilds everything from dataList on each draw: ringCount grid polygons, one spoke per
 * axis, the value polygon filled and then outlined, and the titles on a circle beyond the grid.
 * polygon() supplies every shape, with one vertex per axis at the same angles as the spokes and
 * titles. A single Paint is shared, and each stage sets its style and colour before drawing.
 */
package com.lanranor.dongkang.view.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart: one axis per RadarData, spread evenly round the centre from 12 o'clock, ringCount
 * polygon rings as the grid, the titles outside the axes and the values (percent of the radius)
 * joined as a filled polygon.
 */
public class RadarView extends View {

    private int ringCount = 4;
    /**
     * The list is kept as given, not copied, so later changes to it show on the next draw.
     */
    private List<RadarData> dataList = new ArrayList<>();
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setRingCount(int ringCount) {
        this.ringCount = Math.max(1, ringCount);
        invalidate();
    }

    public void setDataList(List<RadarData> dataList) {
        this.dataList = dataList == null ? new ArrayList<RadarData>() : dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = dataList.size();
        // Fewer than three axes make no polygon, so nothing is drawn.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves 36 dp of margin for the titles, which sit 18 dp outside the grid.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 36 * density;
        if (radius <= 0) {
            return;
        }
        double step = 2 * Math.PI / count;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0xFFDDDDDD);
        for (int ring = 1; ring <= ringCount; ring++) {
            // Rings at equal steps of the radius; for example, 4 rings sit at 25%, 50%, 75% and
            // 100%.
            canvas.drawPath(polygon(cx, cy, radius * ring / ringCount, step, null), paint);
        }
        for (int i = 0; i < count; i++) {
            // Minus 90° puts axis 0 at 12 o'clock, and since screen y grows downward the axes go
            // clockwise; with four axes they point top, right, bottom and left.
            double a = i * step - Math.PI / 2;
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(a)), cy + (float) (radius * Math.sin(a)), paint);
        }
        Path values = polygon(cx, cy, radius, step, dataList);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x662FC27D);
        canvas.drawPath(values, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF2FC27D);
        canvas.drawPath(values, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF666666);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            double a = i * step - Math.PI / 2;
            float r = radius + 18 * density;
            String title = dataList.get(i).title == null ? "" : dataList.get(i).title;
            // Subtracting half of ascent plus descent centres the text vertically on the point.
            canvas.drawText(title, cx + (float) (r * Math.cos(a)),
                    cy + (float) (r * Math.sin(a)) - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    private Path polygon(float cx, float cy, float radius, double step, List<RadarData> values) {
        Path path = new Path();
        // The vertex count comes from dataList, so values must be at least that long.
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            // Null values give a full-radius ring. Otherwise each value is clamped to 0–100 and
            // scales the radius, so 50 puts the vertex halfway out and 150 puts it at the edge.
            float r = values == null ? radius : radius * Math.max(0, Math.min(100, values.get(i).value)) / 100f;
            double a = i * step - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(a));
            float y = cy + (float) (r * Math.sin(a));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
