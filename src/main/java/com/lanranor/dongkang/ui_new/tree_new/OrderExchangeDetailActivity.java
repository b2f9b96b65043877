/*
 * Shows the detail of one exchange order, whose id comes in the "order_id" intent extra. onCreate
 * binds the views, then initData starts a POST. Its callback parses the reply into
 * OrderExchangeDetailInfo and fills the panel from the first body entry through setInfo. setInfo
 * also stores the waybill number, which the logistics click reads later, so that click can only
 * navigate after a load succeeds. The detail container is made visible only when a reply has
 * status "1" and a non-empty body.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.OrderExchangeDetailInfo;
import com.lanranor.dongkang.ui.order.LogisticsActivity2;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ToastUtil;

//兑换订单详情页
public class OrderExchangeDetailActivity extends BaseActivity {
    private ImageView imFanhui;
    private TextView tvOverallTitle;
    private LinearLayout llExchangeDetail;
    private TextView tvOrderStatus;
    private ImageView idIvGoods;
    private TextView tvGoodsName;
    private TextView tvExchangeCount;
    private TextView tvExchangeNumber;
    private TextView tvExchangeTime;
    private TextView tvIntegral;
    private TextView tvUsername;
    private TextView tvUserPhone;
    private TextView tvUserAddress;
    private TextView tvIdCard;
    private TextView tvPostage;
    private TextView tvTax;
    private TextView tvLookLogistics;
    /**
     * Waybill number from the loaded order. It stays null until setInfo runs, and onClick skips
     * navigation while it is empty.
     */
    private String logisticNo ;
    private ImageView ivOrderStatus;
    /**
     * Order id read from the launching intent and appended to the request URL as is, so a missing
     * extra produces "id=null".
     */
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_exchange_detail);
        // The order matters: initView must bind the fields before initData's callback writes into
        // them, and initListener registers this activity as the click handler for the back and
        // logistics views.
        initView();
        initData();
        initListener();
    }

    //初始化控件
    private void initView() {
        imFanhui = (ImageView) findView(R.id.im_fanhui);
        tvOverallTitle = (TextView) findView(R.id.tv_Overall_title);
        tvOverallTitle.setText("兑换订单详情");
        llExchangeDetail = (LinearLayout) findView(R.id.id_ll_exchange_detail);
        ivOrderStatus = (ImageView) findView(R.id.id_iv_order_status);
        tvOrderStatus = (TextView) findView(R.id.id_tv_order_status);
        idIvGoods = (ImageView) findView(R.id.id_iv_goods);
        tvGoodsName = (TextView) findView(R.id.id_tv_goods_name);
        tvExchangeCount = (TextView) findView(R.id.id_tv_exchange_count);
        tvExchangeNumber = (TextView) findView(R.id.id_tv_exchange_number);

        tvExchangeTime = (TextView) findView(R.id.id_tv_exchange_time);
        tvIntegral = (TextView) findView(R.id.id_tv_integral);
        tvUsername = (TextView) findView(R.id.id_tv_username);
        tvUserPhone = (TextView) findView(R.id.id_tv_userPhone);
        tvUserAddress = (TextView) findView(R.id.id_tv_userAddress);
        tvIdCard = (TextView) findView(R.id.id_tv_idCard);
        tvPostage = (TextView) findView(R.id.id_tv_postage);
        tvTax = (TextView) findView(R.id.id_tv_tax);
        tvLookLogistics = (TextView) findView(R.id.id_tv_look_logistics);

        // Sets the status text to half the screen width and 120 dp tall, so on a 1080 px wide
        // screen it is 540 px wide. The cast assumes the text's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvOrderStatus.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this)/2;
        int dp2px = DensityUtil.dp2px(this, 120.0F);
        layoutParams.height = dp2px;
        tvOrderStatus.setLayoutParams(layoutParams);
        tvOrderStatus.setGravity(Gravity.CENTER);
    }

    //加载数据
    private void initData() {
        order_id = getIntent().getStringExtra("order_id");
        // The dialog is assigned here before it is shown, and both getInfo callbacks dismiss it.
        loadingDialog = getLoading();
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        String url = "https://api.shop.example/json/integralExchangeOrderInfo.htm?id=" + order_id;
        LogUtil.e("兑换详情页url",url);
        // Every branch of onSuccess, including a null parse result, reaches the dismiss at its
        // end, so the dialog never stays open after a reply.
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("兑换详情页result",result);
                OrderExchangeDetailInfo info = JsonUtil.parseJsonToBean(result, OrderExchangeDetailInfo.class);
                if (info == null){
                    LogUtil.e("兑换详情页","JSON解析失败");
                }else {
                    // Only status "1" with at least one body entry counts as success, and only the
                    // first entry is used. Any other reply shows the server's msg as a toast and
                    // leaves the container's visibility as the layout set it.
                    if ("1".equals(info.status) && info.body != null && info.body.size() > 0){
                        llExchangeDetail.setVisibility(View.VISIBLE);
                        setInfo(info.body.get(0));
                    }else {
                        ToastUtil.show(App.getContext(),info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(App.getContext(),msg);
                LogUtil.e("兑换详情页error",e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    private void setInfo(OrderExchangeDetailInfo.BodyBean info) {
        // The status panel is filled only for type 0. For any other type, the status text, status
        // image and logistics link keep their layout defaults.
        if (info.type == 0){
            setOrderStatusInfo(info.goods_order_status);
        }

        // Saved for onClick, which hands it to the logistics page.
        logisticNo = info.yunNo;

        ImageUtil.showSquare(idIvGoods,info.goodsImg);
        tvGoodsName.setText(info.goods_name);
        tvExchangeCount.setText("X"+info.count);
        tvExchangeNumber.setText(info.orderNo);

        tvExchangeTime.setText(info.addTime);
        // String concatenation turns the value into text before it is set.
        tvIntegral.setText(""+info.exchangeEnergy);
        if (info.address != null){
            tvUsername.setText(info.address.name);
            tvUserPhone.setText(info.address.mobile);
            // When areaName is empty only area_info is shown. Otherwise the two are joined with no
            // separator.
            tvUserAddress.setText(TextUtils.isEmpty(info.address.areaName) ? info.address.area_info : (info.address.areaName + info.address.area_info));
            tvIdCard.setText(info.address.idCard);
        }else {
            LogUtil.e(TAG,"地址信息为空");
        }

        // Only zero values change these texts. A non-zero freight or tax leaves whatever the
        // layout already holds.
        if (info.freight == 0){//免邮费
            tvPostage.setText("包邮");
        }
        if (info.tax_fee == 0){//免关税
            tvTax.setText("免税");
        }
    }

    //根据订单状态设置状态面板
    private void setOrderStatusInfo(int status) {
        // Maps the status code to a text, a background image and the logistics link's visibility.
        // 20 means awaiting shipment and hides the link, 30 means shipped and shows it, 40 means
        // received and shows it. Any other code changes nothing.
        if (status == 20){
            tvOrderStatus.setText("等待发货...");
            ivOrderStatus.setImageResource(R.drawable.detail_gradientbg01);
            tvLookLogistics.setVisibility(View.GONE);
        }else if (status == 30){
            tvOrderStatus.setText("已发货");
            ivOrderStatus.setImageResource(R.drawable.detail_gradientbg02);
            tvLookLogistics.setVisibility(View.VISIBLE);
        }else if (status == 40){
            tvOrderStatus.setText("已收货");
            ivOrderStatus.setImageResource(R.drawable.detail_gradientbg03);
            tvLookLogistics.setVisibility(View.VISIBLE);
        }
    }

    //添加监听及处理事件
    private void initListener() {
        imFanhui.setOnClickListener(this);
        tvLookLogistics.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before this switch, which only handles the two views registered in
        // initListener.
        super.onClick(v);
        switch (v.getId()) {
            //点击"查看物流"条目,跳转物流详情页
            case R.id.id_tv_look_logistics:
                // With no waybill number the click is only logged. With one, LogisticsActivity2
                // opens with it under "shipCode".
                if (!TextUtils.isEmpty(logisticNo)){
                    toActivity(LogisticsActivity2.class,"shipCode",logisticNo);
                }else {
                    LogUtil.e(TAG,"运单号为空");
                }
                break;
            case R.id.im_fanhui:
                finish();
                break;
        }
    }
}
