/*
 * Caches the title and option list of a multiple-choice row. The holder is stored in the row's
 * tag, so later binds reuse it.
 */
package com.lanranor.dongkang.ui.exam.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MultiSelectViewHolder extends BaseViewHolder {
    public TextView tv_title;
    public RecyclerView checkList;

    public MultiSelectViewHolder(View convertView) {
        tv_title = convertView.findViewById(R.id.id_tv_title);
        checkList = convertView.findViewById(R.id.id_check_single);
    }

    /**
     * Builds and tags a holder only when the view has none. A tag of another type throws on the
     * cast.
     */
    public static MultiSelectViewHolder getRadioHolder(View convertView) {
        MultiSelectViewHolder holder = (MultiSelectViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new MultiSelectViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }
}
