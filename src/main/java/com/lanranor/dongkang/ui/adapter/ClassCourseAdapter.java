/*
 * Binds class sessions to list_class_course_item rows: date, course name, lecturer, start and end
 * time, and an attendance icon and label chosen from signStatus. The first row gets a 10dp top
 * margin and all other rows get 0.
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

public class ClassCourseAdapter extends CommonAdapter<LearningInfo.BodyBean> {

    private LinearLayout ll_ttendance;

    public ClassCourseAdapter(Activity context, List<LearningInfo.BodyBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_class_course_item, position);
        LearningInfo.BodyBean learningInfo = mDatas.get(position);

        // dateTime, startTime and endTime may be null or empty; both are shown as an empty value.
        commonViewHolder.setText(R.id.id_tv_class_time, learningInfo.dateTime == null ? "" : learningInfo.dateTime);
        commonViewHolder.setText(R.id.id_tv_class_name, "" + learningInfo.name);
        commonViewHolder.setText(R.id.id_tv_lecturer, "讲师：" + learningInfo.trueName);
        // Example: startTime "09:00" with a null endTime shows "时间：09:00~".
        commonViewHolder.setText(R.id.id_tv_period_time, "时间：" + (learningInfo.startTime == null ? "" : learningInfo.startTime) + "~" + (learningInfo.endTime == null ? "" : learningInfo.endTime));

        RelativeLayout relativeLayout = commonViewHolder.getView(R.id.id_rl_class);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // The margin is set in both branches because rows are recycled. A row first bound at
        // position 0 would otherwise keep its 10dp at a later position.
        if (position == 0) {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 10);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 0);
        }
        relativeLayout.setLayoutParams(layoutParams);
        ImageView idIvAttendance = commonViewHolder.getView(R.id.id_iv_attendance);
        TextView textView = commonViewHolder.getView(R.id.id_tv_attendance);
        String signStatus = learningInfo.signStatus;

        // "-1" hides the attendance block. "0", "1" and "2" set the icon, label and colour. Any
        // other value clears the icon and label.
        commonViewHolder.getView(R.id.ll_ttendance).setVisibility(View.VISIBLE);
        if("-1".equals(signStatus)){
            commonViewHolder.getView(R.id.ll_ttendance).setVisibility(View.INVISIBLE);
        }else  if("0".equals(signStatus)){
            setAttendStatus(idIvAttendance, textView, R.drawable.weichuqin, "未出勤", Color.parseColor("#e60013"));
        }else if("1".equals(signStatus)){
            setAttendStatus(idIvAttendance, textView, R.drawable.yichuqin, "已出勤", Color.parseColor("#85c942"));
        }else if("2".equals(signStatus)){
            setAttendStatus(idIvAttendance, textView, R.drawable.qingjia, "已请假", Color.parseColor("#efd526"));
        }else{
            idIvAttendance.setImageDrawable(null);
            textView.setText("");
        }


        return commonViewHolder.getConvertView();
    }

    //设置签到状态
    private void setAttendStatus(ImageView ima, TextView tv, int image, String content, int color) {
        // Icon, label and colour are written together, so a row rebound with a different status
        // has all three replaced.
        ima.setImageResource(image);
        tv.setText(content);
        tv.setTextColor(color);
    }
}
