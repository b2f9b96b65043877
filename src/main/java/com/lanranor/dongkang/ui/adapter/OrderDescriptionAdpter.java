/*
 * Shows one order's packages as list rows, each with a package label and a list of its goods built
 * by hand. The constructor takes the packages from the first body entry of the order info. getView
 * reuses row views through ViewHolder, which keeps the row's child views in the view tag.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.OrderDescriptionInfo2;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.MoneyUtil;

import java.util.ArrayList;

public class OrderDescriptionAdpter extends BaseAdapter {

    private Activity context;
    private String ofid;
    private ArrayList<OrderDescriptionInfo2.PackageList> allPackages = new ArrayList<>();

    private OrderDescriptionInfo2 orderDescriptionInfo;

    public OrderDescriptionAdpter(Activity context, OrderDescriptionInfo2 orderDescriptionInfo) {
        this.context = context;
        this.ofid=ofid;
        this.orderDescriptionInfo = orderDescriptionInfo;
        // Requires body to hold at least one entry, and only the first entry's packages are shown;
        // the empty list set on the field above is replaced here.
        allPackages = orderDescriptionInfo.body.get(0).packageList;
    }

    @Override
    public int getCount() {
        // A null packageList counts as zero rows, so getItem and getView are not asked for any
        // position.
        return (allPackages == null) ? 0 : allPackages.size();
    }

    @Override
    public OrderDescriptionInfo2.PackageList getItem(int position) {

        return allPackages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDescriptionInfo2.PackageList orderBean = allPackages.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_description_list,null);
        }
        OrderDescriptionAdpter.ViewHolder viewHolder = OrderDescriptionAdpter.ViewHolder.getViewHolder(convertView);
        // goods_from must be non-null here, since equals is called on it. Codes "2" and "3" show
        // fixed labels; any other value, e.g. "1", shows the package's shipCode as text.
        if (orderBean.goods_from.equals("2")) {
            viewHolder.parcel_num.setText("代发");
        } else if (orderBean.goods_from.equals("3")) {
            viewHolder.parcel_num.setText("直邮");
        } else {
            viewHolder.parcel_num.setText(orderBean.shipCode + "");
        }
        // A recycled row still holds the previous package's goods views, so they are removed
        // before this package's goods are added.
        viewHolder.ll_goods.removeAllViews();
        // One child view is inflated for each goods entry on every bind, e.g. a package with 3
        // goods adds 3 views to ll_goods.
        for (int i = 0; i < orderBean.goodsList.size(); i++) {
            OrderDescriptionInfo2.GoodsList goodslist = orderBean.goodsList.get(i);
            View view = View.inflate(context, R.layout.item_order_description_list_item,null);
            ImageView im_order = (ImageView) view.findViewById(R.id.im_order);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            ImageUtil.showSquare2(im_order, goodslist.good_img);
            tv_title.setText(goodslist.goodName);
            tv_price.setText("¥ " + MoneyUtil.formatPriceByString(goodslist.goods_price));
            // The count shows after an "X", e.g. a count of 2 reads "X2".
            tv_num.setText("X" + goodslist.count);
            viewHolder.ll_goods.addView(view);
        }
        return convertView;
    }

    public static class ViewHolder {
        LinearLayout ll_goods;
        TextView parcel_num;

        private ViewHolder(View view) {
            parcel_num = (TextView) view.findViewById(R.id.parcel_num);
            ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
        }

        /**
         * The first call on a fresh view builds the holder and stores it as the tag, and later
         * calls on the recycled view return it. The tag must hold nothing else, or the cast fails.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder calendarViewHolder = (ViewHolder) view.getTag();
            if (calendarViewHolder == null) {
                calendarViewHolder = new ViewHolder(view);
                view.setTag(calendarViewHolder);
            }
            return calendarViewHolder;
        }
    }
}
