/*
 * Placeholder adapter for empty data. It always reports one row, whatever list it was given, and
 * fills that row with common_null_item, showing the title passed in. The row's width comes from
 * OtherUtils.getShieldingWidth and its height from getShieldingHeight less 220dp.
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
 * 空数据适配器
 */

public class CommonNullAdapter extends CommonAdapter {
    /**
     * Stays null when the adapter is built with the two-argument constructor.
     */
    private String title;

    public CommonNullAdapter(Activity context, List mDatas) {
        super(context, mDatas);
    }

    public CommonNullAdapter(Activity context, List mDatas, String title) {
        super(context, mDatas);
        this.title = title;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.common_null_item, position);
        LinearLayout linearLayout = commonViewHolder.getView(R.id.id_ll_question);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();

        layoutParams.width = OtherUtils.getShieldingWidth(mContext);

        // dip2px here comes from com.hyphenate.util.DensityUtil. Example: a value of 1920 px at
        // density 3 loses 660 px for the 220dp, leaving 1260 px.
        layoutParams.height = OtherUtils.getShieldingHeight(mContext) - DensityUtil.dip2px(mContext, 220);

        linearLayout.setLayoutParams(layoutParams);

        commonViewHolder.setText(R.id.id_tv_member_name, title);
        return commonViewHolder.getConvertView();
    }
}
