/*
 * Lays out up to five fixed-size cells in one horizontal row and fills each with a value text and
 * a name text from a MealDetailInfo.CintainBean. Each time a cell is bound, the cell count, the
 * screen width and a 30dp allowance are used to set margins so the cells spread evenly across the
 * row. getItemCount caps the count at five, and setHolderData reads that cap again, so both always
 * agree on how many cells there are.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MealDetailInfo;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class SpeciesAdapter extends BaseRecycleAdapter<MealDetailInfo.CintainBean> {

    /**
     * The number of cells shown, taken from getItemCount() each time a cell is bound.
     */
    private int num;//item的个数

    public SpeciesAdapter(Context mContext, List<MealDetailInfo.CintainBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.recycle_species_item, parent, false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        // The count is read at bind time rather than once in the constructor, so changes to mDatas
        // are seen when cells are bound.
        num = getItemCount();
        LinearLayout llSpecies = holder.getView(R.id.ll_species);
        int screentWidth = ScreenUtil.getScreenWidth(mContext);
        int itemWidth = dp2px(65);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(itemWidth, itemWidth);

        // For a screen 1080px wide at 3px per dp, a cell is 195px and the allowance is 90px; one
        // cell gets margins of (1080-90-195)/2 = 397px on each side, which centers it.
        if (num == 1) {
            //居中
            int margin = (screentWidth - dp2px(30) - itemWidth) / 2;
            layoutParams.setMargins(margin, 0, margin, 0);
        } else {
            // 计算正常间距
            int margin = (screentWidth - dp2px(30) - itemWidth * num) / (num * 2);
            if (position == 0) {//第一项
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = 0;
            } else if (position == num - 1) {//最后一项
                layoutParams.leftMargin = margin * 2;
                layoutParams.rightMargin = margin;
            } else {//中间项
                layoutParams.leftMargin = margin * 2;
                layoutParams.rightMargin = 0;
            }
        }
        llSpecies.setLayoutParams(layoutParams);
        // position is always below the cap of five, so only the first five beans are ever shown.
        MealDetailInfo.CintainBean cintainBean = mDatas.get(position);
        holder.setText(R.id.tv_data_value, cintainBean.value);
        holder.setText(R.id.tv_data_name, cintainBean.key);

    }

    private int dp2px(float value) {
        return DensityUtil.dp2px(mContext, value);
    }

    /**
     * Caps the list at five, so eight beans give 5 cells; a null or empty list gives 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (mDatas != null && !mDatas.isEmpty()) {
            count = mDatas.size() <= 5 ? mDatas.size() : 5;
        }
        return count;
    }
}
