/*
 * Shows the details of one order: the id and status from the launching intent are posted to the
 * order-info endpoint, and the reply is parsed into OrderDescriptionInfo2. Only a reply with
 * status "1" reaches initData, which fills every section from the first body entry and then
 * reveals the scroll view that initView hid. A failed load therefore leaves the screen empty apart
 * from its title. The pay type decides which totals block appears: a gift card paying in full, a
 * gift card combined with another payment, or no gift card with an optional energy-credit
 * deduction.
 */
package com.lanranor.dongkang.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.OrderDescriptionInfo2;
import com.lanranor.dongkang.ui.adapter.OrderDescriptionAdpter;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyListView;

import java.util.HashMap;
import java.util.Map;

public class OrderDescriptionActivity extends BaseActivity {
    private MyListView list_viee;
    private ScrollView scroll_view;
    private String order_id;
    private String order_status;
    private TextView tv_order_num;
    private TextView tv_time;
    private TextView tv_name;
    private TextView mPhoneNum;
    private TextView mAddress;
    TextView carriage_price;
    private TextView mPreferential;
    private TextView tv_userinfo_titleword;
    private ImageView mBack;
    private TextView mCess;
    private TextView out_of_pocket;
    private TextView out_of_pocket_y;

    //处理礼品卡部分
    RelativeLayout rl_go_lipin;
    View rl_lpk;
    View rl_lpk_2;
    TextView tv_ka_name;
    TextView out_of_pocket_title;
    TextView tv_zong_price_goods;//商品总价
    TextView tv_info_zhe;//折扣信息
    TextView tv_ka_price_jian;//用卡减掉的
    TextView tv_lpk_msg;//提示信息
    TextView tv_ka_price;//礼品卡支付金额
    View con_energy_root;//能量币信息根布局
    TextView tv_energy_price;//抵消的价格
    TextView tv_energy_msg;//抵消的message
    View confirmorder_tax_container;
    //加价购商品
    View rl_vip_price_sp;
    TextView id_tv_vip_Price_sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AnimUtil.forward(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_description);
        initView();
        initHttp();
        variousClick();
    }

    /**
     * The on-screen back button finishes with a custom transition; overridePendingTransition has
     * to follow finish directly for it to replace the default one.
     */
    private void variousClick() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
            }
        });
    }

    private void initHttp() {
        String url = "https://api.shop.example/json/orderFormInfo.htm";
        LogUtil.e("5个订单详情URL=", url);
        // Dismissed on a request error, a parse failure or a status other than "1", otherwise at
        // the end of initData.
        loadingDialog.show();
        // Both values are non-null strings because initView appends "" to each extra, so a missing
        // extra is sent as the text "null".
        Map<String, Object> params=new HashMap<>();
        params.put("order_id",order_id);
        params.put("order_status",order_status);

        HttpUtil.post(this, url,params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("5个订单详情result", result);
                // A null bean from parseJsonToBean is treated as a parse failure and ends the
                // load.
                final OrderDescriptionInfo2 orderDescriptionInfo = JsonUtil.parseJsonToBean(result, OrderDescriptionInfo2.class);
                if (orderDescriptionInfo == null) {
                    LogUtil.e("Json封装失败", "5个订单详情result");
                    loadingDialog.dismiss();
                    return;
                }
                if (orderDescriptionInfo.status.equals("1")) {//status
                    initData(orderDescriptionInfo);
                } else {
                    LogUtil.e("Json请求失败", "5个订单详情");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("5个订单详情error", msg + "");
                loadingDialog.dismiss();
            }
        });

    }

    private void initData(OrderDescriptionInfo2 result) {
        // Every section reads from body.get(0), so initData needs a non-empty body.
        OrderDescriptionInfo2.Body info = result.body.get(0);
        tv_order_num.setText("订单编号：" + info.order_no);
        tv_time.setText("下单时间：" + info.addTime);
        tv_name.setText(info.address.name);
        //电话处理
        String phone_old = info.address.mobile;
        // Keeps the first three and last four characters and puts four stars between them, e.g.
        // "12345678901" becomes "123****8901". A number shorter than four characters throws here.
        String phone_new = phone_old.substring(0, 3) + "****" + phone_old.substring(phone_old.length() - 4, phone_old.length());
        mPhoneNum.setText(phone_new);
        //vip加价购商品金额
        if (info.vipStatus == 1) {//该商品加价购
            rl_vip_price_sp.setVisibility(View.VISIBLE);
            String mVipPrice = MoneyUtil.formatPriceByString(info.pay_pirce);
            id_tv_vip_Price_sp.setText(mVipPrice);
        } else {//没有加价购
            rl_vip_price_sp.setVisibility(View.GONE);
        }

        mAddress.setText(info.address.address);
        // The goods list gets an adapter only when the first entry has packages; otherwise the
        // list has no adapter and shows nothing.
        if (result.body.get(0).packageList != null && result.body.get(0).packageList.size() != 0) {
            OrderDescriptionAdpter orderDescriptionAdpter = new OrderDescriptionAdpter(this, result);
            list_viee.setAdapter(orderDescriptionAdpter);
            carriage_price.setTextColor(OtherUtils.getColor(R.color.main_color));
        }
        // Freight of zero or less shows the free-shipping text in main_color, and a positive
        // amount shows "¥" plus the formatted price in colour r.
        if (info.yun_price <= 0.0) {
            carriage_price.setText("免运费");
            carriage_price.setTextColor(OtherUtils.getColor(R.color.main_color));
        } else {
            carriage_price.setText("¥" + MoneyUtil.formatPriceByString(info.yun_price));
            carriage_price.setTextColor(OtherUtils.getColor(R.color.r));
        }
        //税费
        ViewUtils.showViews(View.GONE, confirmorder_tax_container);
        if (info.tax_price<=0.0){
            mCess.setText("免税");
            mCess.setTextColor(getResources().getColor(R.color.green_matcha));
        }else {
            mCess.setText("¥"+MoneyUtil.formatPriceByString(result.body.get(0).tax_price));
            mCess.setTextColor(getResources().getColor(R.color.char_color17));
        }



        // A coupon amount of zero or less shows the not-used text in c6; a positive amount is
        // shown as a minus sum in green_matcha.
        if (result.body.get(0).coupon_price <= 0.0) {
            mPreferential.setTextColor(getResources().getColor(R.color.c6));
            mPreferential.setText("未使用优惠券");
        } else {
            mPreferential.setTextColor(getResources().getColor(R.color.green_matcha));
            mPreferential.setText("- ¥" + MoneyUtil.formatPriceByString(result.body.get(0).coupon_price));
        }

        // Default title; every branch below sets it again.
        out_of_pocket_title.setText("实付款：");
        //是否使用礼品卡
        if ("11".equals(info.payType)) {//礼品卡全额支付
            ViewUtils.showViews(View.GONE, con_energy_root);
            ViewUtils.showViews(View.VISIBLE, rl_go_lipin, rl_lpk, rl_lpk_2);
            tv_zong_price_goods.setText(MoneyUtil.formatPriceByString(info.goods_price));
            tv_ka_name.setText(info.giftCardName);
            tv_info_zhe.setText(info.rate_info);
            String rate_price = MoneyUtil.formatPriceByString(info.rate_price);
            tv_ka_price_jian.setText(rate_price);
            tv_lpk_msg.setText("");
            tv_ka_price.setText(MoneyUtil.formatPriceByString(info.card_pirce));
            //设置实付款
            out_of_pocket_title.setText("礼品卡全额支付");
            out_of_pocket.setText("");
            ViewUtils.showViews(View.GONE, out_of_pocket_y, out_of_pocket);

        } else if ("7".equals(info.payType) || "8".equals(info.payType) || "9".equals(info.payType) || "10".equals(info.payType)) {//使用礼品卡
            ViewUtils.showViews(View.GONE, con_energy_root);
            ViewUtils.showViews(View.VISIBLE, rl_go_lipin, rl_lpk, rl_lpk_2);
            tv_zong_price_goods.setText(MoneyUtil.formatPriceByString(info.goods_price));
            tv_ka_name.setText(info.giftCardName);
            tv_info_zhe.setText(info.rate_info);
            String rate_price = MoneyUtil.formatPriceByString(info.rate_price);
            tv_ka_price_jian.setText(rate_price);
            tv_lpk_msg.setText("此卡余额不足，合并支付");
            tv_ka_price.setText(MoneyUtil.formatPriceByString(info.card_pirce));
            //设置实付款
            out_of_pocket_title.setText("实付款: ");
            setZongPrice(MoneyUtil.formatPriceByString(info.pay_pirce));
        } else {//没有使用礼品卡
            ViewUtils.showViews(View.GONE, rl_go_lipin, rl_lpk, rl_lpk_2);
            if (info.credit_price>0) {
                ViewUtils.showViews(View.VISIBLE, con_energy_root);
                tv_energy_price.setText(MoneyUtil.formatPriceByString(info.credit_price));
                tv_energy_msg.setText("使用"+info.credit_fee+"能量抵扣"+MoneyUtil.formatPriceByString(info.credit_price)+"元");
            }else {
                ViewUtils.showViews(View.GONE, con_energy_root);
            }
            tv_zong_price_goods.setText(MoneyUtil.formatPriceByString(info.goods_price));
            //设置实付款
            out_of_pocket_title.setText("实付款: ");
            setZongPrice(MoneyUtil.formatPriceByString(info.pay_pirce));
        }
        // The content is revealed only here, after all sections are filled, and this is the
        // success path's dismiss of the dialog.
        scroll_view.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();
    }

    private void initView() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and appending "" turns that into the
        // text "null".
        order_id = intent.getStringExtra("order_id") + "";
        order_status = intent.getStringExtra("order_status") + "";
        tv_userinfo_titleword = (TextView) $(R.id.tv_Overall_title);
        tv_userinfo_titleword.setText("订单详情");
        mBack = (ImageView) $(R.id.im_fanhui);
        tv_order_num = (TextView) $(R.id.tv_order_num);
        tv_time = (TextView) $(R.id.tv_time);
        tv_name = (TextView) $(R.id.tv_name);
        mPhoneNum = (TextView) $(R.id.tv_phone_num);
        mAddress = (TextView) $(R.id.tv_address);
        mPreferential = (TextView) $(R.id.iv_preferential);
        mCess = (TextView) $(R.id.tv_cess);
        out_of_pocket = (TextView) $(R.id.out_of_pocket);
        carriage_price = (TextView) $(R.id.carriage_price);
        list_viee = (MyListView) $(R.id.list_viee);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        //礼品卡部分
        rl_go_lipin = (RelativeLayout) $(R.id.rl_go_lipin);
        tv_ka_name = (TextView) $(R.id.tv_ka_name);
        out_of_pocket_title = (TextView) $(R.id.out_of_pocket_title);
        out_of_pocket_y = (TextView) $(R.id.out_of_pocket_y);
        tv_zong_price_goods = (TextView) $(R.id.tv_zong_price_goods);
        rl_lpk = $(R.id.rl_lpk);
        tv_info_zhe = (TextView) $(R.id.tv_info_zhe);
        tv_ka_price_jian = (TextView) $(R.id.tv_ka_price_jian);
        rl_lpk_2 = $(R.id.rl_lpk_2);
        tv_lpk_msg = (TextView) $(R.id.tv_lpk_msg);
        tv_ka_price = (TextView) $(R.id.tv_ka_price);
        //如果有能量币
        con_energy_root = $(R.id.con_energy_root);
        tv_energy_price = (TextView) $(R.id.tv_energy_price);
        tv_energy_msg = (TextView) $(R.id.tv_energy_msg);
        //税费
        confirmorder_tax_container = $(R.id.confirmorder_tax_container);

        // Kept hidden until initData has filled the views, so default layout contents are not
        // shown while loading.
        scroll_view.setVisibility(View.INVISIBLE);
        //vip加价购
        rl_vip_price_sp = $(R.id.rl_vip_price_sp);
        id_tv_vip_Price_sp = (TextView) $(R.id.id_tv_vip_Price_sp);
    }

    //设置实付款
    private void setZongPrice(String numPrice) {
        // Shows the paid-amount views, which only the full-gift-card branch hides. The price
        // arriving here is already formatted and goes through formatPriceByString once more before
        // it is spanned.
        ViewUtils.showViews(View.VISIBLE, out_of_pocket_y, out_of_pocket);
        String golg_str = MoneyUtil.formatPriceByString(numPrice);
        //对部分price进行着色
        OtherUtils.setTextViewSpann(out_of_pocket, golg_str, 2);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without the exit transition that the on-screen button uses. The method
        // returns false for every key and never passes keys on to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                finish();
                break;
        }
        return false;
    }
}
