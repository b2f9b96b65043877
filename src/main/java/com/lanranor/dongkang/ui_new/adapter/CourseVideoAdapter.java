/*
 * Binds video course entries into list rows, each with a rounded cover image plus title, view
 * count and duration text. Row reuse and view lookup come from CommonViewHolder.getHolder with the
 * course_video_list_item layout, and the data list mDatas is handed to CommonAdapter through the
 * constructor.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CourseVideoInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class CourseVideoAdapter extends CommonAdapter<CourseVideoInfo.VideoCourseBean>{

    public CourseVideoAdapter(Activity cxt, List<CourseVideoInfo.VideoCourseBean> mDatas) {
        super(cxt, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.course_video_list_item, position);
        CourseVideoInfo.VideoCourseBean videoCourseBean = mDatas.get(position);

        // The 4dp corner radius goes through DensityUtil.dp2px so the rounding is passed in pixels
        // for the current screen.
        ImageUtil.showRoundedImage1((ImageView) holder.getView(R.id.iv_course),videoCourseBean.image,DensityUtil.dp2px(mContext,4));

        holder.setText(R.id.tv_course_title,videoCourseBean.name);
        // viewingNum and lengthOfTime are shown as they arrive, with no formatting or units added
        // here.
        holder.setText(R.id.tv_course_play_amount,videoCourseBean.viewingNum);
        holder.setText(R.id.tv_course_play_time,videoCourseBean.lengthOfTime);
        return holder.getConvertView();
    }
}
