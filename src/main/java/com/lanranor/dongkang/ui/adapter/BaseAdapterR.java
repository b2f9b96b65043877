/*
 * Base for RecyclerView adapters; it creates a LayoutInflater from the given context once and
 * hands it to subclasses through getInflater.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public abstract class BaseAdapterR<VH extends  RecyclerView.ViewHolder>
        extends  RecyclerView.Adapter<VH> {

    private LayoutInflater mInflater;

    public BaseAdapterR(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }


}
