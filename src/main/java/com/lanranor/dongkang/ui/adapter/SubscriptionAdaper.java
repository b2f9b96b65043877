/*
 * Adapts the body list of a SubscriptionListInfo directly, one row per BodyBean, using the
 * item_details_course layout. Recycled views keep their child lookups in a tag-stored ViewHolder.
 * Each row centers a 16:9 image sized to the usable width, loads it, and sets the title and
 * summary text.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SubscriptionListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

public class SubscriptionAdaper extends BaseAdapter {
    SubscriptionListInfo courseInfo;
    Activity mActivity;

    public SubscriptionAdaper(SubscriptionListInfo courseInfo, Activity mActivity) {
        this.courseInfo = courseInfo;
        this.mActivity=mActivity;
    }
    @Override
    public int getCount() {

        // The row count is the size of body itself, so courseInfo and its body must be non-null
        // before the list asks for rows.
        return courseInfo.body.size();
    }

    @Override
    public SubscriptionListInfo.BodyBean getItem(int position) {
        return courseInfo.body.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        SubscriptionListInfo.BodyBean course=courseInfo.body.get(position);
        if(view==null){
            view=View.inflate(App.getContext(), R.layout.item_details_course,null);
        }
        ViewHolder holder=ViewHolder.getViewHolder(view);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Width is the width from OtherUtils.getShieldingWidth minus 17dp per side, and height is
        // 9/16 of it. For example, at a density of 3, 17dp is 51px, so 1080px gives 1080 − 102 =
        // 978px wide and 978*9/16 = 550px high. CENTER_IN_PARENT keeps the image centered in its
        // RelativeLayout.
        int mWidth = (OtherUtils.getShieldingWidth(mActivity)
                - DensityUtil.dp2px(mActivity, 17) * 2);
        lp.width = mWidth;
        lp.height = mWidth * 9 / 16;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.img_cou.setLayoutParams(lp);

        ImageUtil.show(holder.img_cou,course.img);
        holder.tv_name.setText(course.title);

        holder.tv_zy.setText(course.zy);

        return view;
    }

    public static class ViewHolder {
        /**
         * Reuses the holder stored in the view's tag, building and attaching one only on a view's
         * first pass.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if(holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }

        private ViewHolder(View view) {
            this.img_cou = view.findViewById(R.id.img_cou);
            tv_name = view.findViewById(R.id.tv_name);
            tv_state = view.findViewById(R.id.tv_state);
            tv_zy = view.findViewById(R.id.tv_zy);
        }

        ImageView img_cou;
        TextView tv_name,tv_state,tv_zy;



    }
}
