/*
 * Binds one order into a row built from R.layout.waitpay2_item2 and opens the order's detail
 * screen when it is tapped. The constructor looks up the views once and hides the two action
 * buttons and their container; setData never shows them again. On each bind, setData sets the
 * light-nutrition marker, rebuilds one sub-row per package (each with its own image gallery set up
 * by initImageGellery), fills in the order number and price, and wires both the gallery items and
 * the look_order area to OrderDescriptionActivity with this order's number.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.ui.adapter.Waitpay2GelleryAdapter;
import com.lanranor.dongkang.ui.order.OrderDescriptionActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.FancyCoverFlow;

import java.util.List;

public class WaitSendHolder extends BaseViewHolder<WaitPayInfo.ObjsBean>{
    TextView waitpay2_item2_orderId;
    Button waitpay_item1_ko;
    Button waitpay_item1_ok;
    View ll_show_bnt;
    LinearLayout waitpay2_sub_container;
    LoadingDialog loadingDialog;
    // 点击查看订单
    RelativeLayout look_order;
    TextView tv_waitpay2_t;
    TextView waitpay2_price;
    /**轻营养标志*/
    View order_type;

    public WaitSendHolder(ViewGroup root, Activity act) {
        super(root, R.layout.waitpay2_item2);
        loadingDialog = LoadingDialog.getLoading(act);
        waitpay2_item2_orderId = $(R.id.waitpay2_item2_orderId);
        waitpay2_price = $(R.id.waitpay2_price);
        tv_waitpay2_t = $(R.id.tv_waitpay2_t);
        waitpay_item1_ko = $(R.id.waitpay_item1_ko);
        waitpay_item1_ok = $(R.id.waitpay_item1_ok);
        ll_show_bnt = $(R.id.ll_show_bnt);
        waitpay2_sub_container = $(R.id.waitpay2_sub_container);
        look_order = $(R.id.look_order);
        order_type = $(R.id.order_type);

        // Hidden here only; nothing in setData changes them, so every bound order shows no
        // buttons.
        waitpay_item1_ok.setVisibility(View.GONE);
        waitpay_item1_ko.setVisibility(View.GONE);
        ll_show_bnt.setVisibility(View.GONE);
    }

    @Override
    public void setData(final WaitPayInfo.ObjsBean obj) {
        super.setData(obj);
        if (obj != null) {

            // Both branches set visibility because a recycled holder may still show the marker
            // from the previous order.
            if(obj.lightServiceOrder==1){
                ViewUtils.showViews(View.VISIBLE,order_type);
            }else{
                ViewUtils.showViews(View.GONE,order_type);
            }

            // The holder is reused, so without clearing, package rows from earlier orders would
            // pile up under this one.
            waitpay2_sub_container.removeAllViews();
            if(obj.packages!=null && obj.packages.size()>0){
                for (int i = 0; i < obj.packages.size(); i++) {
                    // One sub-row per package, each with its own package number and gallery fed
                    // from that package's goodsImg list.
                    View sub = View.inflate(App.getContext(),
                            R.layout.waitpay_item, null);
                    TextView waitpay2_item1_orderId = (TextView) sub
                            .findViewById(R.id.waitpay2_item1_orderId);
                    FancyCoverFlow waitpay2_image_gellery = (FancyCoverFlow) sub
                            .findViewById(R.id.waitpay2_image_gellery);
                    initImageGellery(obj.packages.get(i).goodsImg,waitpay2_image_gellery);
                    waitpay2_item1_orderId.setText("包裹号：" + obj.packages.get(i).shipCode);
                    // Any image tap opens the whole order's detail, the same as look_order; the
                    // tapped position and package are not used.
                    waitpay2_image_gellery
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    // 查看订单详情
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), OrderDescriptionActivity.class);
                                    // Appending "" turns yun_order_no into the string extra,
                                    // whatever its field type.
                                    intent.putExtra("order_id", obj.yun_order_no + "");
                                    intent.putExtra("order_status", "order_pay");

                                    getContext().startActivity(intent);
                                }
                            });
                    // The gallery is a child inside the inflated sub-row, so it has layout params
                    // to edit. Its width is set to the full screen width and its height to 95dp
                    // converted to pixels.
                    ViewGroup.LayoutParams lp = waitpay2_image_gellery
                            .getLayoutParams();
                    lp.width = DensityUtil.getScreenWidth(App.getContext());
                    lp.height = DensityUtil.dp2px(App.getContext(), 95);
                    waitpay2_image_gellery.setLayoutParams(lp);
                    waitpay2_sub_container.addView(sub);
                }
            }

            LogUtil.e("订单编号=",obj.yun_order_no);
            waitpay2_item2_orderId.setText("订单编号：" + obj.yun_order_no);
            // vipStatus 1 labels the price as the VIP discount price and shows vipPrice. Any other
            // value labels it as the amount paid and shows total_price, both with a ¥ prefix.
            if(obj.vipStatus ==1){
                tv_waitpay2_t.setText("VIP折扣价：");
                waitpay2_price.setText("¥"+MoneyUtil.formatPriceByString(obj.vipPrice));
            }else{
                tv_waitpay2_t.setText("实付款：");
                waitpay2_price.setText("¥"+MoneyUtil.formatPriceByString(obj.total_price)); //实付款
            }


            // The listener is set again on every bind, so it captures the order currently shown
            // rather than one from an earlier bind.
            look_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 查看订单详情
                    Intent intent = new Intent();
                    intent.setClass(getContext(), OrderDescriptionActivity.class);
                    intent.putExtra("order_id", obj.yun_order_no + "");
                    intent.putExtra("order_status", "order_pay");
                    getContext().startActivity(intent);

                }
            });
        }
    }

    /**
     * Unselected images are drawn at 70% opacity, with saturation 0 (grey), at half scale and with
     * no rotation. Items are spaced 24 apart, and the adapter is given this package's image list.
     */
    private void initImageGellery(List<String> images,
                                  FancyCoverFlow waitpay2_image_gellery) {
        waitpay2_image_gellery.setUnselectedAlpha(0.7f);
        waitpay2_image_gellery.setUnselectedSaturation(0.0f);
        waitpay2_image_gellery.setUnselectedScale(0.5f);
        waitpay2_image_gellery.setSpacing(24);
        waitpay2_image_gellery.setMaxRotation(0);
        waitpay2_image_gellery.setScaleDownGravity(0.5f);
        waitpay2_image_gellery.setActionDistance(Integer.MAX_VALUE);
        waitpay2_image_gellery.setAdapter(new Waitpay2GelleryAdapter(getContext(),images));
    }

}
