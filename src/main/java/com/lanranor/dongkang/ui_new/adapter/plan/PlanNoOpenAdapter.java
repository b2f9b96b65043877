package com.lanranor.dongkang.ui_new.adapter.plan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
 * 方案未读
 */
public class PlanNoOpenAdapter extends BaseRecycleAdapter<ManagePlanInfo.ScheduleListBean> {

    public PlanNoOpenAdapter(Context mContext, List<ManagePlanInfo.ScheduleListBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.manage_plan_item1,parent,false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, final int position) {
        final ManagePlanInfo.ScheduleListBean bean = mDatas.get(position);

        // Margins are set on every bind because a recycled holder may move between the first row
        // and the other rows.
        setPlanParams(position,holder);

        holder.setText(R.id.id_tv_time1,bean.time1);
        holder.setText(R.id.id_tv_time2,bean.time2);

        ImageView id_iv_plan_msg = (ImageView) holder.getView(R.id.id_iv_plan_msg);

        ViewGroup.LayoutParams layoutParams = id_iv_plan_msg.getLayoutParams();
        // The image is screen width minus 143dp, with height at a ratio of 0.4978, truncated. For
        // example, at 1080 px and density 3: 1080 - 429 = 651, and 651 * 0.4978 = 324.
        layoutParams.width = ScreenUtil.getScreenWidth(mContext)- DensityUtil.dp2px(mContext,143);
        layoutParams.height = (int) (layoutParams.width*0.4978);
        id_iv_plan_msg.setLayoutParams(layoutParams);

        // Only types 1 to 4 show an icon and text.
        if (bean.type==1){
            id_iv_plan_msg.setImageResource(R.drawable.weichai_wenjuan);
            holder.setText(R.id.id_tv_msg,bean.mark);
        }else if (bean.type==2){
            id_iv_plan_msg.setImageResource(R.drawable.weichai_fangan);
            holder.setText(R.id.id_tv_msg,bean.mark);
        }else if (bean.type==3){
            id_iv_plan_msg.setImageResource(R.drawable.weichai_xiaoxi);
            holder.setText(R.id.id_tv_msg,bean.mark);
        }else if (bean.type==4) {
            id_iv_plan_msg.setImageResource(R.drawable.weichai_huyin);
            holder.setText(R.id.id_tv_msg,bean.mark);
        }else {
            id_iv_plan_msg.setImageDrawable(null);
            holder.setText(R.id.id_tv_msg,"");
        }

        holder.getView(R.id.id_fl_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("PlanNoOpenAdapter",""+position);
                // Type 5 opens an article using content as its id under the key "artcleId"; the
                // receiving screen reads that spelling. Every other type opens the plan screen.
                if (bean.type==5){
                    Intent intent = new Intent(mContext, InformationDetailActivityNoComment.class);
                    intent.putExtra("artcleId", bean.content);
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, DietaryManagementPlanActivity.class);
                    // Reads the list at click time using the position captured at bind time, not
                    // the bean.
                    intent.putExtra("sid", mDatas.get(position).sid + "");
                    intent.putExtra("from", "unRead");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * First row: 8dp top margin, and the connector line is offset 10dp with a height of 37dp.
     * Other rows: 0 margin and a 47dp line. This keeps offset plus height at 47dp in both cases.
     */
    private void setPlanParams(int position, CommonRecyclerViewHolder holder) {
        LinearLayout id_ll_plan1 = (LinearLayout) holder.getView(R.id.id_ll_plan1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) id_ll_plan1.getLayoutParams();
        if (position==0){
            layoutParams.topMargin = DensityUtil.dp2px(mContext,8);
        }else {
            layoutParams.topMargin = 0;
        }
        id_ll_plan1.setLayoutParams(layoutParams);

        View id_view1 = holder.getView(R.id.id_view1);
        LinearLayout.LayoutParams view1Params = (LinearLayout.LayoutParams) id_view1.getLayoutParams();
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
