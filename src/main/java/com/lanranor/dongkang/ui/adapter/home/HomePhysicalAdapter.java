/*
 * Binds home-page health-exam cards, each a fixed 133×128dp frame showing its images field as a
 * rounded image (16 is passed as the rounding value). The margins depend on position. The first
 * card gets a 15dp left margin, the card at position 5 gets 5dp left and 15dp right, and all
 * others get 5dp left. With six cards, this gives a 15dp gap at both ends of the row and 5dp
 * between cards.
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

import java.util.List;

/**
 * 首页体检列表适配器
 */

public class HomePhysicalAdapter extends CommonRecyclerViewAdapter<HomeInfo.HealthExamBean.HealthExamListWholeBean> {

    public HomePhysicalAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View initView(int position) {
        mView = View.inflate(mContext, R.layout.recycle_physical_item, null);
        return mView;
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        HomeInfo.HealthExamBean.HealthExamListWholeBean physicalInfo = mDatas.get(position);
        setLayoutParams(holder, position);

        ImageUtil.showRoundedImage1((ImageView) holder.getView(R.id.id_iv_py_bg), physicalInfo.images,16);
    }

    private void setLayoutParams(CommonRecyclerViewHolder holder, int position) {
        FrameLayout physicalLayout = (FrameLayout) holder.getView(R.id.id_fl_physical);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) physicalLayout.getLayoutParams();
        // dp values are converted to pixels, so the card keeps the same physical size on any
        // screen density.
        params.width = DensityUtil.dp2px(mContext, 133);
        params.height = DensityUtil.dp2px(mContext, 128);

        // Only positions 0 and 5 are treated specially; any card past position 5 gets the
        // middle-card margins.
        if (position == 0) {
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
