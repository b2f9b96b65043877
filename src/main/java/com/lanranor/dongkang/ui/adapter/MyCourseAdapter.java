/*
 * Binds course entries into a two-column list and sizes each cell from the screen width. Each
 * getView call gets a recycled or new course_recycle_item row from CommonViewHolder and gives the
 * container, title and image the same computed width. It then hides the study-time label and fills
 * the learner count, title and rounded image from the bean at that position.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MyCourseInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * 课程列表页面
 *
 */

public class MyCourseAdapter extends CommonAdapter<MyCourseInfo.ObjsBean> {

    public MyCourseAdapter(Activity context, List<MyCourseInfo.ObjsBean> objsBeen) {
        super(context, objsBeen);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.course_recycle_item, position);

        MyCourseInfo.ObjsBean objsBean = mDatas.get(position);

        ImageView imageView = holder.getView(R.id.id_iv_course);
        RelativeLayout relativeLayout = holder.getView(R.id.rl_course);
        TextView textView = holder.getView(R.id.id_tv_coursename);

        // The cast assumes rl_course sits directly inside a LinearLayout in the item layout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        // Takes 52dp of spacing off the screen width and halves the rest. For example, on a 1080px
        // screen where 52dp converts to 156px, each cell is (1080 - 156) / 2 = 462px.
        int itemWidth = (w - DensityUtil.dip2px(mContext, 52)) / 2;
        layoutParams.width = itemWidth;
        // Height keeps a 16:9 ratio with integer division, so a 462px width gives 462 * 9 / 16 =
        // 259px.
        layoutParams.height = itemWidth * 9 / 16;
        relativeLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = textView.getLayoutParams();
        layoutParams1.width = itemWidth;
        textView.setLayoutParams(layoutParams1);


        ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
        layoutParams2.width = itemWidth;
        imageView.setLayoutParams(layoutParams2);


        // INVISIBLE keeps the label's space in the layout, unlike GONE.
        holder.getView(R.id.tv_study_time).setVisibility(View.INVISIBLE);

        holder.setText(R.id.tv_study_num, objsBean.paynum + "人在学习");
        // Appending "" turns a null title or image path into the text "null" rather than passing
        // null on.
        textView.setText(objsBean.title + "");
        ImageUtil.showRoundedImage(imageView, objsBean.img + "");
        return holder.getConvertView();
    }
}
