package com.lanranor.dongkang.ui.adapter.common;

import android.content.Context;
import android.view.View;

/**
 * The ui_new RecyclerView holder (cached view lookups, text and image setters) under the name the
 * ui adapters import.
 */
public class CommonRecyclerViewHolder extends com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder {

    public CommonRecyclerViewHolder(Context context, View view) {
        super(context, view);
    }
}
