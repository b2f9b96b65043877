package com.lanranor.dongkang.ui_new.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.lanranor.dongkang.ui.adapter.BaseAdapterR;

/**
 * The same RecyclerView base as ui.adapter.BaseAdapterR (an inflater from the constructor's
 * context, through getInflater), under the name the ui_new adapters use.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends BaseAdapterR<VH> {

    public BaseAdapter(Context context) {
        super(context);
    }
}
