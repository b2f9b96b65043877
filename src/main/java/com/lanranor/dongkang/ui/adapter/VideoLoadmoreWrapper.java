/*
 * Wraps another RecyclerView adapter and adds one footer row after its items whenever a footer
 * view or layout id has been set. Item count, view type and span size all treat any position at or
 * past the inner adapter's count as the footer, and other calls go to the inner adapter. The
 * footer's holder is kept in a field so that showFootView and hideFootView can switch it between a
 * progress-bar loading state and a no-more-text state. The last chosen state is remembered in type
 * and applied again when the footer holder is created.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.ViewHolder;
import com.lanranor.dongkang.ui.adapter.common.WrapperUtils;

public class VideoLoadmoreWrapper extends RecyclerView.Adapter {
    /**
     * View type returned for the footer position; the inner adapter's view types must not equal
     * this value, or their rows would be built as footers.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;
    private Context mContext;
    private RecyclerView.Adapter mInnerAdapter;
    private View mLoadMoreView;
    private int mLoadMoreLayoutId;
    /**
     * Holder of the most recently created footer; it stays null until RecyclerView creates one,
     * and show does nothing until then.
     */
    private ViewHolder holder;
    /**
     * Footer state, either "hide" or "show"; it starts as "hide".
     */
    private String type="hide";

    public VideoLoadmoreWrapper(Context context, RecyclerView.Adapter adapter) {
        mContext = context;
        mInnerAdapter = adapter;
    }

    private boolean hasLoadMore() {
        // A non-zero layout id also counts as a footer, but an explicit view takes precedence in
        // onCreateViewHolder.
        return mLoadMoreView != null || mLoadMoreLayoutId != 0;
    }

    private boolean isShowLoadMore(int position) {
        // With 10 inner items and a footer set, getItemCount is 11 and only position 10 is the
        // footer.
        return hasLoadMore() && (position >= mInnerAdapter.getItemCount());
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
                holder =  ViewHolder.createViewHolder(parent.getContext(), mLoadMoreView);
            } else {
                holder = ViewHolder.createViewHolder(parent.getContext(), parent, mLoadMoreLayoutId);
            }
            // The footer state is applied here, when its holder is created, and again whenever
            // hideFootView or showFootView changes it.
            if("hide".equals(type)){
                show(View.GONE,"没有更多了");
            }else if("show".equals(type)){
                show(View.VISIBLE,"正在加载...");
            }
            return holder;
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every position is forwarded, including the footer's; VideoRecycleAdapter returns early
        // for positions past its list.
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isShowLoadMore(position)) {
                    // The footer spans the whole grid row, while other positions keep the previous
                    // lookup's size, or 1 when there was none.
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
        mInnerAdapter.onViewAttachedToWindow(holder);
        if (isShowLoadMore(holder.getLayoutPosition())) {
            setFullSpan(holder);
        }
    }

    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // In a staggered grid this stretches the footer across all columns.
            p.setFullSpan(true);
        }
    }


    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }


    public VideoLoadmoreWrapper setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
        return this;
    }

    public VideoLoadmoreWrapper setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
        return this;
    }
    public void hideFootView(){
        this.type="hide";
        show(View.GONE,"没有更多了");
    }
    public void showFootView(){
        this.type="show";
        show(View.VISIBLE,"正在加载...");
    }
    private synchronized void show(int i,String content) {//synchronized 修饰的系统会分配资源独占访问
        if(holder!=null){
            // The footer container is made visible in both states; only the progress bar's
            // visibility and the text change.
            holder.getView(R.id.id_rl_load).setVisibility(View.VISIBLE);
            holder.getView(R.id.progressBar3).setVisibility(i);
            holder.setText(R.id.loading_text,content);
        }
    }
}
