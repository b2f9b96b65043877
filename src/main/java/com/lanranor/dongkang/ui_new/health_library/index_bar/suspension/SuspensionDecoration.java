/*
 * Draws an index-letter band above the first entry of each letter group and pins the current
 * group's band to the top of the list. getItemOffsets reserves mTitleHeight of space above each
 * row where startsLetter holds, onDraw paints the band into that space, and onDrawOver paints the
 * pinned band last so it covers the rows. Adapter positions are mapped to entries by subtracting
 * the header count, so mDatas must be in the order the list shows and setHeaderViewCount must
 * match the wrapper's headers.
 */
package com.lanranor.dongkang.ui_new.health_library.index_bar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.lanranor.dongkang.ui_new.health_library.index_bar.bean.CityBean;

import java.util.List;

/**
 * Draws the index letter as a title band above the first entry of each letter, and keeps the
 * current letter's band stuck to the top of the list while it scrolls. Rows before
 * headerViewCount (the wrapper's headers) get no band.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<CityBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mPaddingLeft;
    private int mHeaderViewCount = 0;

    public SuspensionDecoration(Context context, List<CityBean> datas) {
        mDatas = datas;
        // A 30 dp band height and a 15 dp text inset, turned into pixels once for this screen's
        // density.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<CityBean> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /** The entry shown at an adapter position, or null for a header row. */
    private CityBean dataAt(int position) {
        // Also null past the end of the data or while mDatas is null, so every caller can treat
        // those rows like headers.
        int index = position - mHeaderViewCount;
        if (mDatas == null || index < 0 || index >= mDatas.size()) {
            return null;
        }
        return mDatas.get(index);
    }

    private boolean startsLetter(int position) {
        CityBean bean = dataAt(position);
        if (bean == null) {
            return false;
        }
        // The first entry after the headers gets a band because the row before it maps to null.
        CityBean before = dataAt(position - 1);
        return before == null || !before.getTag().equals(bean.getTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Only the top is offset; this must agree with onDraw, which paints into exactly this
        // space.
        outRect.set(0, startsLetter(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (startsLetter(position)) {
                // The band fills the gap getItemOffsets left, from mTitleHeight above the row's
                // top down to that top.
                drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                        child.getTop() - mTitleHeight, dataAt(position).getTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) first.getLayoutParams()).getViewLayoutPosition();
        CityBean bean = dataAt(position);
        if (bean == null) {
            return;
        }
        int top = parent.getPaddingTop();
        CityBean next = dataAt(position + 1);
        // The next letter's band pushes the stuck band up as it arrives.
        if (next != null && !next.getTag().equals(bean.getTag()) && first.getBottom() < top + mTitleHeight) {
            // Example: with mTitleHeight 60 px, no top padding and the first row's bottom at 40,
            // the band is drawn from -20 to 40 and ends where the next group's band begins.
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, bean.getTag());
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        mPaint.setColor(Color.parseColor("#FFF2F2F2"));
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        mPaint.setColor(Color.parseColor("#FF999999"));
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline sits half the glyph height below the band's middle, which centres the
        // letter vertically.
        c.drawText(tag, left + mPaddingLeft, top + mTitleHeight / 2 + mBounds.height() / 2, mPaint);
    }
}
