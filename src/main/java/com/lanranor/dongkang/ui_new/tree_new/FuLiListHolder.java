/*
 * Binds one FuLiInfo.GoodsListBean into a list row: a rounded product image, name, message,
 * struck-through original price and current price. The constructor finds the row's views once;
 * setData fills them for each item it is given.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FuLiInfo;
import com.lanranor.dongkang.ui_new.plan.HostedListHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

/**
 * 福利
 */

public class FuLiListHolder extends BaseViewHolder<FuLiInfo.GoodsListBean> {
    ImageView  im_expert_p;
    TextView tv_expert_yj;
    TextView tv_expert_name;
    TextView tv_expert_zj;
    TextView tv_price;
    TextView btn_go;

    public FuLiListHolder(ViewGroup parent) {
        super(parent,R.layout.hosted_list_fili_item);
        im_expert_p = $(R.id.im_expert_p);
        tv_expert_yj = $(R.id.tv_expert_yj);
        tv_expert_name = $(R.id.tv_expert_name);
        tv_expert_zj = $(R.id.tv_expert_zj);
        tv_price = $(R.id.tv_price);
        btn_go = $(R.id.btn_go);
        // setFlags replaces every paint flag, so anti-aliasing is turned on again on the next
        // line. Both are set once here because the holder is reused for many items.
        tv_expert_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_expert_yj.getPaint().setAntiAlias(true);
    }

    @Override
    public void setData(FuLiInfo.GoodsListBean itemData) {
        super.setData(itemData);
        // A null item leaves the views as they were, so a reused row keeps the text of its last
        // item.
        if(itemData!=null) {
            // The image corners are rounded by 8 dp, converted to pixels for the current screen
            // density.
            ImageUtil.showRoundedImage1(im_expert_p, itemData.img, DensityUtil.dp2px(App.getContext(), 8));

            tv_expert_name.setText(itemData.goodsName);
            tv_expert_zj.setText(itemData.msg);
            // The original price is shown between the 原价 prefix and the 元 unit, inside the
            // struck-through text view.
            tv_expert_yj.setText(OtherUtils.addString("原价", itemData.goods_price, "元"));
            tv_price.setText(itemData.goodsCurrentPrice);
        }
    }

    private HostedListHolder.OnClickListener onClickListener;
    public void setOnClickListener(HostedListHolder.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback that receives the clicked view and its adapter position.
     */
    public interface OnClickListener {
        void onClick(View v, int position);
    }
}
