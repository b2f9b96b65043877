/*
 * Binds one available gift card row from a CheckSignInfo.GiftCardInfoListBean: the card's face
 * image, its name and its number.
 */
package com.lanranor.dongkang.kotlin.giftCard;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class GiftCardAvailableHolder extends BaseViewHolder<CheckSignInfo.GiftCardInfoListBean> {
    ImageView im_show;
    TextView tv_card_name;
    TextView tv_card_num;


    public GiftCardAvailableHolder(ViewGroup parent) {
        super(parent, R.layout.holder_my_gift_card_available);
        tv_card_name = $(R.id.tv_card_name);
        im_show = $(R.id.im_show);
        tv_card_num = $(R.id.tv_card_num);
    }

    @Override
    public void setData(CheckSignInfo.GiftCardInfoListBean bean) {
        super.setData(bean);
        ImageUtil.show(im_show,bean.faceImg);
        tv_card_name.setText(bean.giftCardName);
        // cardNumber is preferred. When it is null or empty, the row falls back to giftCardNumber,
        // so a bean with only giftCardNumber still shows a number.
        if (TextUtils.isEmpty(bean.cardNumber)) {
            tv_card_num.setText(bean.giftCardNumber);
        }else {
            tv_card_num.setText(bean.cardNumber);
        }
    }
}
