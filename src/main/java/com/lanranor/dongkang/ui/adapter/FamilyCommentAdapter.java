/*
 * Shows exactly four rows of the adapter_comment_details_list layout, whatever list is passed in,
 * because getCount returns a fixed 4 and getView binds no data.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class FamilyCommentAdapter extends CommonAdapter {
    public FamilyCommentAdapter(Activity context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is only inflated or reused, and no field of the row is filled.
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.adapter_comment_details_list, position);

        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        return 4;
    }
}
