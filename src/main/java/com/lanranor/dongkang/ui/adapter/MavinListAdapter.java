/*
 * Binds MavinHomeInfo.TeamBean entries to mavin_list_item rows showing the team name and intro.
 * Each row gets a 10dp top margin, and the last row also gets extra bottom space.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MavinHomeInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class MavinListAdapter extends CommonAdapter<MavinHomeInfo.TeamBean> {
    public MavinListAdapter(Activity mContext, List<MavinHomeInfo.TeamBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.mavin_list_item, position);
        MavinHomeInfo.TeamBean teamBean = mDatas.get(position);
        holder.setText(R.id.id_tv_group_name, teamBean.tName);
        holder.setText(R.id.tv_group_sign, teamBean.intro);
        LinearLayout id_ll_group = holder.getView(R.id.id_ll_group);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_ll_group.getLayoutParams();
        // Every row gets a 10dp top margin. Only the last row gets 32dp at the bottom; for
        // example, with 5 items only position 4 does. Other rows are set to 0 because a recycled
        // row may have been the last one before.
        layoutParams.topMargin = DensityUtil.dp2px(mContext, 10);
        if (position == mDatas.size() - 1) {
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 32);
        } else {
            layoutParams.bottomMargin = 0;
        }
        id_ll_group.setLayoutParams(layoutParams);
        return holder.getConvertView();
    }
}
