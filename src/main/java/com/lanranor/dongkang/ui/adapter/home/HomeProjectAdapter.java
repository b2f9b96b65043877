/*
 * Binds home-page indicator tiles laid out three to a row, each showing a rounded image and its
 * title. setLayoutParams sizes every tile to a third of the screen width minus 40dp of margins, at
 * a fixed 77dp height, and sets margins by position. Every position divisible by 3 starts a row
 * with a 15dp left margin, position 5 closes the second row with an extra 15dp right margin, and
 * the rest get 5dp on the left.
 */
package com.lanranor.dongkang.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.HomeInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

/**
 * 首页整体指标
 */

public class HomeProjectAdapter extends CommonRecyclerViewAdapter<HomeInfo.HealthExamBean.HealthExamListSingleBean> {
    public HomeProjectAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View initView(int position) {
        mView = View.inflate(mContext, R.layout.recycle_project_item, null);
        return mView;
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        HomeInfo.HealthExamBean.HealthExamListSingleBean physicalInfo = mDatas.get(position);
        setLayoutParams(holder, position);

        ImageUtil.showRoundedImage1((ImageView) holder.getView(R.id.id_iv_py_bg), physicalInfo.images,16);

        holder.setText(R.id.id_tv_projectName, physicalInfo.title);
    }

    private void setLayoutParams(CommonRecyclerViewHolder holder, int position) {
        FrameLayout physicalLayout = (FrameLayout) holder.getView(R.id.id_fl_project);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) physicalLayout.getLayoutParams();

        // Example: a 1080px screen at density 3 makes 40dp equal to 120px, so each tile is (1080 −
        // 120) / 3 = 320px. In the row 3–5, margins of 15 + 5 + 5 + 15 dp use the 120px exactly.
        double itemWidth = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 40)) / 3.0;
        params.width = (int) itemWidth;
        params.height = DensityUtil.dp2px(mContext, 77);

        // The divisibility test comes first, but 5 is not divisible by 3, so position 5 still
        // reaches its own branch.
        if (position % 3 == 0) {
            params.leftMargin = DensityUtil.dp2px(mContext, 15);
            params.rightMargin = 0;
        } else if (position == 5) {
            params.leftMargin = DensityUtil.dp2px(mContext, 5);
            params.rightMargin = DensityUtil.dp2px(mContext, 15);
        } else {
            params.leftMargin = DensityUtil.dp2px(mContext, 5);
            params.rightMargin = 0;
        }
        physicalLayout.setLayoutParams(params);
    }
}
