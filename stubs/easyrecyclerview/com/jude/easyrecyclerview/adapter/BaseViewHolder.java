// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview), which Maven Central does not serve:
// the row holder that RecyclerArrayAdapter creates and fills with setData(item).
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /** Set by RecyclerArrayAdapter when it binds this holder. */
    RecyclerView.Adapter ownerAdapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** Called with the row's item each time the row is bound. */
    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** The adapter this row belongs to: the one that bound it, else the list it sits in. */
    @SuppressWarnings("unchecked")
    protected <A extends RecyclerView.Adapter> A getOwnerAdapter() {
        if (ownerAdapter != null) {
            return (A) ownerAdapter;
        }
        ViewParent parent = itemView.getParent();
        if (parent instanceof RecyclerView) {
            return (A) ((RecyclerView) parent).getAdapter();
        }
        return null;
    }

    /** The row's index in the adapter's data, not counting header views. */
    protected int getDataPosition() {
        RecyclerView.Adapter adapter = getOwnerAdapter();
        int position = getAdapterPosition();
        if (adapter instanceof RecyclerArrayAdapter && position != RecyclerView.NO_POSITION) {
            return position - ((RecyclerArrayAdapter) adapter).getHeaderCount();
        }
        return position;
    }
}
