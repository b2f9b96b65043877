/*
 * Caches the views of a description row that has a title, a count, an editable text field and a
 * maximum-count label. getDescHolder stores the holder in the row view's tag, so each lookup runs
 * once per inflated view.
 */
package com.lanranor.dongkang.ui.exam.holder;

import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.view.CommonEditText;

public class DescViewHolder extends BaseViewHolder {
    public TextView tv_title;
    public TextView tv_num;
    public CommonEditText editText;
    public TextView id_tv_max_num;

    /**
     * Private, so holders are made only through getDescHolder.
     */
    private DescViewHolder(View itemView) {
        editText = itemView.findViewById(R.id.id_et_desc);
        tv_title = itemView.findViewById(R.id.id_tv_title);
        tv_num = itemView.findViewById(R.id.tv_number);
        id_tv_max_num = itemView.findViewById(R.id.id_tv_max_num);
    }


    /**
     * Reuses the tagged holder or creates and tags one. A tag of another type fails the cast with
     * a ClassCastException.
     */
    public static DescViewHolder getDescHolder(View convertView) {
        DescViewHolder holder = (DescViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new DescViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }
}
