/*
 * Binds one shipped order that is waiting for receipt confirmation into a list row, and runs the
 * confirm-receipt request. setData rebuilds one image cover flow per package and fills in the
 * order number and price. The secondary button opens LogisticsActivity2 for the first package's
 * shipCode, and the main button calls receiving with the first package's gpId. receiving asks the
 * user to confirm in a MyDialog and posts gpId while loadingDialog is shown. When the status is
 * "1" it posts an EventRefresh on the default EventBus. Gallery and look_order taps open
 * OrderDescriptionActivity in the order_shipping state.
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
import com.lanranor.dongkang.info.EventRefresh;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.Waitpay2GelleryAdapter;
import com.lanranor.dongkang.ui.order.LogisticsActivity2;
import com.lanranor.dongkang.ui.order.OrderDescriptionActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.FancyCoverFlow;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc 待确认页面holder
 */
public class WaitConfirmHolder extends BaseViewHolder<WaitPayInfo.ObjsBean> {

    TextView waitpay2_item2_orderId;
    TextView waitpay2_price;
    Button waitpay_item1_ko;
    TextView waitpay_item1_ok;
    LinearLayout waitpay2_sub_container;
    RelativeLayout look_order;
    TextView tv_waitpay2_t;
    /**
     * Created from the hosting activity in the constructor and shown while the receiving request
     * runs.
     */
    LoadingDialog loadingDialog;
    View order_type;

    /**
     * Both action buttons are made visible and relabelled once here: 查看物流 opens logistics and 确认收货
     * confirms receipt. setData leaves their text and visibility as they are.
     */
    public WaitConfirmHolder(ViewGroup parent,Activity activity) {
        super(parent, R.layout.waitpay2_item2);

        loadingDialog = LoadingDialog.getLoading(activity);

        waitpay2_item2_orderId = $(R.id.waitpay2_item2_orderId);
        waitpay2_price = $(R.id.waitpay2_price);
        tv_waitpay2_t =$(R.id.tv_waitpay2_t);
        waitpay_item1_ko = $(R.id.waitpay_item1_ko);
        waitpay2_sub_container = $(R.id.waitpay2_sub_container);
        look_order = $(R.id.look_order);
        order_type = $(R.id.order_type);
        waitpay_item1_ok = $(R.id.waitpay_item1_ok);

        waitpay_item1_ko.setVisibility(View.VISIBLE);
        waitpay_item1_ok.setVisibility(View.VISIBLE);
        waitpay_item1_ok.setText("确认收货");
        waitpay_item1_ko.setText("查看物流");

    }

    @Override
    public void setData(final WaitPayInfo.ObjsBean obj) {
        super.setData(obj);
        // A null item returns before any view is touched, leaving the previous bind's content in
        // the recycled row.
        if (obj == null) {
            return;
        }
        if(obj.lightServiceOrder ==1){
            ViewUtils.showViews(View.VISIBLE,order_type);
        }else{
            ViewUtils.showViews(View.GONE,order_type);
        }
        // Clears the sub-rows from the previous bind of this recycled row before adding one per
        // package.
        waitpay2_sub_container.removeAllViews();

        if (obj.packages != null && obj.packages.size() > 0) {
            for (int i = 0; i < obj.packages.size(); i++) {
                // pb is captured on each pass of the loop, so each package's right-button listener
                // uses that package's own gpId.
                final WaitPayInfo.PackagesBean pb = obj.packages.get(i);
                View sub = View.inflate(App.getContext(), R.layout.waitpay_item, null);

                final TextView waitpay2_item1_orderId = (TextView) sub.findViewById(R.id.waitpay2_item1_orderId);
                final FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) sub.findViewById(R.id.waitpay2_image_gellery);

                // The per-package button bar and its left and right buttons start hidden. The
                // visible way to confirm receipt is the row-level main button.
                final LinearLayout waitpay_item1_ok_cancel = (LinearLayout) sub.findViewById(R.id.ll_show_bnt_sub);
                waitpay_item1_ok_cancel.setVisibility(View.GONE);

                final Button waitpay_item_left = (Button) sub.findViewById(R.id.left);

                final Button waitpay_item_right = (Button) sub.findViewById(R.id.right);

                waitpay_item_left.setVisibility(View.GONE);
                waitpay_item_right.setVisibility(View.GONE);

                waitpay_item_right.setOnClickListener(new NoDoubleClickListener(1000) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        receiving(pb.gpId);

                    }
                });

