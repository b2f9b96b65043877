/*
 * Wraps the CheckBox of a single-choice option row. getRadioHolder returns the holder stored in
 * the view's tag, and creates and tags one when the tag is null.
 */
package com.lanranor.dongkang.ui.answer.holder;

import android.view.View;
import android.widget.CheckBox;

import com.lanranor.dongkang.R;

public class SingleViewHolder extends BaseViewHolder {
    public CheckBox checkBox;

    public SingleViewHolder(View itemView) {
        checkBox = (CheckBox) itemView.findViewById(R.id.id_single);
    }

    public static SingleViewHolder getRadioHolder(View convertView) {
        SingleViewHolder holder = (SingleViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new SingleViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }
}
