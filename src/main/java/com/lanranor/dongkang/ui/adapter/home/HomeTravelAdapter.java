/*
 * Shows exactly six square travel tiles, three to a row, whatever list is passed in. Each tile
 * loads the same image from imgurl. setLayoutParams sizes each tile to a third of the screen width
 * after 42dp of margins, and makes its height equal to its width. Positions divisible by 3 get a
 * 15dp left margin, position 5 also gets a 15dp right margin, and the others get 6dp on the left.
 */
package com.lanranor.dongkang.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

/**
 * 首页旅行列表适配器，固定显示 6 项
 */

public class HomeTravelAdapter extends CommonRecyclerViewAdapter {
    /**
     * Every tile displays this single image; the data list is not used for images.
     */
    private String imgurl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1509355221005&di=50678a1426bf4d9eabf55645d361ff8d&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimage%2Fc0%253Dshijue1%252C0%252C0%252C294%252C40%2Fsign%3D9c77920db312c8fca0fefe8e946af830%2Fc2cec3fdfc039245387401228d94a4c27c1e25de.jpg";

    public HomeTravelAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View initView(int position) {
        mView = View.inflate(mContext, R.layout.recycle_travel_item, null);
        return mView;
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        setLayoutParams(holder, position);
        holder.showImage(R.id.id_iv_py_bg,imgurl);
    }


    private void setLayoutParams(CommonRecyclerViewHolder holder, int position) {
        FrameLayout travelLayout = (FrameLayout) holder.getView(R.id.id_ll_travel);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) travelLayout.getLayoutParams();

        // Example: a 1080px screen at density 3 makes 42dp equal to 126px, so each tile is (1080 −
        // 126) / 3 = 318px square. For positions 3–5, margins of 15 + 6 + 6 + 15 dp add up to the
        // 126px that was subtracted.
        double itemWidth = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 42)) / 3.0;
        params.width = (int) itemWidth;
        params.height = params.width;

        if (position % 3 == 0) {
            params.leftMargin = DensityUtil.dp2px(mContext, 15);
            params.rightMargin = 0;
        } else if (position == 5) {
            params.leftMargin = DensityUtil.dp2px(mContext, 6);
            params.rightMargin = DensityUtil.dp2px(mContext, 15);
        } else {
            params.leftMargin = DensityUtil.dp2px(mContext, 6);
            params.rightMargin = 0;
        }
        travelLayout.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // A fixed count, so the list's size is ignored, and setData never reads the list, so a
        // short or empty list still yields six tiles.
        return 6;
    }
}
