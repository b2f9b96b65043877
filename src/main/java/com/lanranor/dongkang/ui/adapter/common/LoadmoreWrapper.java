/*
 * Adds a load-more footer row after the items of a wrapped adapter and passes every other
 * position, view type and holder call through to it. The footer exists only once a footer view or
 * layout id is set, and isShowLoadMore tells it apart in the count, type, bind and attach calls.
 * showFootView and hideFootView set the loading flag and redraw through updateFoot, which also
 * runs when the footer holder is created or bound, so a footer made later still shows the last
 * state.
 */
package com.lanranor.dongkang.ui.adapter.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;

/**
 * Wraps an adapter and adds one load-more footer row after its items once a footer layout (or
 * view) is set. showFootView shows the progress bar with "正在加载...", hideFootView hides it
 * with "没有更多了". The footer position is never handed to the inner adapter.
 */
public class LoadmoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved footer view type, far above small type ids; the wrapped adapter must not use this
     * value or its rows would be built as footers.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private RecyclerView.Adapter mInnerAdapter;
    private View mLoadMoreView;
    private int mLoadMoreLayoutId;
    /**
     * The last footer holder created; null until the footer is first created, and updateFoot does
     * nothing before then.
     */
    private ViewHolder mFootHolder;
    /**
     * True between showFootView and hideFootView; it starts false, so a footer shown before either
     * call reads as having no more.
     */
    private boolean mLoading;

    public LoadmoreWrapper(Context context, RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    private boolean hasLoadMore() {
        return mLoadMoreView != null || mLoadMoreLayoutId != 0;
    }

    private boolean isShowLoadMore(int position) {
        // Every position from the inner count on is the footer, e.g. with 10 inner items and a
        // footer set, position 10 is the footer and getItemCount gives 11.
        return hasLoadMore() && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            if (mLoadMoreView != null) {
                mFootHolder = ViewHolder.createViewHolder(parent.getContext(), mLoadMoreView);
            } else {
                mFootHolder = ViewHolder.createViewHolder(parent.getContext(), parent, mLoadMoreLayoutId);
            }
            updateFoot();
            return mFootHolder;
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            updateFoot();
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isShowLoadMore(position)) {
                    // The footer spans all columns, e.g. 3 in a three-column grid; other positions
                    // keep the previous lookup's size, or 1 when there was none.
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (isShowLoadMore(holder.getLayoutPosition())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered layouts have no span lookup, so the footer is made full-width through its
            // layout params when it is attached.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        mInnerAdapter.onViewAttachedToWindow(holder);
    }

    public LoadmoreWrapper setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
        return this;
    }

    public LoadmoreWrapper setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
        return this;
    }

    public void showFootView() {
        mLoading = true;
        updateFoot();
    }

    public void hideFootView() {
        mLoading = false;
        updateFoot();
    }

    private void updateFoot() {
        if (mFootHolder == null) {
            return;
        }
        View container = mFootHolder.getView(R.id.id_rl_load);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        View progress = mFootHolder.getView(R.id.progressBar3);
        if (progress != null) {
            progress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
        }
        mFootHolder.setText(R.id.loading_text, mLoading ? "正在加载..." : "没有更多了");
    }
}
