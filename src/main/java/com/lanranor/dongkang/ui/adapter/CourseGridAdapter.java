/*
 * Shows each course as a rounded image sized from the screen width, while the shared base adapter
 * supplies the context, the data list and view recycling through CommonViewHolder.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassCourseInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * 课程Adapter
 */
public class CourseGridAdapter extends CommonAdapter<ClassCourseInfo.BodyBean.EnListBean> {
    public CourseGridAdapter(Activity context, List<ClassCourseInfo.BodyBean.EnListBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.course_grid_item, position);
        ClassCourseInfo.BodyBean.EnListBean enListBean = mDatas.get(position);

        ImageView id_iv_course = holder.getView(R.id.id_iv_course);
        ViewGroup.LayoutParams params = id_iv_course.getLayoutParams();
        // The width is half of the screen width after a 55 dp allowance, and the height is a third
        // of that. For example, a 1080 px screen at density 3 loses 165 px, giving a width of
        // (1080 - 165) / 2 = 457 px and a height of 152 px with integer division.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels - (DensityUtil.dp2px(mContext, 55))) / 2;
        params.width = width;
        params.height = width * 1 / 3;
        id_iv_course.setLayoutParams(params);
        // Appending an empty string turns a null img into the text "null" instead of passing null.
        ImageUtil.showRoundedImage(id_iv_course, enListBean.img + "");
        return holder.getConvertView();
    }
}
