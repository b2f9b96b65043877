/*
 * Lists the orders in the first body entry of a WaitPayInfo response as rows. Each row nests one
 * sub-view per package, holding a swipeable image gallery and the package code, and then shows the
 * order number and the formatted total price. Rows are recycled through a ViewHolder kept in the
 * row's tag, so every getView call empties the package container before building it again. Tapping
 * any gallery image or the look-order area starts OrderDescriptionActivity with the order number
 * and a fixed status extra. The confirm and cancel buttons from the shared layout are hidden once,
 * when a holder is created.
 */
package com.lanranor.dongkang.ui.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.ui.adapter.Waitpay2GelleryAdapter;
import com.lanranor.dongkang.ui.order.OrderDescriptionActivity;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.widget.FancyCoverFlow;

import java.util.List;

public class WaitSendAdapter extends BaseAdapter {

    Activity mActivity;
    List<WaitPayInfo.ObjsBean> objs;
    WaitPayInfo waitPayInfo;

    public WaitSendAdapter(Activity mActivity, WaitPayInfo waitPayInfo) {
        this.mActivity = mActivity;
        this.waitPayInfo = waitPayInfo;
        // Only the first body entry is used, so the constructor needs body to hold at least one
        // entry; objs itself may still be null, which getCount reports as zero rows.
        objs = waitPayInfo.body.get(0).objs;
    }


    @Override
    public int getCount() {
        return objs == null ? 0 : objs.size();
    }

    @Override
    public WaitPayInfo.ObjsBean getItem(int position) {
        // Expects objs to be non-null, since the list only asks for positions below getCount.
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("已付款","getView");
        final WaitPayInfo.ObjsBean obj = objs.get(position);
        View view = convertView;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; the row uses the app
            // context while the package sub-views below use the activity.
            view = View.inflate(App.getContext(), R.layout.waitpay2_item2, null);
        }
        final ViewHolder viewHolder = ViewHolder.getViewHolder(view);
        // A recycled row still holds the package views of the order it showed before; without this
        // step, packages would pile up from one scroll to the next.
        viewHolder.waitpay2_sub_container.removeAllViews();
        List<WaitPayInfo.PackagesBean> packages = obj.packages;
        if (packages != null && packages.size() > 0) {
            for (int i = 0; i < packages.size(); i++) {

                // Package sub-views are never recycled: an order with 3 packages inflates 3 new
                // views each time its row is bound.
                View view1 = View.inflate(mActivity, R.layout.waitpay_item, null);
                final TextView waitpay2_item1_orderId = (TextView) view1.findViewById(R.id.waitpay2_item1_orderId);
                final FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) view1.findViewById(R.id.waitpay2_image_gellery);
                initImageGellery(packages.get(i).goodsImg, fancyCoverFlow);
                waitpay2_item1_orderId.setText("包裹号：" + packages.get(i).shipCode);


                // The tapped image position is ignored, so any image in any package opens the
                // details of the whole order rather than of that package.
                fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, OrderDescriptionActivity.class);
                        // Appending an empty string turns yun_order_no into a String extra, so a
                        // null order number arrives as the text "null".
                        intent.putExtra("order_id", obj.yun_order_no + "");
                        intent.putExtra("order_status", "order_pay");
                        mActivity.startActivity(intent);
                    }
                });

                viewHolder.waitpay2_sub_container.addView(view1);
            }
        }

        LogUtil.e("订单编号=", obj.yun_order_no);
        viewHolder.waitpay2_item2_orderId.setText( "订单编号：" + obj.yun_order_no);
        viewHolder.waitpay2_price.setText("¥" + MoneyUtil.formatPriceByString(obj.total_price));
        // The listener is replaced on every bind, so on a recycled row it always captures the
        // order now shown.
        viewHolder.look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, OrderDescriptionActivity.class);
                intent.putExtra("order_id", obj.yun_order_no+"");
                intent.putExtra("order_status", "order_pay");
                mActivity.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row; getViewHolder creates
     * the holder on first use and stores it as the view's tag.
     */
    public static class ViewHolder {
        TextView waitpay2_item2_orderId, waitpay2_price;
        Button waitpay_item1_ok, waitpay_item1_ko;
        RelativeLayout look_order;
        LinearLayout waitpay2_sub_container;

        private ViewHolder(View view) {
            waitpay2_item2_orderId = (TextView) view.findViewById(R.id.waitpay2_item2_orderId);
            waitpay2_price = (TextView) view.findViewById(R.id.waitpay2_price);
            waitpay_item1_ko = (Button) view.findViewById(R.id.waitpay_item1_ko);
            waitpay_item1_ok = (Button) view.findViewById(R.id.waitpay_item1_ok);
            waitpay2_sub_container = (LinearLayout) view.findViewById(R.id.waitpay2_sub_container);
            look_order = (RelativeLayout) view.findViewById(R.id.look_order);
            // Hidden only when the holder is created, and nothing in this adapter shows them
            // again, so recycled rows keep them hidden.
            waitpay_item1_ok.setVisibility(View.GONE);
            waitpay_item1_ko.setVisibility(View.GONE);
        }

        public static ViewHolder getViewHolder(View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }
    }

    /**
     * Styles one package's cover-flow gallery: unselected images get alpha 0.7, zero saturation
     * (grey) and half scale, with spacing 24, no rotation and an action distance of
     * Integer.MAX_VALUE. It then binds the package's image list through Waitpay2GelleryAdapter.
     */
    private void initImageGellery(List<String> goodsImg, FancyCoverFlow gallery) {
        gallery.setUnselectedAlpha(0.7f);
        gallery.setUnselectedSaturation(0.0f);
        gallery.setUnselectedScale(0.5f);
        gallery.setSpacing(24);
        gallery.setMaxRotation(0);
        gallery.setScaleDownGravity(0.5f);
        gallery.setActionDistance(Integer.MAX_VALUE);
        Waitpay2GelleryAdapter waitpay2GelleryAdapter = new Waitpay2GelleryAdapter(mActivity, goodsImg);
        gallery.setAdapter(waitpay2GelleryAdapter);
    }
}
