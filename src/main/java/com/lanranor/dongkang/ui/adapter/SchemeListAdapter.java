/*
 * Shows three rows of the scheme_list_item layout with no per-row data bound, ignoring the
 * supplied list.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class SchemeListAdapter extends CommonAdapter {

    public SchemeListAdapter(Activity mContext, List mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.scheme_list_item, position);
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
