/*
 * Shows a list of strings, one per row, in list_course_adv_item. CommonViewHolder.getHolder is
 * given the convertView and the layout, and the row it returns through getConvertView is what gets
 * displayed.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class CourseAdapter extends CommonAdapter<String> {


    public CourseAdapter(Activity context, List<String> datas) {
        super(context, datas);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_course_adv_item, position);
        // Appending "" makes a null entry display as the text "null".
        holder.setText(R.id.tv_class_adv_course, mDatas.get(position) + "");


        return holder.getConvertView();
    }


}
