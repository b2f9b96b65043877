/*
 * Splits a fixed 4 dp gap among the columns so each cell's left and right insets add up evenly,
 * and puts a top gap on every row after the first.
 */
package com.lanranor.dongkang.widget.filepicker.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: the same space between columns and rows, none at the
 * outer edges.
 */
public class MediaItemDecoration extends RecyclerView.ItemDecoration {

    private final int space = Math.round(4 * Resources.getSystem().getDisplayMetrics().density);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed can have a negative adapter position; it gets no offsets.
        if (position < 0) {
            return;
        }
        // With spanCount 3 and space 12, integer division gives column 0 left 0 right 8, column 1
        // left 4 right 4, and column 2 left 8 right 0. Neighbours add up to 12 (8+4, 4+8), and the
        // outer edges stay at 0.
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
