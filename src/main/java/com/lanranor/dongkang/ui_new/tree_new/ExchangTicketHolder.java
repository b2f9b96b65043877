/*
 * Binds one exchanged-coupon entry into a recycled list row. It finds its views in the constructor
 * and fills them in setData from the coupon bean. Row margins depend on list position, and the
 * description line is built from the coupon's threshold and amount.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ExchangeListTicketInfo;
import com.lanranor.dongkang.utils.DensityUtil;

/**
 * 兑换优惠券holder
 */

public class ExchangTicketHolder extends BaseViewHolder<ExchangeListTicketInfo.ObjsBean> {
    View ll_root;
    TextView tv_quan_name;
    TextView tv_quan_num;
    TextView tv_quan_msg;
    TextView tv_quan_price;

    public ExchangTicketHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.holder_exchang_ticket);
        ll_root = $(R.id.ll_root);
        tv_quan_name = $(R.id.tv_quan_name);
        tv_quan_num = $(R.id.tv_quan_num);
        tv_quan_msg = $(R.id.tv_quan_msg);
        tv_quan_price = $(R.id.tv_quan_price);
    }

    @Override
    public void setData(ExchangeListTicketInfo.ObjsBean model) {
        super.setData(model);
        if(model!=null){

            // 首先判断如果是第一个
            if (getAdapterPosition()==0){
                LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin= DensityUtil.dp2px(getContext(),20);
                layoutParams.leftMargin= DensityUtil.dp2px(getContext(),15);
                layoutParams.rightMargin= DensityUtil.dp2px(getContext(),15);
                ll_root.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin= 0;
                layoutParams.leftMargin= DensityUtil.dp2px(getContext(),15);
                layoutParams.rightMargin= DensityUtil.dp2px(getContext(),15);
                ll_root.setLayoutParams(layoutParams);
            }

            tv_quan_name.setText(model.coupon_name);
            // The count shows with an X prefix, so a count of 3 reads "X3".
            tv_quan_num.setText("X"+model.count);
            tv_quan_price.setText(model.coupon_amount+"");
            // With coupon_order_amount 100 and coupon_amount 10, this reads 满100能量送10元优惠券.
            tv_quan_msg.setText("满"+model.coupon_order_amount+"能量送"+model.coupon_amount+"元优惠券");
        }
    }
}
