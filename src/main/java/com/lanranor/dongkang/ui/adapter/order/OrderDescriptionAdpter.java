/*
 * Shows an order's packages as list rows, one row per package from the first body entry of an
 * OrderDescriptionInfo2. Each row is labelled by where its goods come from, or by its ship code,
 * and holds one inflated sub-view per product. Tapping a product opens GoodsDetailActivity2 with
 * that product's id. Row views are recycled through a ViewHolder kept in the view's tag, so the
 * goods container is emptied before each refill.
 */
package com.lanranor.dongkang.ui.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.OrderDescriptionInfo2;
import com.lanranor.dongkang.ui.shopping.GoodsDetailActivity2;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.ArrayList;

public class OrderDescriptionAdpter extends BaseAdapter {
    private Activity context;

    /**
     * After construction this refers to the first body entry's own list, not a copy; it may be
     * null, which getCount reports as zero rows.
     */
    private ArrayList<OrderDescriptionInfo2.PackageList> allPackages = new ArrayList<>();// 包含的 所有的 包裹

    private String ofid;

    private OrderDescriptionInfo2 orderDescriptionInfo;

    public OrderDescriptionAdpter(Activity context, OrderDescriptionInfo2 orderDescriptionInfo) {
        this.context = context;
        this.ofid= ofid;
        this.orderDescriptionInfo=orderDescriptionInfo;
        // Only the first body entry is read, so body must hold at least one element or get(0)
        // throws.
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
        final  OrderDescriptionInfo2.PackageList packageInfo = allPackages.get(position);
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_order_description_list, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // goods_from "2" shows 代发 and "3" shows 直邮; any other value falls back to the ship code,
        // where a null shipCode prints "null" through the concatenation. goods_from itself must be
        // non-null.
        if(packageInfo.goods_from.equals("2")){
            viewHolder.parcel_num.setText("代发");
        }else if(packageInfo.goods_from.equals("3")){
            viewHolder.parcel_num.setText("直邮");
        }else{
            viewHolder.parcel_num.setText(packageInfo.shipCode + "");
        }

        // A recycled row still holds the previous package's product views, so they are dropped
        // before this package's are added.
        viewHolder.ll_goods.removeAllViews();

        // Every bind inflates one fresh sub-view per product; goodsList must be non-null.
        for (int i = 0; i < packageInfo.goodsList.size(); i++) {
            final OrderDescriptionInfo2.GoodsList goodInfo = packageInfo.goodsList.get(i);
            View item = View.inflate(context, R.layout.item_order_description_list_item, null);
            ImageView im_order=(ImageView) item.findViewById(R.id.im_order);
            TextView name=(TextView) item.findViewById(R.id.tv_goodsName);
            TextView price=(TextView) item.findViewById(R.id.tv_money);
            TextView count=(TextView) item.findViewById(R.id.tv_count);
            ImageUtil.showSquare2(im_order,goodInfo.good_img);
            name.setText(goodInfo.goodName);
            price.setText("¥ "+goodInfo.goods_price);
            count.setText("X"+goodInfo.count);
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent =new Intent(context, GoodsDetailActivity2.class);
                    intent.putExtra("goodsId",""+goodInfo.goodId);
                    context.startActivity(intent);
                }
            });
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
         * Child views are looked up only the first time a row view is seen; later binds of the
         * same recycled view reuse the cached holder.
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
