/*
 * Lists the goods in an order's cart, one row per item with title, formatted price, quantity and
 * picture. The constructor reads the cart from the first body entry of the order info. getView
 * reuses row views through ViewHolder, which finds the child views once and keeps them in the view
 * tag.
 */
package com.lanranor.dongkang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.OrderConfirmationInfo;
import com.lanranor.dongkang.ui.shopping.OrderDetailsActivity;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter {
    OrderConfirmationInfo info;
    OrderDetailsActivity context;
    List<OrderConfirmationInfo.GoodsCart> goodsCart;

    public OrderDetailsAdapter(OrderDetailsActivity context, OrderConfirmationInfo info) {
        this.info = info;
        this.context = context;
        // Requires body to hold at least one entry. goodsCart must also be non-null, because
        // getCount calls size on it without a check.
        goodsCart = info.body.get(0).goodsCart;
    }

    @Override
    public int getCount() {
        return goodsCart.size();
    }

    @Override
    public Object getItem(int position) {
        return  goodsCart.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderConfirmationInfo.GoodsCart bean = goodsCart.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_detail, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        holder.tvTitle.setText(bean.goodsName);

        String price_2 = OtherUtils.formatPrice(bean.price);
        // The price shows as the yen sign plus OtherUtils.formatPrice's result for bean.price.
        holder.tvPrice.setText("¥ " + price_2);
        // Quantity text is "x" followed by the count, e.g. a count of 2 shows "x2".
        holder.tvNum.setText("x".concat(bean.count + ""));
        String url = bean.goodsImg;
        // The placeholder drawable is set first, so a recycled view drops the previous item's
        // picture before ImageUtil.show is given the new url.
        holder.ivgoodsPicture.setImageResource(R.drawable.shangpinkuang);
        ImageUtil.show(holder.ivgoodsPicture, url);
        return convertView;
    }

    /**
     * Holds the child views found in one row view; getViewHolder creates it once per view.
     */
    static class ViewHolder {
        public ImageView ivgoodsPicture;
        public TextView tvNum;
        public TextView tvPrice;
        public TextView tvTitle;
        /*第二项*/
        public ImageView ivgoodsPicture2;
        public TextView tvNum2;
        public TextView tvTitle2;
        RelativeLayout item2;

        /**
         * findViewById returns null for any id the layout does not contain. getView writes only to
         * the first four fields.
         */
        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            ivgoodsPicture = (ImageView) view.findViewById(R.id.im_order);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
            ivgoodsPicture2 = (ImageView) view.findViewById(R.id.im_order2);
            tvNum2 = (TextView) view.findViewById(R.id.tv_num2);
            item2 = (RelativeLayout) view.findViewById(R.id.rl_item2);
        }

        /**
         * Builds the holder on a view's first bind and stores it as the tag, so later binds of the
         * recycled view reuse it. The tag must not be used for anything else.
         */
        public static OrderDetailsAdapter.ViewHolder getViewHolder(View view) {
            OrderDetailsAdapter.ViewHolder calendarViewHolder = (OrderDetailsAdapter.ViewHolder) view.getTag();
            if (calendarViewHolder == null) {
                calendarViewHolder = new OrderDetailsAdapter.ViewHolder(view);
                view.setTag(calendarViewHolder);
            }
            return calendarViewHolder;
        }
    }
}
