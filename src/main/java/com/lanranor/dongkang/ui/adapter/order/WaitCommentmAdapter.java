/*
 * Lists orders waiting for comments, one row per order from the first body entry of a WaitPayInfo.
 * Each row holds one sub-view per package with its ship code and a cover-flow gallery of that
 * package's images, plus the order number, formatted total price and two tap targets. Tapping a
 * gallery image or the look_order area opens OrderDescriptionActivity with the order_evaluate
 * status, and the 去评价 button opens OrderGoodsActivity with the order number and opId. Rows are
 * recycled through a ViewHolder cached in the view tag, whose constructor sets the buttons'
 * visibility and label once per row view.
 */
package com.lanranor.dongkang.ui.adapter.order;

import android.app.Activity;
import android.content.Intent;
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
import com.lanranor.dongkang.ui.order.OrderGoodsActivity;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.widget.FancyCoverFlow;

import java.util.List;

public class WaitCommentmAdapter extends BaseAdapter {
    Activity mActivity;

    WaitPayInfo waitPayInfo;
    List<WaitPayInfo.ObjsBean> objs;

    public WaitCommentmAdapter(Activity mActivity, WaitPayInfo waitPayInfo){
        this.mActivity=mActivity;
        this.waitPayInfo=waitPayInfo;
        // Only the first body entry is read, so body must hold at least one element; a null objs
        // gives zero rows.
        objs = waitPayInfo.body.get(0).objs;
    }
    @Override
    public int getCount() {
        return objs == null ? 0 : objs.size();
    }

    @Override
    public WaitPayInfo.ObjsBean getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WaitPayInfo.ObjsBean objsBean=objs.get(position);
        if(convertView == null){
            convertView = View.inflate(App.getContext(), R.layout.waitpay2_item2, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // A recycled row still holds the previous order's package views, so they are removed
        // first.
        holder.waitpay2_sub_container.removeAllViews();
        // A null or empty package list leaves the container empty, while the order summary below
        // is still filled in.
        if(objsBean.packages!= null && objsBean.packages.size()>0){
            for (int i=0;i<objsBean.packages.size();i++){
                View subView = View.inflate(mActivity, R.layout.waitpay_item, null);
                TextView waitpay2_item1_orderId = (TextView) subView.findViewById(R.id.waitpay2_item1_orderId);

                FancyCoverFlow f_list = (FancyCoverFlow) subView.findViewById(R.id.waitpay2_image_gellery);
                initImageGellery(objsBean.packages.get(i).goodsImg, f_list);
                waitpay2_item1_orderId.setText("包裹号："+objsBean.packages.get(i).shipCode);

                // Any image in a gallery opens the same order; the tapped position is not used.
                f_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent();
                        intent.setClass(mActivity, OrderDescriptionActivity.class);
                        // yun_order_no is concatenated with an empty string, so a null number is
                        // sent as the text "null".
                        intent.putExtra("order_id",""+objsBean.yun_order_no);
                        intent.putExtra("order_status", "order_evaluate");
                        mActivity.startActivity(intent);
                    }
                });

                holder.waitpay2_sub_container.addView(subView);
            }
        }
        holder.waitpay2_item2_orderId.setText("订单号："+objsBean.yun_order_no);
        holder.waitpay2_price.setText("¥"+ MoneyUtil.formatPriceByString(objsBean.total_price));
        holder.look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                intent.setClass(mActivity,OrderDescriptionActivity.class);
                intent.putExtra("order_id",""+objsBean.yun_order_no);
                intent.putExtra("order_status", "order_submit");
                mActivity.startActivity(intent);

            }
        });




        LogUtil.e("订单编号=",objsBean.yun_order_no);
        // This label overwrites the one set above, so the row finally shows 订单编号 followed by the
        // number.
        holder.waitpay2_item2_orderId.setText("订单编号："+objsBean.yun_order_no);
        holder.waitpay2_price.setText("¥"+ MoneyUtil.formatPriceByString(objsBean.total_price));

        // Setting a listener replaces the earlier one on look_order, so a tap ends up passing
        // order_evaluate, not order_submit.
        holder.look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("查看详情");
                Intent intent =new Intent();
                intent.setClass(mActivity,OrderDescriptionActivity.class);
                intent.putExtra("order_id",""+objsBean.yun_order_no);
                intent.putExtra("order_status", "order_evaluate");

                mActivity.startActivity(intent);
            }
        });



        holder.waitpay_item1_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("评价ID＝＝＝＝＝",objsBean.yun_order_no);
                Intent intent =new Intent();
                intent.putExtra("order_id",""+objsBean.yun_order_no);
                intent.putExtra("order_status", "order_evaluate");
                // opId travels under the key ofid, next to the order number and status.
                intent.putExtra("ofid", "" + objsBean.opId);
                intent.setClass(mActivity,OrderGoodsActivity.class);
                mActivity.startActivity(intent);
            }
        });



        return convertView;
    }


    /**
     * Unselected images are drawn fully desaturated, at 70% opacity and half scale, with spacing
     * 24 and no rotation; each package gets a new gallery adapter over its own image list on every
     * bind.
     */
    private void initImageGellery(List<String> goodsImg, FancyCoverFlow f_list) {
        f_list.setUnselectedAlpha(0.7f);
        f_list.setUnselectedSaturation(0.0f);
        f_list.setUnselectedScale(0.5f);
        f_list.setSpacing(24);
        f_list.setMaxRotation(0);
        f_list.setScaleDownGravity(0.5f);
        f_list.setActionDistance(Integer.MAX_VALUE);
        f_list.setAdapter(new Waitpay2GelleryAdapter(mActivity,goodsImg));
    }


    public static class ViewHolder{
        TextView waitpay2_item2_orderId;
        TextView waitpay2_price;
        Button waitpay_item1_ko;
        Button waitpay_item1_ok;
        LinearLayout  waitpay2_sub_container;
        RelativeLayout look_order;
        private ViewHolder(View view){
            waitpay2_item2_orderId = (TextView) view.findViewById(R.id.waitpay2_item2_orderId);
            waitpay2_price = (TextView) view.findViewById(R.id.waitpay2_price);
            waitpay_item1_ko = (Button) view.findViewById(R.id.waitpay_item1_ko);
            waitpay_item1_ok = (Button) view.findViewById(R.id.waitpay_item1_ok);
            waitpay2_sub_container = (LinearLayout) view.findViewById(R.id.waitpay2_sub_container);
            look_order= (RelativeLayout) view.findViewById(R.id.look_order);

            // Run once per row view when its holder is created; recycled rows keep this state
            // because getView never changes it.
            waitpay_item1_ok.setVisibility(View.VISIBLE);
            waitpay_item1_ok.setText("去评价");
            waitpay_item1_ko.setVisibility(View.INVISIBLE);
        }
        /**
         * Looks the child views up only when the row view has no cached holder yet, then stores it
         * in the tag for later binds.
         */
        public static   ViewHolder getViewHolder(View view){
            ViewHolder holder = (ViewHolder)view.getTag();
            if(holder == null){
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
