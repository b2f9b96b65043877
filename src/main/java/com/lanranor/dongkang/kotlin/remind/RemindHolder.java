/*
 * Row holder for the holder_remind layout, bound to a VipServiceListInfo.ObjsBean. The constructor
 * finds the AM/PM, time, weekday and toggle views. setData passes the item to the base class
 * without writing to any of them.
 */
package com.lanranor.dongkang.kotlin.remind;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.VipServiceListInfo;
import com.lanranor.dongkang.view.ToggleButton;

/**
 * 提醒设置
 */

public class RemindHolder extends BaseViewHolder<VipServiceListInfo.ObjsBean> {
    TextView tv_ampm;
    TextView tv_time;
    TextView tv_zhou;
    ToggleButton bnt_off;

    public RemindHolder(ViewGroup parent) {
        super(parent, R.layout.holder_remind);
        tv_ampm = $(R.id.tv_ampm);
        tv_time = $(R.id.tv_time);
        tv_zhou = $(R.id.tv_zhou);
        bnt_off = $(R.id.bnt_off);
    }

    @Override
    public void setData(VipServiceListInfo.ObjsBean data) {
        super.setData(data);
    }
}
