/*
 * Adapts a list of SubjectInfo.Objs for an AdapterView. getView inflates item_subject2 only when
 * no recycled view is passed in. It keeps the looked-up child views in a ViewHolder stored as the
 * view's tag. It then sizes the image to the usable width at a 16:9 ratio before loading it and
 * filling the title and summary text.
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
import com.lanranor.dongkang.info.SubjectInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;

public class SubjectAdaper2 extends BaseAdapter {
    ArrayList<SubjectInfo.Objs> objs;
    Activity mActivity;

    public SubjectAdaper2(ArrayList<SubjectInfo.Objs> objs, Activity mActivity) {
        this.mActivity = mActivity;
        this.objs = objs;
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public SubjectInfo.Objs getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SubjectInfo.Objs course = objs.get(position);
        if (view == null) {
            view = View.inflate(App.getContext(), R.layout.item_subject2, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(view);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The image width is the width from OtherUtils.getShieldingWidth minus 16dp on each side,
        // and the height is 9/16 of that, truncated by integer division. For example, a 1000px
        // width gives 9000/16 = 562px.
        int mWidth = (OtherUtils.getShieldingWidth(mActivity)
                - DensityUtil.dp2px(mActivity, 16) * 2);
        lp.width = mWidth;
        lp.height = mWidth * 9 / 16;
        holder.sub_im.setLayoutParams(lp);

        // Logs the image URL of each row before it is loaded.
        LogUtil.e("家人福利图片", course.img);
        ImageUtil.show(holder.sub_im, course.img);
        holder.sub_title.setText(course.title);
        holder.sub_intro.setText(course.zy);
        return view;
    }

    public static class ViewHolder {
        /**
         * The first call for a freshly inflated view creates the holder and stores it in the tag.
         * Later calls on the recycled view reuse it, so findViewById runs once per inflated view.
         * This requires that nothing else writes to this view's tag.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }

        private ViewHolder(View view) {
            this.sub_im = view.findViewById(R.id.sub_im);
            this.sub_title = view.findViewById(R.id.sub_title);
            this.sub_intro = view.findViewById(R.id.sub_intro);
        }

        ImageView sub_im;
        TextView sub_title;
        TextView sub_intro;

    }
}
