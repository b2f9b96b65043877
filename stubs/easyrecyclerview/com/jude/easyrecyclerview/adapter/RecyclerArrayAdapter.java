// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview), which Maven Central does not serve:
// a RecyclerView adapter over a list of items, with header and footer views, item click listeners
// and a load-more footer that shows the "more", "no more" or "error" view and calls back when that
// view comes on screen or is tapped.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** A header or footer row: built once, bound each time it is shown. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    private static final int TYPE_HEADER = -100000;
    private static final int TYPE_FOOTER = -200000;
    private static final int TYPE_STATUS = -300000;

    private static final int STATUS_MORE = 1;
    private static final int STATUS_NO_MORE = 2;
    private static final int STATUS_ERROR = 3;

    private final Context mContext;
    protected List<T> mObjects;
    private final ArrayList<ItemView> headers = new ArrayList<>();
    private final ArrayList<ItemView> footers = new ArrayList<>();

    private View moreView;
    private View noMoreView;
    private View errorView;
    private OnMoreListener onMoreListener;
    private OnNoMoreListener onNoMoreListener;
    private OnErrorListener onErrorListener;
    private FrameLayout statusContainer;
    private int status = STATUS_MORE;
    private boolean loadingMore;

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, new ArrayList<T>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    // ---- data ----

    public void add(T object) {
        // Here and in insert, remove and clear, each change is reported with notifyDataSetChanged.
        // The library instead reports the exact rows, through notifyItemInserted,
        // notifyItemRangeInserted or notifyItemRemoved. So the whole list is rebound on every
        // change and no insert or remove animation runs.
        if (object != null) {
            mObjects.add(object);
        }
        dataAdded(object == null ? 0 : 1);
    }

    /** Appends the items; an empty or null collection adds and notifies nothing, and ends load-more with the "no more" view. */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        dataAdded(collection == null ? 0 : collection.size());
    }

    @SafeVarargs
    public final void addAll(T... items) {
        if (items != null) {
            Collections.addAll(mObjects, items);
        }
        dataAdded(items == null ? 0 : items.length);
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        if (mObjects.remove(object)) {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void removeAll() {
        clear();
    }

    public void clear() {
        mObjects.clear();
        loadingMore = false;
        if (moreView != null) {
            setStatus(STATUS_MORE);
        }
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /** The number of items, without header, footer and load-more rows. */
    public int getCount() {
        return mObjects.size();
    }

    private void dataAdded(int added) {
        loadingMore = false;
        if (hasStatusViews()) {
            setStatus(added > 0 || moreView == null ? STATUS_MORE : STATUS_NO_MORE);
        }
        if (added > 0) {
            notifyDataSetChanged();
        }
    }

    // ---- header and footer rows ----

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeHeader(ItemView view) {
        if (headers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void removeFooter(ItemView view) {
        if (footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    public void removeAllFooter() {
        footers.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    // ---- load more ----

    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        setMore(inflate(res), listener);
    }

    public void setMore(View view, OnMoreListener listener) {
        moreView = view;
        onMoreListener = listener;
        setStatus(status);
        if (!mObjects.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setMore(@LayoutRes int res, final OnLoadMoreListener listener) {
        setMore(inflate(res), listener);
    }

    public void setMore(View view, final OnLoadMoreListener listener) {
        setMore(view, new OnMoreListener() {
            @Override
            public void onMoreShow() {
                listener.onLoadMore();
            }

            @Override
            public void onMoreClick() {
            }
        });
    }

    public void setNoMore(@LayoutRes int res, OnNoMoreListener listener) {
        setNoMore(inflate(res), listener);
    }

    public void setNoMore(View view, OnNoMoreListener listener) {
        noMoreView = view;
        onNoMoreListener = listener;
        setStatus(status);
    }

    public void setNoMore(@LayoutRes int res) {
        setNoMore(inflate(res), null);
    }

    public void setNoMore(View view) {
        setNoMore(view, null);
    }

    public void setError(@LayoutRes int res, OnErrorListener listener) {
        setError(inflate(res), listener);
    }

    public void setError(View view, OnErrorListener listener) {
        errorView = view;
        onErrorListener = listener;
        setStatus(status);
    }

    public void setError(@LayoutRes int res) {
        setError(inflate(res), null);
    }

    public void setError(View view) {
        setError(view, null);
    }

    /** Stops loading more and shows the "error" view. */
    public void pauseMore() {
        loadingMore = false;
        setStatus(STATUS_ERROR);
    }

    /** Shows the "more" view again: the next time it comes on screen it asks for more. */
    public void resumeMore() {
        loadingMore = false;
        setStatus(STATUS_MORE);
    }

    /** Ends loading more and shows the "no more" view. */
    public void stopMore() {
        loadingMore = false;
        setStatus(STATUS_NO_MORE);
    }

    private View inflate(@LayoutRes int res) {
        return LayoutInflater.from(mContext).inflate(res, new FrameLayout(mContext), false);
    }

    private boolean hasStatusViews() {
        return moreView != null || noMoreView != null || errorView != null;
    }

    private boolean showsStatusRow() {
        return hasStatusViews() && mObjects.size() > 0;
    }

    private View statusView() {
        switch (status) {
            case STATUS_NO_MORE:
                return noMoreView;
            case STATUS_ERROR:
                return errorView;
            default:
                return moreView;
        }
    }

    /** Swaps the view in the load-more row without rebinding it. */
    private void setStatus(int newStatus) {
        status = newStatus;
        if (statusContainer == null) {
            return;
        }
        View view = statusView();
        if (statusContainer.getChildCount() == 1 && statusContainer.getChildAt(0) == view) {
            return;
        }
        statusContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            statusContainer.addView(view);
        }
    }

    private void statusShown() {
        switch (status) {
            case STATUS_MORE:
                if (!loadingMore && onMoreListener != null && moreView != null) {
                    loadingMore = true;
                    onMoreListener.onMoreShow();
                }
                break;
            case STATUS_NO_MORE:
                if (onNoMoreListener != null) {
                    onNoMoreListener.onNoMoreShow();
                }
                break;
            case STATUS_ERROR:
                if (onErrorListener != null) {
                    onErrorListener.onErrorShow();
                }
                break;
        }
    }

    private void statusClicked() {
        switch (status) {
            case STATUS_MORE:
                if (onMoreListener != null) {
                    onMoreListener.onMoreClick();
                }
                break;
            case STATUS_NO_MORE:
                if (onNoMoreListener != null) {
                    onNoMoreListener.onNoMoreClick();
                }
                break;
            case STATUS_ERROR:
                if (onErrorListener != null) {
                    onErrorListener.onErrorClick();
                }
                break;
        }
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** The view type of the item at this data position; 0 unless a subclass says otherwise. */
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemCount() {
        return headers.size() + mObjects.size() + footers.size() + (showsStatusRow() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        int headerCount = headers.size();
        if (position < headerCount) {
            return TYPE_HEADER - position;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < mObjects.size()) {
            return getViewType(dataPosition);
        }
        int footerPosition = dataPosition - mObjects.size();
        if (footerPosition < footers.size()) {
            return TYPE_FOOTER - footerPosition;
        }
        return TYPE_STATUS;
    }

    /** A header or footer inflated without a parent spans the list's width. */
    private static View fullWidth(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATUS) {
            statusContainer = new FrameLayout(parent.getContext());
            statusContainer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            statusContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusClicked();
                }
            });
            setStatus(status);
            return new FixedViewHolder(statusContainer);
        }
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            return new FixedViewHolder(fullWidth(headers.get(TYPE_HEADER - viewType).onCreateView(parent)));
        }
        if (viewType <= TYPE_FOOTER && viewType > TYPE_STATUS) {
            return new FixedViewHolder(fullWidth(footers.get(TYPE_FOOTER - viewType).onCreateView(parent)));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.ownerAdapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                if (mItemClickListener != null && position >= 0 && position < mObjects.size()) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                return mItemLongClickListener != null && position >= 0 && position < mObjects.size()
                        && mItemLongClickListener.onItemLongClick(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.ownerAdapter = this;
        int type = holder.getItemViewType();
        if (type == TYPE_STATUS) {
            // after the layout pass, as the library's footer does: the listener may change the data (none more)
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    statusShown();
                }
            });
        } else if (type <= TYPE_HEADER && type > TYPE_FOOTER) {
            headers.get(position).onBindView(holder.itemView);
        } else if (type <= TYPE_FOOTER && type > TYPE_STATUS) {
            footers.get(position - headers.size() - mObjects.size()).onBindView(holder.itemView);
        } else {
            OnBindViewHolder(holder, position - headers.size());
        }
    }

    /** Binds the item at this data position to its row; subclasses may add to it. */
    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    private boolean isFixedType(int viewType) {
        return viewType <= TYPE_HEADER;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (isFixedType(holder.getItemViewType()) && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFixedType(getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    return old.getSpanSize(position);
                }
            });
        }
    }

    /** Holder of a header, footer or load-more row. */
    private static class FixedViewHolder extends BaseViewHolder<Object> {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
