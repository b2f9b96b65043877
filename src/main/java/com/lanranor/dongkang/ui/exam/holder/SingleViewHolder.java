/*
 * Caches the title and option list of a single-choice row. The holder is kept in the row's tag for
 * reuse.
 */
package com.lanranor.dongkang.ui.exam.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class SingleViewHolder extends BaseViewHolder {
    public TextView tv_title;
    public RecyclerView singleList;

    public SingleViewHolder(View convertView) {
        tv_title = convertView.findViewById(R.id.id_tv_title);
        singleList = convertView.findViewById(R.id.id_list_single);
    }

    /**
     * Creates the holder on first use and attaches it. Later calls on the same view return it
     * unchanged.
     */
    public static SingleViewHolder getRadioHolder(View convertView) {
        SingleViewHolder holder = (SingleViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new SingleViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }
}
