/*
 * Shows the credit packages on offer in a grid, each cell with its credit amount and price. The
 * cell at the selected position is highlighted with a selected background and the main text color.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.YybPayInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class YybAdapter extends CommonAdapter<YybPayInfo.CreditListBean> {
    /**
     * Starts at 2, so the third package is highlighted before any setSelection call.
     */
    private int selectPos=2;
    public YybAdapter(Activity ct, List<YybPayInfo.CreditListBean> mDatas) {
        super(ct, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.grid_yyb_item, position);

        ImageView cb_select = holder.getView(R.id.id_cb_yyb);
        TextView tv_num = holder.getView(R.id.id_tv_yyb_num);
        YybPayInfo.CreditListBean bean = mDatas.get(position);
        tv_num.setText(bean.credit+"能量值");
        holder.setText( R.id.id_tv_yyb_price,"¥"+bean.price);

        if (selectPos == position) {
            cb_select.setBackgroundResource(R.drawable.yyb_pay_select);
            tv_num.setTextColor(ContextCompat.getColor(mContext,R.color.main_color));
        } else {
            cb_select.setBackgroundResource(R.drawable.yyb_pay_normal);
            tv_num.setTextColor(ContextCompat.getColor(mContext,R.color.char_color383838));
        }
        return holder.getConvertView();
    }

    public void setSelection(int position) {
        // Only stores the index. Cells change their highlight when getView runs for them again, so
        // the adapter must be refreshed for the new choice to show.
        selectPos = position;
    }
}
