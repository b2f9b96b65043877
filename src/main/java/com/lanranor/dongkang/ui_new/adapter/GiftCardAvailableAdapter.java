/*
 * Lists gift cards as rows with a face image, a name field and a card number. getView reuses
 * recycled rows, the nested holder caches their views on the row tag, and each row is then filled
 * from the bean at that position. The list is kept by reference and must be non-null, because
 * getCount reads its size directly.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class GiftCardAvailableAdapter extends android.widget.BaseAdapter{
    List<CheckSignInfo.GiftCardInfoListBean> giftCardInfoList;
    public GiftCardAvailableAdapter(List<CheckSignInfo.GiftCardInfoListBean> giftCardInfoList) {
        this.giftCardInfoList = giftCardInfoList;
    }
    @Override
    public int getCount() {
        return giftCardInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftCardInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckSignInfo.GiftCardInfoListBean obj = giftCardInfoList.get(position);
        if(convertView == null) convertView = View.inflate(App.getContext(), R.layout.holder_my_gift_card_available,null);
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        ImageUtil.show(holder.im_show,obj.faceImg);
        // The name text is cleared on every bind, so a recycled row never shows text left over
        // from another card.
        holder.tv_card_name.setText("");
        // cardNumber is shown when present; if it is null or empty, giftCardNumber is shown
        // instead. For example, cardNumber "" with giftCardNumber "A1" shows "A1".
        if(TextUtils.isEmpty(obj.cardNumber)){
            holder.tv_card_num.setText(obj.giftCardNumber);
        }else{
            holder.tv_card_num.setText(obj.cardNumber);
        }
        return convertView;
    }
    public static class ViewHolder {
        private ViewHolder(View view) {
            tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
            tv_card_num = (TextView) view.findViewById(R.id.tv_card_num);
            im_show = (ImageView) view.findViewById(R.id.im_show);
        }

        public static ViewHolder getViewHolder(View view) {
            // The holder is stored as the view's tag: it is created and attached on first use,
            // then returned unchanged for that row.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
        TextView tv_card_name;
        TextView tv_card_num;
        ImageView im_show;
    }
}
