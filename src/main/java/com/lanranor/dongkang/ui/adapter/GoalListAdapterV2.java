/*
 * Builds `ListView`-style goal cards. Each card shows the goal content, its deadline and a rounded
 * background image. `getView` reuses a holder, sizes the card from the screen width, and gives
 * only the first card a top margin.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GoalInfoV2;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class GoalListAdapterV2 extends CommonAdapter<GoalInfoV2.PurposeBean> {

    private String from;

    public GoalListAdapterV2(Activity ctx, List<GoalInfoV2.PurposeBean> datas, String from) {
        super(ctx, datas);
        this.from=from;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses `convertView` through the common holder; the view returned is this holder's
        // convert view.
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext,
                convertView, parent, R.layout.goal_item_list,
                position);

        GoalInfoV2.PurposeBean puposeBean=mDatas.get(position);

        viewHolder.setText(R.id.id_tv_goal_content,puposeBean.content);
        viewHolder.setText(R.id.id_tv_goal_time,"目标期限："+puposeBean.endTime);
        ImageView ivBackgroud=(ImageView) viewHolder.getView(R.id.id_iv_goal_bg);
        RelativeLayout rlGoal=(RelativeLayout)viewHolder.getView(R.id.id_rl_goal);

        // Assumes the card's parent is a `LinearLayout`, since the cast requires those params.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)rlGoal.getLayoutParams();
        // The card is the screen width minus 32dp, and its height is a third of the screen width.
        // For example, a 1080px screen at density 3 gives width 1080 − 96 = 984px and height
        // 360px.
        layoutParams.width=ScreenUtil.getScreenWidth(mContext)-DensityUtil.dp2px(mContext,32);
        layoutParams.height=(ScreenUtil.getScreenWidth(mContext)/3);

        // Only the first row gets a 10dp top margin. Other rows set it back to 0, so a reused
        // first-row view does not keep the gap.
        if(position==0){
            layoutParams.topMargin=DensityUtil.dp2px(mContext,10);
        }else{
            layoutParams.topMargin=DensityUtil.dp2px(mContext,0);
        }

        rlGoal.setLayoutParams(layoutParams);

        // Loads the item's image into the background view with rounded corners.
        ImageUtil.showRoundedImage2(ivBackgroud,puposeBean.imageUrl);

        return viewHolder.getConvertView();
    }
}
