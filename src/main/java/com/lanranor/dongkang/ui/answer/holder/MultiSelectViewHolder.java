/*
 * Wraps the CheckBox of a multi-select option row, found by the id_single view id. getCheckHolder
 * caches the holder in the view's tag, so recycled rows skip findViewById.
 */
package com.lanranor.dongkang.ui.answer.holder;

import android.view.View;
import android.widget.CheckBox;

import com.lanranor.dongkang.R;

public class MultiSelectViewHolder extends  BaseViewHolder{
    public CheckBox checkBox;
    public MultiSelectViewHolder(View itemView) {
        checkBox = (CheckBox) itemView.findViewById(R.id.id_single);
    }

    public static MultiSelectViewHolder getCheckHolder(View convertView) {
        MultiSelectViewHolder holder = (MultiSelectViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new MultiSelectViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

}
