/*
 * Binds one unpaid order into a list row and forwards its cancel and pay actions to an
 * OnWaitPayItenListener set from outside. setData picks the price label and its colour from
 * payType, then lets vipStatus override the label text and the price. It also rebuilds one image
 * cover flow per package. Gallery and look_order taps open OrderDescriptionActivity in the
 * order_submit state. The two buttons report the row's data position through the listener, so
 * setOnWaitPayItenListener must be called before clicks have any effect.
 */
package com.lanranor.dongkang.ui.adapter.holder;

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
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.FancyCoverFlow;

import java.util.List;

/**
 *  待付款页面holder
 */
public class WaitPayHolder extends BaseViewHolder<WaitPayInfo.ObjsBean> {

    TextView waitpay2_item2_orderId;
    TextView waitpay2_price;
    Button waitpay_item1_ko;
    Button waitpay_item1_ok;
    LinearLayout waitpay2_sub_container;
    RelativeLayout look_order;
    TextView tv_waitpay2_t;
    View order_type;
    /**
     * Set by setOnWaitPayItenListener; while it is null, clicks on either button do nothing.
     */
    OnWaitPayItenListener onListener;

    /**
     * Takes no activity and sends no request itself. The main button reads 去付款 and the secondary
     * button is shown.
     */
    public WaitPayHolder(ViewGroup parent) {
        super(parent, R.layout.waitpay2_item2);
        waitpay2_item2_orderId = $(R.id.waitpay2_item2_orderId);
        waitpay2_price = $(R.id.waitpay2_price);

        waitpay_item1_ko = $(R.id.waitpay_item1_ko);
        waitpay_item1_ok = $(R.id.waitpay_item1_ok);
        waitpay2_sub_container = $(R.id.waitpay2_sub_container);
        look_order = $(R.id.look_order);
        waitpay_item1_ok.setText("去付款");
        waitpay_item1_ko.setVisibility(View.VISIBLE);

        tv_waitpay2_t =$(R.id.tv_waitpay2_t);
        order_type = $(R.id.order_type);
    }

    @Override
    public void setData(final WaitPayInfo.ObjsBean obj) {
        super.setData(obj);

        if (obj == null) {
            return;
        }
        // A light service order (lightServiceOrder equal to 1) hides the pay button and shows the
        // order_type marker. Any other value shows the pay button and hides the marker.
        if(obj.lightServiceOrder ==1){
            ViewUtils.showViews(View.GONE,waitpay_item1_ok);
            ViewUtils.showViews(View.VISIBLE,order_type);
        }else{
            ViewUtils.showViews(View.VISIBLE,waitpay_item1_ok);
            ViewUtils.showViews(View.GONE,order_type);

        }
        // payType "9" or "10" gives the member-price label in color_ff801d; any other value, null
        // included, gives the paid-amount label in char_color13.
        if("9".equals(obj.payType)||"10".equals(obj.payType)){
            tv_waitpay2_t.setText("会员价：");
            tv_waitpay2_t.setTextColor(OtherUtils.getColor(R.color.color_ff801d));
        }else{
            tv_waitpay2_t.setText("实付款：");
            tv_waitpay2_t.setTextColor(OtherUtils.getColor(R.color.char_color13));
        }

        waitpay2_item2_orderId.setText("订单号：" + obj.yun_order_no + "");
        // vipStatus 1 replaces the label text but keeps the colour chosen above, and shows
        // vipPrice. For example, payType "9" with vipStatus 1 shows VIP折扣价： in color_ff801d. Any
        // other vipStatus keeps the label from payType and shows total_price.
        if (obj.vipStatus == 1) {
            tv_waitpay2_t.setText("VIP折扣价：");
            waitpay2_price.setText("¥" + MoneyUtil.formatPriceByString(obj.vipPrice));
        } else {
            waitpay2_price.setText("¥" + MoneyUtil.formatPriceByString(obj.total_price));
        }

        // Cleared on every bind because the row is recycled. Unlike the other holders, no package
        // number is written on these sub-rows.
        waitpay2_sub_container.removeAllViews();

        if (obj.packages != null && obj.packages.size() > 0) {
            for (int i = 0; i < obj.packages.size(); i++) {
                View sub = View.inflate(App.getContext(), R.layout.waitpay_item, null);

                final FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) sub.findViewById(R.id.waitpay2_image_gellery);

                initImageGellery(obj.packages.get(i).goodsImg, fancyCoverFlow);
                fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), OrderDescriptionActivity.class);
                        intent.putExtra("order_id", obj.yun_order_no + "");
                        intent.putExtra("order_status", "order_submit");
                        getContext().startActivity(intent);
                    }
                });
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

        // Both buttons report the getDataPosition() value read at click time, and the listener
        // must find the item at that position.
        waitpay_item1_ko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null) {
                    onListener.cancelOrder(getDataPosition());
                }
            }
        });

        waitpay_item1_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null) {
                    onListener.onPay(getDataPosition());
                }
            }
        });
    }

    /**
     * Gives the cover flow the same look used by the other order holders and attaches a
     * Waitpay2GelleryAdapter over this package's image URLs.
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

    /**
     * Must be called after construction for the buttons to do anything; a later call replaces the
     * previous listener.
     */
    public void setOnWaitPayItenListener(OnWaitPayItenListener listener) {
        this.onListener = listener;
    }

    /**
     * Callbacks for the row buttons: cancelOrder comes from the secondary button and onPay from
     * the main one, each given the row's data position.
     */
    public interface OnWaitPayItenListener {
        void cancelOrder(int position);

        void onPay(int position);
    }
}
