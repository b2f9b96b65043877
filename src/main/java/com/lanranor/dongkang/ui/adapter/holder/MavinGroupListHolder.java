/*
 * Binds one team entry in a list (name, member count with its label, intro) and sets the card's
 * margins so the last entry gets extra bottom space. The total item count is passed in at
 * construction and compared with the data position on each bind.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MavinHomeInfo;
import com.lanranor.dongkang.utils.DensityUtil;

public class MavinGroupListHolder extends BaseViewHolder<MavinHomeInfo.TeamBean> {
    private final TextView id_tv_group_name;
    private final TextView id_tv_member_num;
    private final TextView tv_group_sign;
    private final LinearLayout id_ll_group;
    private final int allDatas;
    private Context mContext;

    public MavinGroupListHolder(Context context, View itemView, int size) {
        super(itemView);
        // The count is fixed here and is not refreshed on later binds.
        this.allDatas = size;
        mContext = context;
        id_tv_group_name = (TextView) itemView.findViewById(R.id.id_tv_group_name);
        id_tv_member_num = (TextView) itemView.findViewById(R.id.id_tv_member_num);
        tv_group_sign = (TextView) itemView.findViewById(R.id.tv_group_sign);
        id_ll_group = (LinearLayout) itemView.findViewById(R.id.id_ll_group);
    }

    @Override
    public void setData(MavinHomeInfo.TeamBean bean) {
        id_tv_group_name.setText(bean.tName);
        id_tv_member_num.setText("会员：" + bean.teamNum);
        tv_group_sign.setText(bean.intro);
        int position = getDataPosition();
        // All four margins are set on every bind, because a recycled holder may still carry the
        // 32dp bottom margin of the last row.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) id_ll_group.getLayoutParams();
        params.leftMargin = DensityUtil.dp2px(mContext, 16);
        params.rightMargin = DensityUtil.dp2px(mContext, 16);
        params.topMargin = DensityUtil.dp2px(mContext, 10);
        // With size 5, position 4 gets 32dp below it and positions 0 to 3 get 0. Left and right
        // stay at 16dp and top at 10dp for every row.
        if (position == allDatas - 1) {
            params.bottomMargin = DensityUtil.dp2px(mContext, 32);
        } else {
            params.bottomMargin = DensityUtil.dp2px(mContext, 0);
        }
        // Setting the params back makes the view apply the new margins.
        id_ll_group.setLayoutParams(params);
    }
}
