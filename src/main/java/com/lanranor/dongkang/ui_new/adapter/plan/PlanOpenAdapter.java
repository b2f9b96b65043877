/*
 * Binds management-plan schedule entries to manage_plan_item2 rows in a RecyclerView, using the
 * inflater, context and data list held by BaseRecycleAdapter. Each bind first adjusts the row's
 * top spacing, then fills two time texts and a message, sizes the plan card to the screen, picks
 * an icon by type and makes the card open a detail screen. Type 5 opens an article screen with the
 * entry's content as its id. Every other type opens the plan screen with the entry's sid.
 */
package com.lanranor.dongkang.ui_new.adapter.plan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ManagePlanInfo;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivityNoComment;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

/**
 * 管理计划
 */
public class PlanOpenAdapter extends BaseRecycleAdapter<ManagePlanInfo.ScheduleListBean> {
    public PlanOpenAdapter(Context mContext, List<ManagePlanInfo.ScheduleListBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.manage_plan_item2,parent,false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, final int position) {
        final ManagePlanInfo.ScheduleListBean bean = mDatas.get(position);

        // Margins are rewritten on every bind because a recycled row may last have been bound as
        // the first row.
        setPlanParams(position,holder);

        holder.setText(R.id.id_tv_time1,bean.time1);
        holder.setText(R.id.id_tv_time2,bean.time2);
        holder.setText(R.id.id_tv_msg,bean.msg);

        FrameLayout id_fl_plan = (FrameLayout) holder.getView(R.id.id_fl_plan);
        ViewGroup.LayoutParams layoutParams = id_fl_plan.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext)- DensityUtil.dp2px(mContext,143);
        // Example: on a 1080 px screen where 143 dp is 429 px, the card is 651 px wide and
        // (int)(651 * 0.511) = 332 px tall.
        layoutParams.height = (int) (layoutParams.width*0.511);
        id_fl_plan.setLayoutParams(layoutParams);

        ImageView plan_msg = (ImageView) holder.getView(R.id.id_iv_plan_msg);
        // Types other than 1 to 4 show no icon.
        if (bean.type==1){
            plan_msg.setImageResource(R.drawable.yichai_wenjuan);
        }else if (bean.type == 2){
            plan_msg.setImageResource(R.drawable.yichai_fangan);
        }else if (bean.type==3){
            plan_msg.setImageResource(R.drawable.yichai_xiaoxi);
        }else if (bean.type == 4) {
            plan_msg.setImageResource(R.drawable.yichai_huyin);
        }else {
            // Clearing the drawable stops a recycled row from keeping the previous entry's icon.
            plan_msg.setImageDrawable(null);
        }

        holder.getView(R.id.id_fl_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("PlanOpenAdapter",""+position);
                if (bean.type == 5) { //资讯
                    Intent intent = new Intent(mContext, InformationDetailActivityNoComment.class);
                    intent.putExtra("artcleId", bean.content);
                    mContext.startActivity(intent);
                } else { // 其他
                    Intent intent = new Intent(mContext, DietaryManagementPlanActivity.class);
                    // The sid is read from the list at tap time using the bound position, while
                    // the type test uses the entry captured at bind time.
                    intent.putExtra("sid", mDatas.get(position).sid + "");
                    intent.putExtra("from", "unRead");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void setPlanParams(int position, CommonRecyclerViewHolder holder) {
        LinearLayout id_ll_plan2 = (LinearLayout) holder.getView(R.id.id_ll_plan2);
        // The cast requires the parent of id_ll_plan2 to supply margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) id_ll_plan2.getLayoutParams();
        if (position==0){
            layoutParams.topMargin = DensityUtil.dp2px(mContext,8);
        }else {
            layoutParams.topMargin = 0;
        }
        id_ll_plan2.setLayoutParams(layoutParams);

        View id_view1 = holder.getView(R.id.id_view1);
        LinearLayout.LayoutParams view1Params = (LinearLayout.LayoutParams) id_view1.getLayoutParams();
        // The first row's line starts 10 dp lower and is 10 dp shorter, so in both cases it ends
        // 47 dp below the top of its slot: 10 + 37 = 47 and 0 + 47 = 47.
        if (position==0){
            view1Params.topMargin = DensityUtil.dp2px(mContext,10);
            view1Params.height = DensityUtil.dp2px(mContext,37);
        }else {
            view1Params.topMargin = DensityUtil.dp2px(mContext,0);
            view1Params.height = DensityUtil.dp2px(mContext,47);
        }
        id_view1.setLayoutParams(view1Params);
    }
}
