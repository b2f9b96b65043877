/*
 * Renders a single placeholder row whatever the data list holds, showing a title inside a panel
 * sized from OtherUtils screen measurements. getView resizes the panel on each bind and writes the
 * title through CommonViewHolder.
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

public class LearnNullAdapter extends CommonAdapter {
    private String title;

    public LearnNullAdapter(Activity context, List datas) {
        super(context, datas);
    }

    /**
     * With the two-argument constructor, title stays null and the row is bound with a null title.
     */
    public LearnNullAdapter(Activity context, List datas, String title) {
        super(context, datas);
        this.title = title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.learn_null_item, position);
        LinearLayout ll_plan = (LinearLayout) holder.getView(R.id.id_ll_plan);
        // The cast requires the parent of id_ll_plan in learn_null_item to be a RelativeLayout.
        // Otherwise a ClassCastException is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_plan.getLayoutParams();
        int value=  OtherUtils.getShieldingWidth(mContext);
        params.width = value;
        // The height leaves out 90dp, converted to pixels with com.hyphenate.util.DensityUtil.
        int heightNum=  OtherUtils.getShieldingHeight(mContext)- DensityUtil.dip2px(mContext, 90);
        params.height = heightNum;
        ll_plan.setLayoutParams(params);
        holder.setText(R.id.id_tv_member_name, title);
        return holder.getConvertView();
    }

    /**
     * Fixed at one so the placeholder shows even when datas is empty. getView never reads datas.
     */
    @Override
    public int getCount() {
        return 1;
    }
}
