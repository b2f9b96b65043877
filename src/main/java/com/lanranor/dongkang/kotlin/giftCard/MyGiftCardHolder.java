/*
 * Binds one of the user's gift cards to a list row: its face image, its card number and an
 * optional status badge.
 */
package com.lanranor.dongkang.kotlin.giftCard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyGiftCardInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class MyGiftCardHolder extends BaseViewHolder<MyGiftCardInfo.ObjsBean> {

    ImageView im_show, im_status;
    TextView tv_num;

    public MyGiftCardHolder(ViewGroup parent) {
        super(parent, R.layout.holder_my_gift_card);
        im_show = $(R.id.im_show);
        im_status = $(R.id.im_status);
        tv_num = $(R.id.tv_num);
    }

    @Override
    public void setData(MyGiftCardInfo.ObjsBean data) {
        super.setData(data);
        ImageUtil.show(im_show,data.faceImg);
        // Status 4 and status 1 each show their own badge image; any other status hides the badge
        // with GONE so it takes no space.
        if (data.status==4) {
            ViewUtils.showViews(View.VISIBLE,im_status);
            im_status.setImageResource(R.drawable.gift_son_zsz);
        } else if (data.status==1) {
            ViewUtils.showViews(View.VISIBLE,im_status);
            im_status.setImageResource(R.drawable.gift_son_djh);
        } else {
            ViewUtils.showViews(View.GONE,im_status);
        }
        // cardNumber is shown as received, without formatting.
        tv_num.setText(data.cardNumber);
    }
}
