/*
 * Shows exactly one placeholder item, whatever list is passed in. The item is sized from
 * OtherUtils' shielding width and height, less 75dp of height, and shows the title given to the
 * constructor.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

/**
 * 始终只显示一个占位条目，显示传入的标题
 */
public class MemberNullAdapter extends CommonAdapter {
    /**
     * Stays null when the two-argument constructor is used.
     */
    private String title;
    public MemberNullAdapter(Activity context, List datas) {
        super(context, datas);
    }
    public MemberNullAdapter(Activity context, List datas, String title) {
        super(context, datas);
        this.title=title;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.member_null_item, position);
        LinearLayout idLlMember = (LinearLayout) holder.getView(R.id.id_ll_member);
        // The cast requires the member container in member_null_item to have a RelativeLayout as
        // its parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) idLlMember.getLayoutParams();
        layoutParams.width= OtherUtils.getShieldingWidth(mContext);
        // The height is the shielding height minus 75dp converted to pixels by the hyphenate
        // DensityUtil.
        layoutParams.height= OtherUtils.getShieldingHeight(mContext)-DensityUtil.dip2px(mContext,75f);
        idLlMember.setLayoutParams(layoutParams);
        holder.setText(R.id.id_tv_member_name,title);
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        // The count is fixed at one regardless of the data, so getView only runs for position 0
        // and never reads the list.
        return 1;
    }
}
