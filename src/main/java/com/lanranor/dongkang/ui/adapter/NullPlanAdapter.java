/*
 * Placeholder adapter that always reports one row and shows null_plan_item for it, whatever list
 * it is given.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 空方案占位，固定显示一项
 *
 */

public class NullPlanAdapter extends CommonAdapter {
    public NullPlanAdapter(Activity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.null_plan_item, position);

        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        // With a fixed count of 1, getView is only asked for position 0, and this class never
        // reads the list, which may be empty.
        return 1;
    }
}
