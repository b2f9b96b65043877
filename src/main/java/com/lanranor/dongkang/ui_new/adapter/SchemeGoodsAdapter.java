/*
 * Fills product rows for a scheme page with a square main photo, the product name and the current
 * price. Each row comes from CommonViewHolder.getHolder with scheme_goods_item, and the filled
 * root view is returned.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ProcessSchemeInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 方案商品列表适配器
 */
public class SchemeGoodsAdapter extends CommonAdapter<ProcessSchemeInfo.GoodsBean> {
    public SchemeGoodsAdapter(Activity context, List<ProcessSchemeInfo.GoodsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.scheme_goods_item, position);
        ProcessSchemeInfo.GoodsBean goods = mDatas.get(position);
        holder.showSquare(R.id.iv_goods, goods.goodsMainPhoto);
        holder.setText(R.id.tv_goods_name, goods.goodsName);
        // The price is shown as ¥ followed by the value exactly as it converts to text; e.g. 29.9
        // becomes ¥29.9, with no rounding or formatting.
        holder.setText(R.id.tv_goods_price, "¥" + goods.goodsCurrentPrice);
        return holder.getConvertView();
    }
}
