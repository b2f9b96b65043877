/*
 * Shows a single fixed-size placeholder row and ignores the supplied list; its container is
 * centered and sized in code.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class ReportNullAdapter extends CommonAdapter {

    public ReportNullAdapter(Activity mContext, List mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.report_null,position);
        LinearLayout ll_report = (LinearLayout) holder.getView(R.id.id_ll_report);
        // The cast requires id_ll_report to sit inside a LinearLayout. Width comes from
        // OtherUtils.getShieldingWidth, and height is DensityUtil.dp2px of 150.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_report.getLayoutParams();
        layoutParams.width = OtherUtils.getShieldingWidth(mContext);
        layoutParams.height = DensityUtil.dp2px(mContext,150);
        layoutParams.gravity = Gravity.CENTER;
        ll_report.setLayoutParams(layoutParams);
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
