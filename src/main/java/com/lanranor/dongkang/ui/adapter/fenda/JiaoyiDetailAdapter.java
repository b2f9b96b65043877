/*
 * Fills rows of a transaction detail list from a list of JiaoyiDetailInfo ObjsBean items held by
 * CommonAdapter, using the list_jiaoyi_detail_item layout. getView labels the row by its type
 * code, then writes the bean's info, time and price.
 */
package com.lanranor.dongkang.ui.adapter.fenda;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.JiaoyiDetailInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;

import java.util.List;

public class JiaoyiDetailAdapter extends CommonAdapter<JiaoyiDetailInfo.BodyBean.ObjsBean> {

    public JiaoyiDetailAdapter(Activity mContext, List<JiaoyiDetailInfo.BodyBean.ObjsBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_jiaoyi_detail_item, position);
        JiaoyiDetailInfo.BodyBean.ObjsBean objsBean = mDatas.get(position);
        // type goes through Integer.valueOf and is unboxed for the switch. Codes 1 to 6 map to
        // answer income, eavesdrop income, refund, withdrawal, withdrawal fee and cancelled
        // withdrawal. Any other code leaves tv_type as the holder had it.
        switch (Integer.valueOf(objsBean.type)) {
            case 1:
                holder.setText(R.id.tv_type, "回答收益");
                break;
            case 2:
                holder.setText(R.id.tv_type, "偷听收益");
                break;
            case 3:
                holder.setText(R.id.tv_type, "退款信息");
                break;
            case 4:
                holder.setText(R.id.tv_type, "提现信息");
                break;
            case 5:
                holder.setText(R.id.tv_type, "提现手续费");
                break;
            case 6:
                holder.setText(R.id.tv_type, "撤销提现");
                break;
            default:
                break;
        }
        holder.setText(R.id.tv_shenqing, objsBean.info);
        holder.setText(R.id.tv_time, objsBean.time);
        // The price gets a yuan sign in front, so a price of 12.5 shows as ¥12.5.
        holder.setText(R.id.tv_money, "¥" + objsBean.price);
        return holder.getConvertView();
    }
}
