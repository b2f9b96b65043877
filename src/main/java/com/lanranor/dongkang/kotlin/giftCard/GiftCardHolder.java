/*
 * Binds one gift card row in a list. The constructor inflates the row and finds its text and image
 * views once, and setData shows the bean's sendInfo text and loads faceImg into the icon through
 * ImageUtil.showfit.
 */
package com.lanranor.dongkang.kotlin.giftCard;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HomeGiftCardInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class GiftCardHolder extends BaseViewHolder<HomeGiftCardInfo.GiftCardInfoBean> {
    TextView tv_info;
    ImageView im_icon;

    public GiftCardHolder(ViewGroup parent) {
        super(parent, R.layout.holder_gift_card);

        tv_info = $(R.id.tv_info);
        im_icon = $(R.id.im_icon);

    }

    @Override
    public void setData(HomeGiftCardInfo.GiftCardInfoBean bean) {
        super.setData(bean);

        tv_info.setText(bean.sendInfo);
        ImageUtil.showfit(im_icon,bean.faceImg);


    }
}
