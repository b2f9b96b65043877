/*
 * Holds the TextView and EditText of a fill-in group title row. getGroupFillHolder builds the
 * holder on first use, stores it as the view's tag and returns the cached holder on later calls. A
 * tag holding another holder type makes the cast throw ClassCastException.
 */
package com.lanranor.dongkang.ui.answer.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class GroupFillTitleViewHolder extends BaseViewHolder {
    public TextView mTv;
    public EditText mEt;

    public GroupFillTitleViewHolder(View itemView) {
        this.mTv = (TextView) itemView.findViewById(R.id.mTv);
        this.mEt = (EditText) itemView.findViewById(R.id.mEt);
    }

    public static GroupFillTitleViewHolder getGroupFillHolder(View convertView) {
        GroupFillTitleViewHolder holder = (GroupFillTitleViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new GroupFillTitleViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

}
