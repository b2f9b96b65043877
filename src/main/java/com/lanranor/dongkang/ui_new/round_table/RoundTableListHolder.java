/*
 * Holds one list row: the constructor inflates the row layout and sizes the banner image to the
 * full screen width at a fixed aspect ratio. setData then fills the image, hot marker, time and
 * three counts from a DataBean.
 */
package com.lanranor.dongkang.ui_new.round_table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.RoundTableListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class RoundTableListHolder extends BaseViewHolder<RoundTableListInfo.DataBean> {
        ImageView im_bj_item;
        TextView tv_pinglun_item;
        TextView tv_zan_item;
        TextView tv_look_item;
        TextView home_class_time;
        ImageView home_class_icon;

        public RoundTableListHolder(ViewGroup itemView) {
            super(itemView, R.layout.holder_round_table);

            im_bj_item = $(R.id.im_bj_item);
            tv_pinglun_item = $(R.id.tv_pinglun_item);
            tv_zan_item = $(R.id.tv_zan_item);
            tv_look_item = $(R.id.tv_look_item);
            home_class_time = $(R.id.home_class_time);
            home_class_icon = $(R.id.home_class_icon);
            // Height is width*128/334 in int arithmetic; multiplying first keeps the ratio from
            // truncating to 0. Example: a 1080 px wide screen gives 138240/334 = 413 px.
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgParams.width = DensityUtil.getScreenWidth(getContext());
            imgParams.height = imgParams.width*128/334;
            im_bj_item.setLayoutParams(imgParams);
        }

    @Override
    public void setData(RoundTableListInfo.DataBean data) {
        super.setData(data);
        // A null item leaves the views showing whatever an earlier binding put there.
        if (data!=null){
            // Corners are rounded by 5 dp, converted to pixels for this device.
            ImageUtil.showRoundedImage3(im_bj_item,data.img, DensityUtil.dp2px(getContext(),5));
            if (data.hot == 1){
                ViewUtils.showViews(View.VISIBLE,home_class_icon);
            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so rows do not shift between
                // hot and other items.
                ViewUtils.showViews(View.INVISIBLE,home_class_icon);
            }
            home_class_time.setText(data.time);
            // Each count is turned into text by string concatenation, with a fixed suffix
            // appended.
            tv_pinglun_item.setText(data.commentNum+"人");
            tv_zan_item.setText(data.zanNum+"人");
            tv_look_item.setText(data.readNum+"人");
        }
    }
}
