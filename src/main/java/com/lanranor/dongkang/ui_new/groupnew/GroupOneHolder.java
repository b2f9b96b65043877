/*
 * Binds one GroupOneBean.DataBean into an item_holder_group_one row. The icon is chosen from type,
 * and the row shows title as the heading and zy as the info text.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;

public class GroupOneHolder extends BaseViewHolder<GroupOneBean.DataBean> {

    /**
     * Field initializers run after the super constructor has inflated the row layout, so these
     * lookups find its views.
     */
    TextView tv_title = $(R.id.tv_title);
    ImageView im_icon = $(R.id.im_icon);
    TextView tv_info = $(R.id.tv_info);
    View view_line = $(R.id.view_line);

    public GroupOneHolder(ViewGroup parent) {
        super(parent, R.layout.item_holder_group_one);
    }

    @Override
    public void setData(GroupOneBean.DataBean data) {
        super.setData(data);
        // A null item leaves the views as a recycled row last set them.
        if (data != null) {
            // Only types 1 and 2 have their own icons; any other value, including 0, falls back to
            // the default icon.
            if (data.type == 1) {
                im_icon.setImageResource(R.drawable.holder_group_1);
            } else if (data.type == 2) {
                im_icon.setImageResource(R.drawable.holder_group_2);

            } else {
                im_icon.setImageResource(R.drawable.holder_group_0);
            }

            tv_title.setText(data.title);
            tv_info.setText(data.zy);
        }
    }
}
