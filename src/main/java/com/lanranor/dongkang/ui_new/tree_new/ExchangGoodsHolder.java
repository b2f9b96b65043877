/*
 * Binds one exchanged-goods entry into a recycled list row. The constructor looks up the row's
 * views once, and setData fills them from the bean each time the row is shown. Besides copying
 * image, name, count and energy, setData sets margins on the root view by list position and turns
 * the order status code into a label or hides it.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ExchangeListGoodsInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

/**
 * 兑换商品holder
 */

public class ExchangGoodsHolder extends BaseViewHolder<ExchangeListGoodsInfo.ObjsBean> {
    /**
     * Root container whose layout params are replaced on every bind to set the row margins.
     */
    View ll_root;
    ImageView im_goods;
    TextView tv_goods_name;
    TextView tv_status;
    TextView tv_goods_num;
    TextView tv_nengliang_num;

    public ExchangGoodsHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.holder_exchang_goods);
        ll_root = $(R.id.ll_root);
        im_goods = $(R.id.im_goods);
        tv_goods_name = $(R.id.tv_goods_name);
        tv_status = $(R.id.tv_status);
        tv_goods_num = $(R.id.tv_goods_num);
        tv_nengliang_num = $(R.id.tv_nengliang_num);
    }

    @Override
    public void setData(ExchangeListGoodsInfo.ObjsBean model) {
        super.setData(model);
        if(model!=null){
            ImageUtil.showGoodsImage(im_goods,model.goodsImg);
            tv_goods_name.setText(model.goods_name);
            // Numbers are joined with an empty string because TextView.setText(int) would treat an
            // int as a string resource id.
            tv_goods_num.setText(model.count+"");
            tv_nengliang_num.setText(model.exchangeEnergy+"");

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

            // Codes 20, 30 and 40 each get their own label; any other code leaves the view
            // INVISIBLE, which keeps its space so the row does not shift. Visibility is set back
            // to VISIBLE first because an earlier bind may have hidden this recycled view.
            tv_status.setVisibility(View.VISIBLE);
            if(model.goods_order_status==20){
                tv_status.setText("代发货");
            }else if(model.goods_order_status==30){
                tv_status.setText("已发货");
            }else if(model.goods_order_status==40){
                tv_status.setText("已收货");
            }else {
                tv_status.setVisibility(View.INVISIBLE);
            }
        }
    }
}
