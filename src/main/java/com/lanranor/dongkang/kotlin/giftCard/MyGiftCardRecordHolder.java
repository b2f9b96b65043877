/*
 * Binds one gift card record row: message, time and amount, with the amount's sign shown by
 * colour.
 */
package com.lanranor.dongkang.kotlin.giftCard;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.GiftCardRecordListInfo;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.OtherUtils;

public class MyGiftCardRecordHolder extends BaseViewHolder<GiftCardRecordListInfo.ObjsBean> {

    TextView tv_name, tv_time, tv_price, tv_price_y;

    public MyGiftCardRecordHolder(ViewGroup parent) {
        super(parent, R.layout.holder_my_gift_card_record);
        tv_name = $(R.id.tv_name);
        tv_time = $(R.id.tv_time);
        tv_price = $(R.id.tv_price);
        tv_price_y = $(R.id.tv_price_y);

    }

    @Override
    public void setData(GiftCardRecordListInfo.ObjsBean data) {
        super.setData(data);
        tv_name.setText(data.msg);
        tv_time.setText(data.addTime);
        // Negative amounts colour both price views with char_f42121; zero and positive amounts use
        // main_color.
        if (data.price < 0) {
            tv_price.setTextColor(OtherUtils.getColor(R.color.char_f42121));
            tv_price_y.setTextColor(OtherUtils.getColor(R.color.char_f42121));
        } else {
            tv_price.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_price_y.setTextColor(OtherUtils.getColor(R.color.main_color));
        }
        // Only the absolute value is printed, so colour alone shows the sign; e.g. -20 is
        // formatted from 20 and shown in char_f42121.
        tv_price.setText(MoneyUtil.formatPriceByString(Math.abs(data.price)));
    }
}
