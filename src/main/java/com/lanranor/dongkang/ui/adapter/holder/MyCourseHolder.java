/*
 * Binds one course search result into a grid row. It sizes the cover to half of the screen width
 * minus 52dp, at a 16:9 ratio. It shows the title with a fixed suffix and a rounded cover, hides
 * the study count, and opens the course detail screen with the item's ciId when the cover area is
 * tapped.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CoureSearchInfo;
import com.lanranor.dongkang.ui_new.course_video.CourseDetailActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

public class MyCourseHolder extends BaseViewHolder<CoureSearchInfo.ObjsBean> {

    public TextView tv_study_num;
    public TextView id_tv_coursename;
    public ImageView id_iv_course;
    public TextView tv_study_time;
    /**
     * Context passed in by the adapter; used for display metrics, dp conversion and starting the
     * detail activity.
     */
    private Context mContext;
    public RelativeLayout rl_course;

    public MyCourseHolder(View view, Context mContext) {
        super(view);
        this.mContext = mContext;
        id_iv_course = (ImageView) view.findViewById(R.id.id_iv_course);
        rl_course = (RelativeLayout) view.findViewById(R.id.rl_course);
        tv_study_num = (TextView) view.findViewById(R.id.tv_study_num);
        tv_study_time = (TextView) view.findViewById(R.id.tv_study_time);
        id_tv_coursename = (TextView) view.findViewById(R.id.id_tv_coursename);
    }

    @Override
    public void setData(final CoureSearchInfo.ObjsBean data) {


        // Example: on a 1080px-wide screen where dp2px returns 156 for 52dp, width is 924, each
        // tile is 462px wide and 9*462/16 = 259px tall after integer division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_course.getLayoutParams();
        int width = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext, 52.0F);
        layoutParams.width = width / 2;
        layoutParams.height = 9 * layoutParams.width / 16;
        // One params object is applied to both the image and its container, so both end up with
        // the computed size.
        id_iv_course.setLayoutParams(layoutParams);
        rl_course.setLayoutParams(layoutParams);


        id_tv_coursename.setText(data.title + "营养师课程");


        tv_study_num.setVisibility(View.INVISIBLE);


        // Prefixing an empty string turns a null img into the text "null" instead of passing null.
        ImageUtil.showRoundedImage(id_iv_course, "" + data.img);


        rl_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, CourseDetailActivity.class);
                // ciId is sent as a String, built the same way by concatenation.
                intent.putExtra("ciId",""+data.ciId);
                mContext.startActivity(intent);
            }
        });
    }
}
