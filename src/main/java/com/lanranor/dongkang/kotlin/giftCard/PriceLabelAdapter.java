/*
 * Grid adapter for the popup's face-value labels: each cell is a CheckBox showing the formatted
 * price plus "元", styled by the bean's select flag. Taps are passed by position to
 * OnLabelClickListener, which owns the selection; the adapter just redraws when notified.
 */
package com.lanranor.dongkang.kotlin.giftCard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.GiftGardDetailsInfo;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class PriceLabelAdapter extends BaseAdapter {

    List<GiftGardDetailsInfo.PriceListBean> priceList;
    OnLabelClickListener onLabelClickListener;

    public PriceLabelAdapter(List<GiftGardDetailsInfo.PriceListBean> priceList) {
        this.priceList = priceList;
    }

    public int getCount() {
        // A null list counts as empty, so the grid shows nothing.
        return priceList == null ? 0 : priceList.size();
    }

    public GiftGardDetailsInfo.PriceListBean getItem(int position) {
        return priceList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final GiftGardDetailsInfo.PriceListBean label = priceList.get(position);
        // Recycled cells are reused; only new cells are inflated.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.labels_item_price, null);
        }
        // The holder is cached in the cell's tag, so findViewById runs once per cell.
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        viewHolder.tv_label.setText(MoneyUtil.formatPriceByString(label.price) + "元");
        // select 1 draws the highlighted style; any other value draws the normal one.
        if (label.select == 1) {
            viewHolder.tv_label.setTextColor(OtherUtils.getColor(R.color.white));
            viewHolder.tv_label.setBackgroundResource(R.drawable.label_style_price_s);
        } else {
            viewHolder.tv_label.setTextColor(OtherUtils.getColor(R.color.char_color16));
            viewHolder.tv_label.setBackgroundResource(R.drawable.label_style_price);

        }
        // The listener is reset on every bind so a recycled cell reports its current position;
        // with no listener set, taps are ignored.
        viewHolder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelClickListener != null) {
                    onLabelClickListener.OnClickListener(position);
                }
            }
        });
        return convertView;
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    static class ViewHolder {
        CheckBox tv_label;

        private ViewHolder(View convertView) {
            tv_label = (CheckBox) convertView.findViewById(R.id.label);
        }

        /**
         * The first call creates the holder and stores it in the tag; later calls return that same
         * holder.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * position is the index into priceList.
     */
    public interface OnLabelClickListener {
        void OnClickListener(int position);
    }
}
