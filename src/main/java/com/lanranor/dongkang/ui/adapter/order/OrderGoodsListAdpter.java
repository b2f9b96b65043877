/*
 * Lists an order's packages for review, one row per package of the first body entry, with one
 * sub-view per product. Unlike the description list it leaves the row's package label untouched
 * and shows a 评价 button on each product. That button opens CommentEditActivity with the order's
 * ofid, the product id, its image URL and its spec info. Row views are recycled through a
 * ViewHolder cached in the view's tag, and the product container is cleared before refilling.
 */
package com.lanranor.dongkang.ui.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.OrderDescriptionInfo2;
import com.lanranor.dongkang.ui.shopping.CommentEditActivity;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.ArrayList;

public class OrderGoodsListAdpter extends BaseAdapter {
    private Activity context;

    private ArrayList<OrderDescriptionInfo2.PackageList> allPackages;

    /**
     * Passed unchanged to every review screen started from this list.
     */
    private String ofid;


    public OrderGoodsListAdpter(Activity context, OrderDescriptionInfo2 orderDescriptionInfo, String ofid) {
        this.context = context;
        this.ofid = ofid;
        // body must hold at least one element; a null packageList gives zero rows.
        allPackages = orderDescriptionInfo.body.get(0).packageList;
    }

    @Override
    public int getCount() {
        return allPackages == null ? 0 : allPackages.size();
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
        final OrderDescriptionInfo2.PackageList packageInfo = allPackages.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_description_list, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);

        // Clears product views left from the package this recycled row showed before.
        viewHolder.ll_goods.removeAllViews();

        for (int i = 0; i < packageInfo.goodsList.size(); i++) {
            final OrderDescriptionInfo2.GoodsList goodInfo = packageInfo.goodsList.get(i);
            View item = View.inflate(context, R.layout.item_order_description_list_item, null);
            ImageView im_order = (ImageView) item.findViewById(R.id.im_order);
            TextView name = (TextView) item.findViewById(R.id.tv_goodsName);
            TextView price = (TextView) item.findViewById(R.id.tv_money);
            TextView count = (TextView) item.findViewById(R.id.tv_count);
            ImageUtil.showSquare2(im_order, goodInfo.good_img);

            // Visibility and label are set on every freshly inflated item, so each product gets
            // its own review button.
            Button tv_activity = (Button) item.findViewById(R.id.waitpay_item1_ok);
            tv_activity.setVisibility(View.VISIBLE);
            tv_activity.setText("评价");


            tv_activity.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent toPingjia = new Intent(context, CommentEditActivity.class);
                    toPingjia.putExtra("ofid", ofid);
                    // goodId and good_img are concatenated with an empty string, so a null image
                    // is sent as the text "null"; spec_info is passed as it is.
                    toPingjia.putExtra("goodsId", "" + goodInfo.goodId);
                    toPingjia.putExtra("imageUrl", "" + goodInfo.good_img);
                    toPingjia.putExtra("evaluatesGoodsSpec", goodInfo.spec_info);
                    context.startActivity(toPingjia);
                }
            });


            name.setText(goodInfo.goodName);
            price.setText("¥ " + goodInfo.goods_price);
            count.setText("X" + goodInfo.count);
            viewHolder.ll_goods.addView(item);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView parcel_num;
        LinearLayout ll_goods;

        private ViewHolder(View view) {
            parcel_num = (TextView) view.findViewById(R.id.parcel_num);
            ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
        }

        /**
         * Caches the two child lookups in the row view's tag on first use and returns the same
         * holder on each later call.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
