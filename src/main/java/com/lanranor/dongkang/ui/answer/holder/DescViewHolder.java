/*
 * Caches the description EditText of a list row in the row's tag. getDescHolder runs findViewById
 * only the first time for each view and reuses that holder when the view is recycled.
 */
package com.lanranor.dongkang.ui.answer.holder;

import android.view.View;
import android.widget.EditText;

import com.lanranor.dongkang.R;

public class DescViewHolder extends BaseViewHolder{
    public EditText editText;
    private DescViewHolder(View itemView) {
        editText = (EditText) itemView.findViewById(R.id.id_et_desc);
    }

    public static DescViewHolder getDescHolder(View convertView) {
        DescViewHolder holder = (DescViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new DescViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

}
