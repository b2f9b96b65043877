/*
 * Fills a list with one placeholder row for when there are no posts. The row is sized from
 * OtherUtils' shielding width and height, less 80 dp of height, and shows the title given to the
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
 * 动态为空时的Adapter
 */
public class DynamicNullAdapter extends CommonAdapter {

    /**
     * Stays null when the two-argument constructor is used, and setText then receives null.
     */
    private String title;

    public DynamicNullAdapter(Activity context, List mDatas) {
        super(context, mDatas);
    }

    public DynamicNullAdapter(Activity context, List list, String title) {
        super(context, list);
        this.title = title;
    }

    @Override
    public int getCount() {
        // The row count is always one whatever list is passed, so getView only ever sees position
        // 0.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.dynamic_null_item, position);
        LinearLayout id_ll_dynamic = holder.getView(R.id.id_ll_dynamic);
        // The cast needs the LinearLayout's parent in dynamic_null_item to be a RelativeLayout;
        // any other parent throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) id_ll_dynamic.getLayoutParams();
        params.width = OtherUtils.getShieldingWidth(mContext);
        // Uses the hyphenate library's DensityUtil.dip2px, not the app's own dp2px used by the
        // other adapters.
        params.height =
                OtherUtils.getShieldingHeight(mContext) - DensityUtil.dip2px(mContext, 80);
        id_ll_dynamic.setLayoutParams(params);
        holder.setText(R.id.id_tv_member_name, title);
        return holder.getConvertView();
    }
}
