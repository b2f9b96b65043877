/*
 * Holds the title TextView of a group title row, which is looked up by a numeric view id.
 * getGroupTitleHolder creates the holder once per view and keeps it in the view's tag for reuse.
 */
package com.lanranor.dongkang.ui.answer.holder;

import android.view.View;
import android.widget.TextView;

public class GroupTitleViewHolder extends BaseViewHolder {
    public TextView tv_title;

    public GroupTitleViewHolder(View itemView) {
        this.tv_title = (TextView) itemView.findViewById(2131300771);
    }

    public static GroupTitleViewHolder getGroupTitleHolder(View convertView) {
        GroupTitleViewHolder holder = (GroupTitleViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new GroupTitleViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

}
