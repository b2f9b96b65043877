/*
 * Binds CommonInfo.Objs entries to item_subject2 rows with an image, a title and the zy text. Rows
 * are reused, with child views cached by ViewHolder in each view's tag, and the image is sized on
 * every bind to a fixed aspect ratio before ImageUtil.showkuai loads it.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CommonInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class InformationAdaper extends BaseAdapter {

    /**
     * Kept by reference and must not be null, since getCount reads its size.
     */
    List<CommonInfo.Objs> objs;
    Activity mActivity;

    public InformationAdaper(List<CommonInfo.Objs> objects,Activity mActivity) {
        this.mActivity = mActivity;
        this.objs = objects;
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public CommonInfo.Objs getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommonInfo.Objs info = objs.get(position);
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_subject2, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // The WRAP_CONTENT sizes are overwritten just below, so these params end up carrying only
        // the computed width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int padding = DensityUtil.dp2px(mActivity, 12);
        int width = OtherUtils.getShieldingWidth(mActivity) - padding*2;
        // Width is the value from OtherUtils.getShieldingWidth less 12dp on each side, and height
        // keeps a 335:120 ratio; multiplying before dividing keeps integer precision, so a 670px
        // width gives 670*120/335 = 240px.
        int hight = width * 120 / 335;
        layoutParams.width = width;
        layoutParams.height = hight;
        viewHolder.sub_im.setLayoutParams(layoutParams);
        ImageUtil.showkuai(viewHolder.sub_im,info.img);
        viewHolder.sub_title.setText(info.title);
        viewHolder.sub_intro.setText(info.zy);

        return convertView;
    }



    public  static  class ViewHolder {
        ImageView sub_im;
        TextView sub_title;
        TextView sub_intro;

        private ViewHolder(View view) {
            sub_im = (ImageView) view.findViewById(R.id.sub_im);
            sub_title = (TextView) view.findViewById(R.id.sub_title);
            sub_intro = (TextView) view.findViewById(R.id.sub_intro);

        }

        /**
         * The holder is created and tagged only on the first bind of an inflated view; later binds
         * reuse its cached lookups.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}
