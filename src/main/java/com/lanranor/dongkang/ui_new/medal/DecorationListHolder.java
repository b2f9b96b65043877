/*
 * Binds one medal entry to a cell of the recycle_item_decoration_page layout: the constructor
 * looks up the icon and status views once, and setData restyles them for each entry it is given.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyMedalListInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

public class DecorationListHolder extends BaseViewHolder<MyMedalListInfo.DataBean> {

    ImageView im_icon;
    TextView tv_status;


    public DecorationListHolder(ViewGroup parent) {
        super(parent, R.layout.recycle_item_decoration_page);

        im_icon = $(R.id.im_icon);
        tv_status = $(R.id.tv_status);

    }


    @Override
    public void setData(MyMedalListInfo.DataBean dataBean) {
        super.setData(dataBean);
        // Only status 1 gets the earned label and main-color styling; every other value, including
        // 0, gets the challenge label and orange styling.
        if (dataBean.status == 1) {
            tv_status.setText("已获得");
            tv_status.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_status.setBackgroundResource(R.drawable.shape_btn_main_20_banyuan);
        } else {
            tv_status.setText("可挑战");
            tv_status.setTextColor(OtherUtils.getColor(R.color.char_ff7000));
            tv_status.setBackgroundResource(R.drawable.shape_btn_char_fac35a_20_banyuan);
        }

        ImageUtil.show_no_img(im_icon, dataBean.hAccessoryUrl);



    }
}
