/*
 * Binds team cards, each sized from the screen width. Each card shows the team image and, when the
 * team's num is not zero, a line stating how many people are getting blood sugar management, with
 * the number highlighted.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HostedInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class HostedHeadAdapter extends CommonRecyclerViewAdapter<HostedInfo.TeamBean> {

    public HostedHeadAdapter(Context context, List<HostedInfo.TeamBean> list) {
        super(context, list);
    }

    @Override
    public View initView(int viewtype) {
        return View.inflate(mContext, R.layout.hosted_item, null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        RelativeLayout ll = (RelativeLayout) holder.getView(R.id.rl_image_ho);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        // Card width is the screen width minus 30dp, which leaves room for the 15dp margins at the
        // outer ends.
        layoutParams.width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30);

        // Keeps a 690:343 shape using integer math; e.g. a width of 1020px gives 343 * 1020 / 690
        // = 507px, with the remainder dropped.
        layoutParams.height = 343 * layoutParams.width / 690;

        // Only the first card gets a 15dp left margin, and every card has a 15dp right margin, so
        // cards sit 15dp apart and the gap is never doubled.
        if (position == 0){
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 15);
        }else {
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 0);
        }
        layoutParams.rightMargin =  DensityUtil.dp2px(mContext, 15);

        ll.setLayoutParams(layoutParams);

        HostedInfo.TeamBean team = mDatas.get(position);
        ImageUtil.show((ImageView) holder.getView(R.id.shop_image),team.img);
        TextView tv_zj_num = (TextView) holder.getView(R.id.tv_zj_num);
        // A zero count hides the line; the other branch sets VISIBLE again, so the result does not
        // depend on the view's earlier state.
        if (team.num == 0){
            tv_zj_num.setVisibility(View.GONE);
        }else {
            tv_zj_num.setVisibility(View.VISIBLE);
            String s = String.valueOf(team.num);
            String str = "正在为" + s + "人进行血糖管理";
            // The number string s is passed as the part of str to highlight in main_color2.
            tv_zj_num.setText(OtherUtils.getHighlight(str, s, mContext.getResources().getColor(R.color.main_color2)));
        }
    }
}
