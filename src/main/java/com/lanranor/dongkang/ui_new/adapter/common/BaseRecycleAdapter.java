/*
 * Provides a base RecyclerView adapter that builds every row with a CommonRecyclerViewHolder and
 * leaves two steps to subclasses: getHolderView inflates the row View, and setHolderData fills it
 * for a position. onCreateViewHolder wraps the subclass's View in the holder. onBindViewHolder
 * casts back to that holder, calls setHolderData, then attaches a click listener that passes the
 * bound position to onItemClickListener. The context, the inflater made from it and the data list
 * are shared with subclasses through protected fields.
 */
package com.lanranor.dongkang.ui_new.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自定义RecycleAdapter基类
 *
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;

    protected LayoutInflater mInflater;

    protected List<T> mDatas;

    /**
     * Holds only the most recently inflated row View, because each onCreateViewHolder call
     * overwrites it.
     */
    protected View mView;

    public BaseRecycleAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
        // Subclasses use this inflater in getHolderView, so the context must be non-null when the
        // adapter is built.
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = getHolderView(parent, viewType);
        return new CommonRecyclerViewHolder(mContext, mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds only while onCreateViewHolder is not overridden to return another holder
        // type.
        CommonRecyclerViewHolder h = (CommonRecyclerViewHolder) holder;
        setHolderData(h, position);
        // A new listener is set on every bind, and the position it reports is the one captured at
        // that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after binding still receives
                // clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * 设置View
     *
     * @param parent
     * @param viewType
     * @return
     */
    public abstract View getHolderView(ViewGroup parent, int viewType);

    public abstract void setHolderData(CommonRecyclerViewHolder holder, final int position);

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with no data shows nothing.
        return mDatas != null ? mDatas.size() : 0;
    }

//------------------------------------------- Item Listener --------------------------------------------------

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener onItemClickListener;
    public OnItemChildClickListener onItemChildClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

}
