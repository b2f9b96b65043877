package com.lanranor.dongkang.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The ui_new row holder (cached view lookups, text and image setters) under the name the ui
 * adapters import; getHolder hands back this type.
 */
public class CommonViewHolder extends com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder {

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }

    /**
     * Inflates layoutId for a new row, or returns the holder kept in a recycled convertView.
     */
    public static CommonViewHolder getHolder(Context context, View convertView, ViewGroup parent,
                                             int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        return (CommonViewHolder) convertView.getTag();
    }
}
