/*
 * Binds a VIP service entry: its name, its intro text and an icon chosen by wsType.
 */
package com.lanranor.dongkang.kotlin.lightService;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.VipServiceListInfo;

public class VipServiceHolder extends BaseViewHolder<VipServiceListInfo.ObjsBean> {
    ImageView im_icon;
    TextView tv_name;
    TextView tv_info;

    public VipServiceHolder(ViewGroup parent) {
        super(parent, R.layout.holder_vip_service);
        im_icon = $(R.id.im_icon);
        tv_name = $(R.id.tv_name);
        tv_info = $(R.id.tv_info);
    }

    @Override
    public void setData(VipServiceListInfo.ObjsBean data) {
        super.setData(data);
        tv_name.setText(data.name);
        tv_info.setText(data.intro);

        // wsType 8 picks vip_icon_2 and 6 picks vip_icon_1. Every other value falls back to
        // vip_icon_3, so a recycled row always gets a fresh icon.
        if (data.wsType == 8){
            im_icon.setImageResource(R.drawable.vip_icon_2);
        }else if (data.wsType == 6){
            im_icon.setImageResource(R.drawable.vip_icon_1);
        }else{
            im_icon.setImageResource(R.drawable.vip_icon_3);
        }
    }
}
