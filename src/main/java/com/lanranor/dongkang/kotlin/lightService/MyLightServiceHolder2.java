/*
 * Fills a row of the user's own light-service list with a status badge derived from the item's
 * flowStatus. Views are found once in the constructor. setData overwrites background, colour and
 * text in every branch, so recycled rows never keep an older status.
 */
package com.lanranor.dongkang.kotlin.lightService;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.LightServiceListInfo;
import com.lanranor.dongkang.utils.OtherUtils;

public class MyLightServiceHolder2 extends BaseViewHolder<LightServiceListInfo.DataBean> {

    TextView tv_info;
    TextView tv_status;
    ImageView im_touxiang;

    public MyLightServiceHolder2(ViewGroup parent) {
        super(parent, R.layout.holder_my_light_service2);
        tv_info = $(R.id.tv_info);

        tv_status = $(R.id.tv_status);

        im_touxiang = $(R.id.im_touxiang);
    }

    @Override
    public void setData(LightServiceListInfo.DataBean data) {
        super.setData(data);
        // These six codes share "进行中" with the main-colour frame. 40 shows "待评价" in the same
        // style.
        if (data.flowStatus == 10
                || data.flowStatus == 12
                || data.flowStatus == 20
                || data.flowStatus == 22
                || data.flowStatus == 24
                || data.flowStatus == 30) {
            tv_status.setBackgroundResource(R.drawable.shape_btn_main_k_banyuan);
            tv_status.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_status.setText("进行中");
        } else if (data.flowStatus == 40) {
            tv_status.setBackgroundResource(R.drawable.shape_btn_main_k_banyuan);
            tv_status.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_status.setText("待评价");
        } else if (data.flowStatus == 50) {
            tv_status.setBackgroundResource(R.drawable.shape_btn_a1_k_banyuan);
            tv_status.setTextColor(OtherUtils.getColor(R.color.char_color1));
            tv_status.setText("已结束");
        } else {
            tv_status.setBackgroundResource(R.drawable.shape_btn_a1_k_banyuan);
            tv_status.setTextColor(OtherUtils.getColor(R.color.char_color1));
            tv_status.setText("待开启");
        }
    }
}
