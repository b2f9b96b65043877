/*
 * Adapter that shows each suggested goal string in the tv_item text of a list_write_target_item
 * row, reusing recycled rows through CommonViewHolder.getHolder.
 */
package com.lanranor.dongkang.ui_new.mydata;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class WriteTargetAdater<T> extends CommonAdapter<String> {
    /**
     * Overwritten on each getView call, so it only refers to the row built most recently.
     */
    private CommonViewHolder holder;


    public WriteTargetAdater(Activity context, List<String> list) {
        super(context, list);
        mDatas = list;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_write_target_item, position);

        String item = mDatas.get(position);
        // Appending "" turns a null entry into the text "null" instead of passing null.
        holder.setText(R.id.tv_item, item+"");


        return holder.getConvertView();
    }
}
