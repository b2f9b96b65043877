/*
 * Wraps another BaseRecycleAdapter and adds one footer row after its items once a footer View or
 * layout id has been set. Item count, view type and binding are passed on to the wrapped adapter,
 * except at positions at or beyond its count, which get ITEM_TYPE_LOAD_MORE and are not bound with
 * data. In grid and staggered layouts the footer spans the full width. showFootView and
 * hideFootView change the footer's progress indicator and text directly on the held footer View,
 * without notifying the adapter. Row clicks reach this wrapper's own listener, not the wrapped
 * adapter's.
 */
package com.lanranor.dongkang.ui_new.adapter.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * 自定义RecycleAdapter
 * 包含底部FootView
 *
 */
public class CommonLoadMoreAdapter extends BaseRecycleAdapter {
    /**
     * This view type must not match any view type returned by the wrapped adapter, or its rows
     * would be built as footers.
     */
    public static final int ITEM_TYPE_LOAD_MORE = 66666;

    private View mLoadMoreView;
    private BaseRecycleAdapter mAdapter;
    private int mLoadMoreLayoutId;

    public CommonLoadMoreAdapter(Context context, BaseRecycleAdapter adapter) {
        // The wrapper keeps no data of its own; its counts always come from mAdapter.
        super(context, null);
        this.mAdapter = adapter;
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // The footer View is reused for later footer holders, unless it already has a parent,
            // in which case a fresh one is inflated from the layout id.
            if (mLoadMoreView == null || (mLoadMoreLayoutId != 0 && mLoadMoreView.getParent() != null)) {
                mLoadMoreView = mInflater.inflate(mLoadMoreLayoutId, parent, false);
            }
            return mLoadMoreView;
        }
        // All non-footer rows are built by the wrapped adapter.
        return mAdapter.getHolderView(parent, viewType);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        // The footer has no data item, so binding stops here to keep positions in range for the
        // wrapped adapter.
        if (isShowLoadMore(position)) {
            return;
        }
        mAdapter.setHolderData(holder, position);
    }

    @Override
    public int getItemCount() {
        // With ten wrapped items and a footer set, this returns 11, and the footer sits at
        // position 10.
        return mAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mAdapter.getItemViewType(position);
    }

    private boolean isShowLoadMore(int position) {
        // Any position at or past the wrapped adapter's count is the footer, but only once a
        // footer is configured.
        return hasLoadMore() && position >= mAdapter.getItemCount();
    }

    private boolean hasLoadMore() {
        // The footer counts as present if either a View or a layout id has been given.
        return mLoadMoreView != null || mLoadMoreLayoutId != 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The callback is passed to WrapperUtils, which applies it to a GridLayoutManager's span
        // sizes.
        WrapperUtils.onAttachedToRecyclerView(mAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isShowLoadMore(position)) {
                    // The footer takes every span, so it fills a whole grid row.
                    return layoutManager.getSpanCount();
                }
                // Other rows keep the span sizes of any lookup that was already in place, or
                // default to 1.
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The wrapped adapter is told first, then the footer is made full width in staggered
        // grids.
        mAdapter.onViewAttachedToWindow(holder);
        if (isShowLoadMore(holder.getLayoutPosition())) {
            setFullSpan(holder);
        }
    }

    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only StaggeredGridLayoutManager params support a full span; other layouts are left as
        // they are.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * Both setters return this, so they can be chained when the adapter is built.
     */
    public CommonLoadMoreAdapter setLoadMoreView(View loadMoreView) {
        this.mLoadMoreView = loadMoreView;
        return this;
    }

    public CommonLoadMoreAdapter setLoadMoreView(int mLoadMoreLayoutId) {
        this.mLoadMoreLayoutId = mLoadMoreLayoutId;
        return this;
    }

    protected <T extends View> T findView(int viewId) {
        // Looks only inside the current footer View, and returns null before any footer has been
        // inflated or set.
        return mLoadMoreView != null ? (T) mLoadMoreView.findViewById(viewId) : null;
    }


    private synchronized void show(int visibility, String text) {
        View view = findView(R.id.progressBar3);
        TextView tv = findView(R.id.loading_text);
        View findView = findView(R.id.id_rl_load);
        // Nothing changes unless the footer contains id_rl_load; if it does, the footer is made
        // visible before the progress indicator and text are updated.
        if (findView != null) {
            findView.setVisibility(View.VISIBLE);
            view.setVisibility(visibility);
            tv.setText(text);
        }
    }

    public void hideFootView() {
        // Hides the progress indicator and shows the no-more text.
        show(View.GONE, "没有更多了");
    }

    public void showFootView() {
        // Shows the progress indicator with the loading text.
        show(View.VISIBLE, "正在加载...");
    }

}
