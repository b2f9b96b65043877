/*
 * Provides a generic RecyclerView adapter over a list. Subclasses build each row's View in
 * initView and fill it in setData. onCreateViewHolder records the view type, the View and the
 * holder it creates, so the last-created values can be read from the fields. Each bind sets a
 * click listener that reads the holder's current adapter position when clicked.
 */
package com.lanranor.dongkang.ui_new.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {

    protected Context mContext;

    protected View mView;

    protected List<T> mDatas;

    /**
     * Only the view type from the latest onCreateViewHolder call is kept here.
     */
    protected int viewType;

    /**
     * Only the most recently created holder is kept, not one per position, and getViewHolder
     * returns that one.
     */
    protected CommonRecyclerViewHolder viewHolder;

    public CommonRecyclerViewAdapter(Context mContext, List<T> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.viewType = viewType;
        // initView receives no parent, so subclasses build the View without one.
        mView = initView(viewType);
        viewHolder = new CommonRecyclerViewHolder(mContext, mView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CommonRecyclerViewHolder holder, final int position) {
        setData(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickLitener) {
                    // The position is read at click time, so it reflects moves after binding and
                    // can be RecyclerView.NO_POSITION (-1) for a row being removed.
                    int position = holder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    public abstract View initView(int viewType);

    public abstract void setData(final CommonRecyclerViewHolder holder, final int position);

    public CommonRecyclerViewHolder getViewHolder() {
        return viewHolder;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The listener may be set or replaced at any time, because each click reads this field.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
