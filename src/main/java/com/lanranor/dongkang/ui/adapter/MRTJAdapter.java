/*
 * Builds rows for a list of nutrition items: a title, a summary and a rounded image. Each row
 * shows a divider below it except the last one. The inherited mContext and mDatas, set through the
 * superclass constructor, supply the context and the items.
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
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class MRTJAdapter extends CommonAdapter<ClassCourseInfo.BodyBean.YYKXBean>{
    public MRTJAdapter(Activity activity, List<ClassCourseInfo.BodyBean.YYKXBean> objs) {
        super(activity, objs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.yykx_list_item, position);
        final ClassCourseInfo.BodyBean.YYKXBean yykxBean = mDatas.get(position);
        // Both branches set visibility, so a recycled row cannot keep a hidden divider after it
        // moves off the last position.
        if (position == mDatas.size() - 1) {
            holder.getView(R.id.line_view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line_view).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_nutrition_title, yykxBean.title);
        // Appending an empty string turns a null zy into the text "null" instead of passing null
        // to setText.
        holder.setText(R.id.tv_nutrition_content, yykxBean.zy + "");
        ImageView smallImg = (ImageView) holder.getView(R.id.iv_nutrition);
        // The same concatenation hands the literal "null" to the image loader when img is null.
        ImageUtil.showRoundedImage(smallImg, yykxBean.img + "");
        return holder.getConvertView();
    }
}
