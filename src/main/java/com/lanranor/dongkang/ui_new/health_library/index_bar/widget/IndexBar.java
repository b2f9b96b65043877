/*
 * Draws a column of index letters and turns touches on it into list scrolls. setmSourceDatas sorts
 * the caller's entry list in place and, with setNeedRealIndex(true), rebuilds the column from the
 * tags the sorted entries have. Touching or dragging maps the finger's height to a letter, shows
 * that letter in the hint TextView and scrolls the layout manager to the first entry with that
 * tag. setNeedRealIndex must be called before setmSourceDatas, since the column is built only
 * there.
 */
package com.lanranor.dongkang.ui_new.health_library.index_bar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.ui_new.health_library.index_bar.bean.CityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The letter column beside the health library list. setmSourceDatas sorts the entries by pinyin
 * (letters first, "#" last); touching a letter shows it in the hint TextView and scrolls the
 * list to the first entry of that letter.
 */
public class IndexBar extends View {
    /**
     * The full column of 26 letters and "#", used as it stands unless real indexes are turned on.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private List<CityBean> mSourceDatas;
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /** true: the column shows only the letters the entries have; false: A..Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<CityBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        // Collections.sort reorders the given list itself, so any adapter or decoration holding
        // the same list sees the new order.
        Collections.sort(mSourceDatas, new Comparator<CityBean>() {
            @Override
            public int compare(CityBean a, CityBean b) {
                boolean aOther = "#".equals(a.getTag());
                boolean bOther = "#".equals(b.getTag());
                if (aOther != bOther) {
                    // Entries tagged "#" sort after all lettered ones; inside each group, pinyin
                    // order decides.
                    return aOther ? 1 : -1;
                }
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
        if (isNeedRealIndex) {
            mIndexDatas = new ArrayList<>();
            // Tags are added in order of first appearance, which after the sort is alphabetical
            // with "#" last.
            for (CityBean bean : mSourceDatas) {
                if (!mIndexDatas.contains(bean.getTag())) {
                    mIndexDatas.add(bean.getTag());
                }
            }
        }
        requestLayout();
        return this;
    }

    private float rowHeight() {
        // Example: 540 px of height without padding over 27 letters gives rows of 20 px; an empty
        // column gives 0.
        return mIndexDatas.isEmpty() ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = rowHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // Places the baseline so the span from fm.top to fm.bottom is centred in the row; with
            // h 20, top -11 and bottom 3 it is 14, so the text covers 3 to 17.
            float baseline = getPaddingTop() + h * i + (h - fm.bottom - fm.top) / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float h = rowHeight();
                if (h <= 0) {
                    // A bar that isn't laid out yet, or that has no letters, consumes the touch
                    // and does nothing.
                    return true;
                }
                int index = (int) ((event.getY() - getPaddingTop()) / h);
                // Example: y 105 with rows of 20 gives index 5, which is "F" in the full column;
                // touches above or below the bar are clamped to the first or last letter.
                index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                String letter = mIndexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(letter);
                }
                int position = positionOf(letter);
                if (position >= 0 && mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
                // Returning true on down keeps the move and up events coming to this view.
                return true;
            default:
                // Up, cancel and every other action hide the hint.
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    /** The list position of the first entry under a letter, or -1. */
    private int positionOf(String letter) {
        // Before setmSourceDatas there is nothing to find, so no scroll happens.
        if (mSourceDatas == null) {
            return -1;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getTag())) {
                return i;
            }
        }
        return -1;
    }
}
