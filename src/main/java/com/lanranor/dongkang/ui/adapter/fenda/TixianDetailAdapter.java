/*
 * Fills rows of a withdrawal list from TixianDetailInfo ObjsBean items, using the same
 * list_jiaoyi_detail_item layout as the transaction list. getView shows the review state for known
 * status codes, hides the type label, and writes the price and time.
 */
package com.lanranor.dongkang.ui.adapter.fenda;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.TixianDetailInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;

import java.util.List;

public class TixianDetailAdapter extends CommonAdapter<TixianDetailInfo.ObjsBean> {


    public TixianDetailAdapter(Activity mContext, List<TixianDetailInfo.ObjsBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_jiaoyi_detail_item, position);
        TixianDetailInfo.ObjsBean objsBean = mDatas.get(position);
        // Status 0, 1 and 2 each write the info text plus a bracketed state: pending review,
        // approved or rejected. Any other status writes neither field.
        switch (objsBean.status) {
            case 0:
                holder.setText(R.id.tv_shenqing, objsBean.info);
                holder.setText(R.id.tv_state, "[待审核]");
                break;
            case 1:
                holder.setText(R.id.tv_shenqing, objsBean.info);
                holder.setText(R.id.tv_state, "[已通过]");
                break;
            case 2:
                holder.setText(R.id.tv_shenqing, objsBean.info);
                holder.setText(R.id.tv_state, "[未通过]");
                break;
        }
        // tv_type is hidden on every call, so a reused row never shows it here.
        holder.getView(R.id.tv_type).setVisibility(View.GONE);
        holder.setText(R.id.tv_money, "¥" + objsBean.price);
        // tv_time shows a non-null time and is cleared otherwise.
        if (objsBean.time != null)
            holder.setText(R.id.tv_time, objsBean.time + "");
        else
            holder.setText(R.id.tv_time, "");
        return holder.getConvertView();
    }
}
