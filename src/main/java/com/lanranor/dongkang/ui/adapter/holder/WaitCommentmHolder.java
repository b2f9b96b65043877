/*
 * Binds one order that is waiting for a review into a list row built from R.layout.waitpay2_item2.
 * setData first sets the order_type marker. It then rebuilds one inflated waitpay_item sub-row per
 * package, each with an image cover flow set up by initImageGellery. Finally it fills in the order
 * number and price and wires the click targets. Taps on a gallery or on look_order open
 * OrderDescriptionActivity in the order_evaluate state, and the main button opens
 * OrderGoodsActivity; every listener captures the obj from the latest setData call.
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
import com.lanranor.dongkang.ui.order.OrderGoodsActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.FancyCoverFlow;

import java.util.List;

/**
 * desc 待评价页面holder
 */
public class WaitCommentmHolder extends BaseViewHolder<WaitPayInfo.ObjsBean> {

    TextView waitpay2_item2_orderId;
    TextView waitpay2_price;
    Button waitpay_item1_ko;
    Button waitpay_item1_ok;
    LinearLayout waitpay2_sub_container;
    RelativeLayout look_order;
    TextView tv_waitpay2_t;
    View order_type;
    LoadingDialog loadingDialog;

    /**
     * The layout is shared with the other order holders, so the fixed setup for this state happens
     * once here: the secondary button is hidden and the main button reads 去评价. setData never
     * changes either of them.
     */
    public WaitCommentmHolder(ViewGroup parent,Activity activity) {
        super(parent, R.layout.waitpay2_item2);

        loadingDialog = LoadingDialog.getLoading(activity);
        waitpay2_item2_orderId = $(R.id.waitpay2_item2_orderId);
        waitpay2_price = $(R.id.waitpay2_price);
        tv_waitpay2_t = $(R.id.tv_waitpay2_t);

        waitpay_item1_ko = $(R.id.waitpay_item1_ko);
        waitpay_item1_ok = $(R.id.waitpay_item1_ok);
        waitpay2_sub_container = $(R.id.waitpay2_sub_container);
        look_order = $(R.id.look_order);
        order_type = $(R.id.order_type);

        waitpay_item1_ok.setText("去评价");

        waitpay_item1_ko.setVisibility(View.GONE);
    }

    @Override
    public void setData(final WaitPayInfo.ObjsBean obj) {
        super.setData(obj);

        // A null item returns before any view is touched, so the row keeps whatever the previous
        // bind put into it.
        if (obj == null) {
            return;
        }

        // Only lightServiceOrder equal to 1 shows the order_type marker; every other value, 0
        // included, hides it.
        if(obj.lightServiceOrder ==1){
            ViewUtils.showViews(View.VISIBLE,order_type);
        }else{
            ViewUtils.showViews(View.GONE,order_type);

        }
        // Rows are recycled, so package sub-rows from an earlier bind are cleared here before new
        // ones are added. A null or empty package list leaves the container empty.
        waitpay2_sub_container.removeAllViews();
        if (obj.packages != null && obj.packages.size() > 0) {
            for (int i = 0; i < obj.packages.size(); i++) {
                View sub = View.inflate(App.getContext(), R.layout.waitpay_item, null);

                final TextView waitpay2_item1_orderId = (TextView) sub.findViewById(R.id.waitpay2_item1_orderId);
                final FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) sub.findViewById(R.id.waitpay2_image_gellery);

                initImageGellery(obj.packages.get(i).goodsImg, fancyCoverFlow);

                waitpay2_item1_orderId.setText("包裹号："+obj.packages.get(i).shipCode);

                fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), OrderDescriptionActivity.class);
                        intent.putExtra("order_id", obj.yun_order_no + "");
                        intent.putExtra("order_status", "order_evaluate");
                        getContext().startActivity(intent);
                    }
                });
                // Each gallery spans the full screen width and is 95dp tall, converted to pixels
                // by DensityUtil.dp2px. The params are set back on the view so the new size takes
                // effect.
                ViewGroup.LayoutParams layoutParams = fancyCoverFlow.getLayoutParams();
                layoutParams.width = DensityUtil.getScreenWidth(App.getContext());
                layoutParams.height = DensityUtil.dp2px(App.getContext(), 95);
                fancyCoverFlow.setLayoutParams(layoutParams);

                waitpay2_sub_container.addView(sub);
            }
        }

        look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), OrderDescriptionActivity.class);
                intent.putExtra("order_id", obj.yun_order_no + "");
                intent.putExtra("order_status", "order_submit");
                getContext().startActivity(intent);
            }
        });
        LogUtil.e("订单编号=", obj.yun_order_no);
        waitpay2_item2_orderId.setText("订单编号：" + obj.yun_order_no + "");
        // vipStatus equal to 1 shows vipPrice under the VIP label, and any other value shows
        // total_price as the paid amount. Both are strings formatted by MoneyUtil and prefixed
        // with ¥.
        if (obj.vipStatus == 1) {
            tv_waitpay2_t.setText("VIP折扣价：");
            waitpay2_price.setText("¥" + MoneyUtil.formatPriceByString(obj.vipPrice));
        } else {
            tv_waitpay2_t.setText("实付款：");
            waitpay2_price.setText("¥" + MoneyUtil.formatPriceByString(obj.total_price));
        }

        // Sets look_order to open the order details in the order_evaluate state, the same state
        // the gallery taps use.
        look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("查看详情");
                Intent intent = new Intent();
                intent.setClass(getContext(), OrderDescriptionActivity.class);
                intent.putExtra("order_id", obj.yun_order_no + "");
                intent.putExtra("order_status", "order_evaluate");
                getContext().startActivity(intent);
            }
        });

        // The review button passes OrderGoodsActivity the order number as order_id and opId as
        // ofid, both sent as strings, together with the order_evaluate state.
        waitpay_item1_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("评价ID＝＝＝＝＝", obj.yun_order_no);
                Intent intent = new Intent();
                intent.putExtra("order_id", obj.yun_order_no + "");
                intent.putExtra("order_status", "order_evaluate");
                intent.putExtra("ofid", obj.opId + "");
                intent.setClass(getContext(), OrderGoodsActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Configures one package's cover flow: unselected images at 0.7 alpha, 0.0 saturation and half
     * scale, spacing 24 and no rotation. It then attaches a Waitpay2GelleryAdapter over that
     * package's goodsImg list.
     */
    private void initImageGellery(List<String> imageUrls, FancyCoverFlow fancyCoverFlow) {
        fancyCoverFlow.setUnselectedAlpha(0.7f);
        fancyCoverFlow.setUnselectedSaturation(0.0f);
        fancyCoverFlow.setUnselectedScale(0.5f);
        fancyCoverFlow.setSpacing(24);
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.5f);
        fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        Waitpay2GelleryAdapter adapter = new Waitpay2GelleryAdapter(getContext(), imageUrls);
        fancyCoverFlow.setAdapter(adapter);
    }
}