                initImageGellery(obj.packages.get(i).goodsImg, fancyCoverFlow);

                waitpay2_item1_orderId.setText("包裹号："+obj.packages.get(i).shipCode);

                fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), OrderDescriptionActivity.class);
                        intent.putExtra("order_id", obj.yun_order_no + "");
                        intent.putExtra("order_status", "order_shipping");
                        getContext().startActivity(intent);
                    }
                });
                // Each gallery is as wide as the screen and 95dp tall, converted to pixels, and
                // the params are set back so the size applies.
                ViewGroup.LayoutParams layoutParams = fancyCoverFlow.getLayoutParams();
                layoutParams.width = DensityUtil.getScreenWidth(App.getContext());
                layoutParams.height = DensityUtil.dp2px(App.getContext(), 95);
                fancyCoverFlow.setLayoutParams(layoutParams);

                waitpay2_sub_container.addView(sub);
            }
        }
        LogUtil.e("订单编号=", obj.yun_order_no);
        waitpay2_item2_orderId.setText("订单编号：" + obj.yun_order_no + "");
        // vipStatus equal to 1 shows the VIP label with vipPrice; any other value shows the
        // paid-amount label with total_price, formatted by MoneyUtil.
        if (obj.vipStatus == 1) {
            tv_waitpay2_t.setText("VIP折扣价：");
            waitpay2_price.setText("¥" + MoneyUtil.formatPriceByString(obj.vipPrice));
        } else {
            tv_waitpay2_t.setText("实付款：");
            waitpay2_price.setText("¥" + MoneyUtil.formatPriceByString(obj.total_price));
        }

        look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), OrderDescriptionActivity.class);
                intent.putExtra("order_id", obj.yun_order_no + "");
                intent.putExtra("order_status", "order_shipping");
                getContext().startActivity(intent);
            }
        });

        // Confirms receipt for the first package only. An order with three packages sends
        // packages.get(0).gpId, and an order with a null or empty package list sends nothing.
        waitpay_item1_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if(obj.packages!=null&&obj.packages.size()>0){
                    final WaitPayInfo.PackagesBean pb = obj.packages.get(0);
                    receiving(pb.gpId);
                }

            }
        });

        // Returns early when the package list is null or empty. Otherwise it opens
        // LogisticsActivity2 with the first package's shipCode as the shipCode extra.
        waitpay_item1_ko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (obj.packages == null || obj.packages.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(getContext(), LogisticsActivity2.class);
                intent.putExtra("shipCode", obj.packages.get(0).shipCode + "");
                getContext().startActivity(intent);

            }
        });
    }

    /**
     * Same cover flow setup as the other holders: unselected images at 0.7 alpha, 0.0 saturation
     * and half scale, spacing 24 and no rotation, with a Waitpay2GelleryAdapter over this
     * package's goodsImg.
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
     * 确认收货
     * @param gpId
     */
    public void receiving(String gpId) {
        // Works in two steps: a MyDialog asks for confirmation, and the request is posted only
        // when OK is pressed. Cancel just dismisses the dialog and sends nothing.
        LogUtil.e("msg", "确认收货了");
        LogUtil.e("ID＝＝＝＝＝", gpId);
        LogUtil.e("确认收货url", "https://api.shop.example/json/receiving.htm");
        // The map is final so the OK listener below can capture it; it carries the single gpId
        // form field.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("gpId", gpId);

        MyDialog dialog = new MyDialog(getContext(), "你确认收货吗？");
        dialog.show();
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is shown before the request and dismissed in both the
                // onSuccess and onError callbacks.
                loadingDialog.show();

                HttpUtil.post(getContext(), "https://api.shop.example/json/receiving.htm", map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("确认收货result", result);
                        // A response that fails to parse yields null and is only logged. A parsed
                        // status of "1" posts EventRefresh("Refresh") for subscribers, and any
                        // other status shows the server's msg in a toast.
                        SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                        if (info == null) {
                            LogUtil.e("Json封装失败", "确认收货Json");
                        } else {
                            if (info.status.equals("1")) {
                                EventBus.getDefault().post(new EventRefresh("Refresh"));
                            } else {
                                //提示失败message
                                ToastUtil.showL(App.getContext(), info.msg);
                            }
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String error) {
                        loadingDialog.dismiss();
                    }
                });

                // The confirmation dialog closes right after the request is issued, without
                // waiting for the result.
                dialog.dismiss();
            }
        });
    }
}
