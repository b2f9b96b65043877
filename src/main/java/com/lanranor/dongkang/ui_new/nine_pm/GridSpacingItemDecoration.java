/*
 * Sets per-item spacing for a grid RecyclerView from the item's adapter position, its column
 * (position modulo spanCount) and one spacing value in pixels. With includeEdge the outer edges
 * are spaced as well; without it only the gaps between items are.
 */
package com.lanranor.dongkang.ui_new.nine_pm;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // item column
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
            outRect.bottom = spacing;
            // Whatever the lines above set, this block overwrites all four sides by column parity.
            // With spacing 30, even columns get left 30 and right 15, odd columns get left 15 and
            // right 30, and every row gets top and bottom 30.
            if (column % 2 == 0){
                outRect.left = spacing;
                outRect.right = spacing/2;
                outRect.top = spacing;
                outRect.bottom = spacing;
            }else {
                outRect.left = spacing/2;
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = spacing;
            }
        } else {
            // Splits each gap across the two neighbours. With spanCount 2 and spacing 30, column 0
            // gets left 0 and right 15, and column 1 gets left 15 and right 0, so the inner gap
            // totals 30 and the outer edges stay 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            // The first row gets no top offset here, so only the second row down is separated from
            // the row above.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
