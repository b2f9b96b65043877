// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview), which Maven Central does not serve:
// a divider of one colour and height after each item of a list (header, footer and load-more
// rows of a RecyclerArrayAdapter get none), optionally not after the last item.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final ColorDrawable mColorDrawable;
    private final int mHeight;
    private int mPaddingLeft;
    private int mPaddingRight;
    private boolean mDrawLastItem = true;
    private boolean mDrawHeaderFooter = false;

    public DividerDecoration(int color, int height) {
        mColorDrawable = new ColorDrawable(color);
        mHeight = height;
    }

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        this(color, height);
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean mDrawLastItem) {
        this.mDrawLastItem = mDrawLastItem;
    }

    public void setDrawHeaderFooter(boolean mDrawHeaderFooter) {
        this.mDrawHeaderFooter = mDrawHeaderFooter;
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        int first = 0;
        int count = adapter.getItemCount();
        if (adapter instanceof RecyclerArrayAdapter) {
            first = ((RecyclerArrayAdapter) adapter).getHeaderCount();
            count = ((RecyclerArrayAdapter) adapter).getCount();
            boolean isData = position >= first && position < first + count;
            if (!isData) {
                return mDrawHeaderFooter && position < first + count + ((RecyclerArrayAdapter) adapter).getFooterCount();
            }
        }
        return mDrawLastItem || position != first + count - 1;
    }

    /**
     * In this stub any layout manager that is not a LinearLayoutManager counts as vertical,
     * including a horizontal StaggeredGridLayoutManager, so its dividers go below items. The
     * library's DividerDecoration reads a staggered grid's own orientation.
     */
    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return !(lm instanceof LinearLayoutManager)
                || ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(parent, view)) {
            return;
        }
        if (isVertical(parent)) {
            outRect.bottom = mHeight;
        } else {
            outRect.right = mHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int top = child.getBottom() + lp.bottomMargin;
                mColorDrawable.setBounds(parent.getPaddingLeft() + mPaddingLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - mPaddingRight, top + mHeight);
            } else {
                int left = child.getRight() + lp.rightMargin;
                mColorDrawable.setBounds(left, parent.getPaddingTop() + mPaddingLeft,
                        left + mHeight, parent.getHeight() - parent.getPaddingBottom() - mPaddingRight);
            }
            mColorDrawable.draw(c);
        }
    }
}
