/*
 * Holds the views of one recommended-plan row and switches that row between a running countdown
 * and an expired notice. The constructor finds every child view once, after which an adapter binds
 * data straight through the public fields. Calling refreshTime with the remaining time then picks
 * what is shown. A positive time shows the countdown layer and starts the countdown. Zero or less
 * hides that layer, shows the expired text, stops the countdown and shows it as all zeros.
 */
package com.lanranor.dongkang.ui.adapter.scheme_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.view.countdownView.CountdownView;

/**
 * 说明：推荐方案列表的ViewHolder
 */
public class PlanViewHolder extends RecyclerView.ViewHolder{
    /**
     * The cast is unchecked, so a view of the wrong type fails with a ClassCastException at the
     * caller's assignment, not inside this method.
     */
    public <T> T $(View parent, int viewId) {
        return (T) parent.findViewById(viewId);
    }

    public ImageView id_iv_plan_photo;        //发送方案人头像
    public final TextView id_tv_uname;        //姓名
    public final TextView id_tv_honor;       //荣誉
    public final TextView id_tv_hname;       //方案名字
    public ImageView id_iv_plan_bg;    //方案图片
    public final CountdownView id_cdv;       //倒计时控件
    public final LinearLayout id_ll_time;    //倒计时显示层
    public final TextView id_tv_end;         //过期提示

    public PlanViewHolder(View itemView) {
        super(itemView);
        id_iv_plan_photo= $(itemView,R.id.id_iv_plan_photo);
        id_tv_uname = $(itemView,R.id.id_tv_uname);
        id_tv_honor = $(itemView,R.id.id_tv_honor);
        id_tv_hname = $(itemView,R.id.id_tv_hname);
        id_iv_plan_bg = $(itemView,R.id.id_iv_plan_bg);
        id_cdv = $(itemView,R.id.id_cdv);
        id_ll_time = $(itemView,R.id.id_ll_time);
        id_tv_end = $(itemView,R.id.id_tv_end);
    }

    /**
     * 刷新倒计时
     * @param deadTime  倒计时时间
     */
    public void refreshTime(long deadTime) {
        // Zero counts as expired, so only a strictly positive time starts the countdown.
        if (deadTime > 0) {
            id_ll_time.setVisibility(View.VISIBLE);
            id_tv_end.setVisibility(View.GONE);
            id_cdv.start(deadTime);
        } else {
            id_ll_time.setVisibility(View.GONE);
            id_tv_end.setVisibility(View.VISIBLE);
            // Stopping first halts any countdown left running from an earlier bind of this reused
            // holder, before the digits are forced to zero.
            id_cdv.stop();
            id_cdv.allShowZero();
        }
    }
}
