/*
 * Shows report image URLs as squares. Each square is a quarter of the screen width left after
 * taking off 100dp, and each has a 10dp right margin.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

/**
 * 报告图片适配器
 */
public class ReportImageAdapter extends BaseRecycleAdapter<String> {
    public ReportImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.report_img_item, parent, false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        ImageView ivReport = (ImageView) holder.getView(R.id.iv_report);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivReport.getLayoutParams();
        // e.g. on a 1080px screen where 100dp is 300px: (1080 - 300) / 4 = 195px; integer division
        // drops any remainder.
        params.width = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 100)) / 4;
        // Height equals width, so the view is square to match showSquare.
        params.height = params.width;
        params.rightMargin = DensityUtil.dp2px(mContext, 10);
        ivReport.setLayoutParams(params);
        ImageUtil.showSquare(ivReport, mDatas.get(position));
    }
}
