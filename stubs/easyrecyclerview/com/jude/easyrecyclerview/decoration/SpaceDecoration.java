// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview), which Maven Central does not serve:
// even gaps between the items of a grid or staggered grid (and optionally at its outer edges,
// above the first row and around header and footer rows).
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private boolean mPaddingEdgeSide = true;
    private boolean mPaddingStart = true;
    private boolean mPaddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean mPaddingEdgeSide) {
        this.mPaddingEdgeSide = mPaddingEdgeSide;
    }

    public void setPaddingStart(boolean mPaddingStart) {
        this.mPaddingStart = mPaddingStart;
    }

    public void setPaddingHeaderFooter(boolean mPaddingHeaderFooter) {
        this.mPaddingHeaderFooter = mPaddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int headers = 0;
        int count = state.getItemCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof RecyclerArrayAdapter) {
            headers = ((RecyclerArrayAdapter) adapter).getHeaderCount();
            count = ((RecyclerArrayAdapter) adapter).getCount();
        }
        int dataPosition = position - headers;
        if (dataPosition < 0 || dataPosition >= count) {
            if (mPaddingHeaderFooter) {
                outRect.set(mPaddingEdgeSide ? space : 0, space, mPaddingEdgeSide ? space : 0, 0);
            }
            return;
        }
        // This stub never reads the layout manager's orientation, so a horizontal grid still gets
        // column gaps at its sides and row gaps on top. The library's SpaceDecoration turns these
        // round for horizontal layouts.
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (mPaddingEdgeSide) {
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
        } else {
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
        }
        if (dataPosition < spanCount) {
            outRect.top = mPaddingStart ? space : 0;
        } else {
            outRect.top = space;
        }
    }
}
