/*
 * Binds each goods entry of a record to a list row showing its image, name and price, and passes
 * taps on the row's buy button to one caller-supplied listener together with the row position.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.RecordDetailInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsAdapter extends CommonAdapter<RecordDetailInfo.GoodsListBean> {
    private OnClickListener onClickListener;
    /**
     * The pattern "0.00" always prints two decimal places, so a current_price of 12.5 is shown as
     * "¥12.50" and 3 as "¥3.00".
     */
    private final java.text.DecimalFormat mFormat;

    public GoodsAdapter(Activity context, List<RecordDetailInfo.GoodsListBean> datas) {
        super(context, datas);
        mFormat = new java.text.DecimalFormat("0.00");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordDetailInfo.GoodsListBean goodsListBean = mDatas.get(position);
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.goods_list_item, position);//获得ViewHodler
        holder.showImage(R.id.sub_im_goods, goodsListBean.goodImg);//商品图片
        holder.setText(R.id.sub_tv_goods_name, goodsListBean.goods_name);//商品名称
        holder.setText(R.id.sub_tv_goods_price, "¥" + mFormat.format(goodsListBean.current_price));//价格
        // A new listener is attached on every bind and replaces the one from the row's earlier
        // position, so a recycled view reports the position it now shows.
        holder.getView(R.id.sub_btn_goods_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setOnClickListener is called, taps on the buy button do nothing.
                if (onClickListener != null)
                    onClickListener.onClick(v, position);
            }
        });//去购买

        return holder.getConvertView();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(View v, int position);
    }
}
