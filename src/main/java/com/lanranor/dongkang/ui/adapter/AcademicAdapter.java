/*
 * Binds each LearningInfo.BodyBean to a course row in a list, using CommonViewHolder to reuse row
 * views. A row shows the date, name, lecturer and time range. The first row gets extra top
 * spacing. When the adapter is built for the user's own classes, the row also shows an attendance
 * indicator whose icon, text and colour follow signStatus.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.LearningInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class AcademicAdapter extends CommonAdapter<LearningInfo.BodyBean> {
    /**
     * Stays false with the two-argument constructor, which keeps the attendance section hidden.
     */
    private boolean isMyClass;
    private int type;

    public AcademicAdapter(Activity context, List<LearningInfo.BodyBean> mDatas) {
        super(context, mDatas);

    }

    public AcademicAdapter(Activity context, List<LearningInfo.BodyBean> mDatas, Boolean isMyClass) {
        super(context, mDatas);
        // Unboxes the Boolean argument, so passing null throws NullPointerException.
        this.isMyClass = isMyClass;

    }

    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        // The holder reuses a recycled row view when one is given. Every property set below must
        // therefore be set on every path, or an old row's state shows through.
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, view, viewGroup, R.layout.list_class_course_item, postion);

        // dateTime, startTime and endTime may be null or empty; both are shown as an empty value.
        LearningInfo.BodyBean bodyBean = mDatas.get(postion);
        //开课时间
        holder.setText(R.id.id_tv_class_time, bodyBean.dateTime == null ? "" : bodyBean.dateTime);
        //课程名称
        holder.setText(R.id.id_tv_class_name, bodyBean.name + "");
        //授课老师
        holder.setText(R.id.id_tv_lecturer, "讲师：" + bodyBean.trueName);
        //时间段
        holder.setText(R.id.id_tv_period_time, "时间：" + (bodyBean.startTime == null ? "" : bodyBean.startTime) + "~" + (bodyBean.endTime == null ? "" : bodyBean.endTime));

        RelativeLayout idRlClass = (RelativeLayout) holder.getView(R.id.id_rl_class);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) idRlClass.getLayoutParams();

        // The else branch resets the margin, because a recycled first row would otherwise keep its
        // 10dp top margin in another position.
        if (postion == 0) {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 10);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 0);
        }
        idRlClass.setLayoutParams(layoutParams);
        LinearLayout ll_ttendance = (LinearLayout) holder.getView(R.id.ll_ttendance);
        if (isMyClass) {
            ll_ttendance.setVisibility(View.VISIBLE);
        } else {
            ll_ttendance.setVisibility(View.GONE);
        }
        ImageView im = (ImageView) holder.getView(R.id.id_iv_attendance);
        TextView tv = (TextView) holder.getView(R.id.id_tv_attendance);
        String signStatus = bodyBean.signStatus;

        //已出勤1 未出勤0 请假2  -1没签到功能 (状态不同显示也不同，颜色也不同)
        if ("-1".equals(signStatus)) {
            // "-1" hides the section with INVISIBLE rather than GONE, so it still takes its space,
            // and it overrides the VISIBLE set just above for my-class lists.
            holder.getView(R.id.ll_ttendance).setVisibility(View.INVISIBLE);
        } else if ("0".equals(signStatus)) {
            setAttendStatus(im, tv, R.drawable.weichuqin, "未出勤", Color.parseColor("#e60013"));
        } else if ("1".equals(signStatus)) {
            setAttendStatus(im, tv, R.drawable.yichuqin, "已出勤", Color.parseColor("#85c942"));
        } else if ("2".equals(signStatus)) {
            setAttendStatus(im, tv, R.drawable.qingjia, "已请假", Color.parseColor("#efd526"));
        } else {
            // Any status other than -1, 0, 1 or 2 clears the icon and text, so a reused row does
            // not show the previous item's status.
            im.setImageDrawable(null);
            tv.setText("");
        }
        return holder.getConvertView();
    }

    /**
     * 设置考勤状态
     *
     * @param im       图片
     * @param tv       文字
     * @param drawable 图片资源
     * @param context  状态文字
     * @param color    文字颜色
     */
    private void setAttendStatus(ImageView im, TextView tv, int drawable, String context, int color) {
        // Sets the icon, the label and the label colour together, so the three always match one
        // status.
        im.setImageResource(drawable);
        tv.setText(context);
        tv.setTextColor(color);
    }
}
