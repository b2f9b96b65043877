/*
 * Shows a single placeholder row whatever the list holds, sized to the width from
 * OtherUtils.getShieldingWidth and to the height from OtherUtils.getShieldingHeight less 70dp,
 * with the optional title shown in its member-name text.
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

public class PlanNullAdapter extends CommonAdapter {

    private String title;

    public PlanNullAdapter(Activity activity, List lists) {
        super(activity, lists);
    }

    /**
     * The title appears in the row; the two-argument constructor leaves it null.
     */
    public PlanNullAdapter(Activity activity, List lists, String title) {
        super(activity, lists);
        this.title = title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.plan_null_item, position);

        LinearLayout llPlan = (LinearLayout) holder.getView(R.id.id_ll_plan);
        // The cast needs llPlan's parent in plan_null_item to be a RelativeLayout; any other
        // parent type makes it throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llPlan.getLayoutParams();
        layoutParams.width = OtherUtils.getShieldingWidth(mContext);
        layoutParams.height = OtherUtils.getShieldingHeight(mContext) - DensityUtil.dip2px(mContext, 70);
        llPlan.setLayoutParams(layoutParams);

        holder.setText(R.id.id_tv_member_name, title);
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        // Fixed at one so the placeholder is shown even when the list passed in is empty.
        return 1;
    }
}
