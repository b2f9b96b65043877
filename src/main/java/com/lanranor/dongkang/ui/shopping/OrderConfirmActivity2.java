/*
 * Shows an order-confirmation screen built from an OrderConfirmationInfo passed in the launching
 * intent, lets the user adjust receiver address, coupon, gift card, energy credit and WeChat or
 * Alipay, then submits the order and starts payment. showData copies the first order body into
 * fields, and initMyPrice recomputes and redraws every amount whenever one of those inputs
 * changes. Picker screens are opened with startActivityForResult, and onActivityResult writes
 * their choices back into fields before calling initMyPrice again. submitOrder posts the current
 * fields and, by the response, opens the result screen, the split-order screen, an Alipay flow
 * with a callback, or WeChat pay, whose outcome arrives as an EventBus FirstEvent in
 * onEventMainThread. payType and lpkStatus are shared by pricing, pay-method selection and
 * submission.
 */
package com.lanranor.dongkang.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.business.alipay.PayResult;
import com.lanranor.dongkang.info.CommonBean;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.OrderConfirmationInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.YunInfo;
import com.lanranor.dongkang.info.alipayResult.AlipayResult;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.kotlin.giftCard.GiftCardAvailableListActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.ToggleButton;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 确认订单
 */
@Deprecated
public class OrderConfirmActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Same object as this, set in initView and used as the Context for colors and intents.
     */
    private OrderConfirmActivity2 context;

    /**
     * Filled from the address picker result in onActivityResult, after which name, phoneNum and
     * address2 are derived from them.
     */
    String trueName = "";
    String areaName = "";
    String addressInfo = "";
    String userTel = "";
    String userZip = "";
    String status = "";
    /**
     * Empty means no coupon: submitOrder sends couponId and coupon_amount only when this is
     * non-empty, and a coupon result with a discount of zero or less clears it.
     */
    String couponId = "";

    /**
     * Amounts from the order body that initMyPrice combines into price1, price2 and realityPrice;
     * realityPrice is what is shown and sent as payPrice when no gift card is applied.
     */
    private double totalPrice = 0;
    private double goodsPrice = 0;
    private double c_discount = 0;  //平台优惠
    private double price1 = 0;
    private double carriageFee = 0;  //运费
    private double price2 = 0;
    private double tax = 0;     //税
    private double realityPrice = 0;//真实付款

    /**
     * creditPrice is the money the energy credit covers and credit_fee the count of energy units;
     * both are sent only when the toggle is on and no gift card is applied, otherwise "0" is sent.
     */
    private double creditPrice = 0;//能量抵扣总金额
    private long credit_fee = 0;//可使用能量数量

    private boolean useCredit = false;   //是否使用能量抵扣

    private static final int ADDRESS = 0;

    private static final int COUPON = 1;

    private static final int IDCARD = 2;

    private static final int GIFT = 3;

    /**
     * Cards offered by the server, handed to the gift-card picker as a parcelable list; the picker
     * is opened only when giftCardNum is above zero.
     */
    public ArrayList<CheckSignInfo.GiftCardInfoListBean> giftCardInfoList;
    /**
     * Both must be non-empty for submitOrder to send a request, otherwise the screen closes;
     * secret comes from the order body and is sent with every request made here.
     */
    String addrId = "";
    String secret = "";

    private String mStoreId;


    private LinearLayout address_null;
    private RelativeLayout changeAddress;
    private View all_address;


    /**
     * Pay code sent as pay_type: 1 and 9 go with the WeChat check box, 0 and 10 with Alipay, and
     * 11 is set when a gift card covers everything. 9, 10 and 11 are set only while a gift card is
     * applied; initMyPrice maps 9 and 10 back to 1 and 0 before deciding again.
     */
    private int payType = 1;
    private Button mSubmitOrder;

    private RelativeLayout mTaxContainer;
    private RelativeLayout mWechatpay;
    private CheckBox mWechatpayCheck;
    private RelativeLayout mAlipay;
    private CheckBox mAlipayCheck;
    private TextView mDiscountTotal;
    private TextView ticketName;
    private TextView usable_coin;
    private TextView tv_credit_price;
    TextView mPreferential;
    TextView mCess;
    TextView mOutOfPocket;
    ImageView im_show1;
    private ImageView go_address;
    ImageView usePreferential;
    /**
     * Goods price minus coupon, recomputed by initMyPrice and rounded to two decimals again in
     * submitOrder.
     */
    private double fee_pice = 0;

    private LinearLayout ll_protocol;
    private String coupon_name;
    private String creditStatus;


    TextView confirmorder_goods_price;   //商品总额
    TextView carriage_price;             //运费
    TextView tv_gift_price;            //礼品卡金额
    TextView tv_gift_name;
    TextView tv_yfk_info;
    TextView tv_name_address;   //收货人
    TextView tv_phone_num;      //手机号
    TextView tv_address;        //地址
    TextView tv_goods_name;             //商品名称
    TextView tv_gift_pri_price;
    View ll_wx_zfb_pay;
    View scroll_view;
    View rl_gift_select;
    View view_line_gift;
    View ll_gift_have;
    /**
     * Gift-card choice returned by the picker; gcid is sent with the order, and gcPrice holds
     * cardPrice as text once goHttpTQJ has run.
     */
    String gcid;
    String amount;
    String g_discount;
    String gcPrice;
    String giftCardName;
    int giftCardNum;

    View rl_fanhui;


    /**
     * Gift-card figures from the picker: discountPrice is sent as totalPrice, cardPrice is the
     * part paid by card and payPrice the rest left for WeChat or Alipay. A payPrice of zero or
     * less means the card covers the whole order.
     */
    double discountPrice;
    double cardPrice;
    double payPrice;
    ToggleButton bnt_off;
    ImageView comeback;


    /**
     * 1 once a gift card has been chosen, 0 otherwise; initMyPrice resets it to 0 whenever the
     * energy toggle is on, so gift card and energy credit are not combined in the price.
     */
    int lpkStatus = 0;
    /**
     * Order number from the submit response, kept in a field because the Alipay callback and the
     * EventBus payment event need it after submitOrder has returned.
     */
    public String orderIdString = "";

    /**
     * Set on a submit attempt and cleared only when that request fails or is rejected, so each
     * screen has at most one order request in flight.
     */
    boolean isAlreadySubmit = false;//默认没有提交过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes first so WeChat payment results can reach onEventMainThread;
        // initView must follow setContentView because it looks up views and may call showData, and
        // listeners are attached only once those views exist.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.acitivity_order_confirm);
        initView();
        initPay();
        initClickListener();
    }

    private void initClickListener() {
        // Submission needs a logged-in user (uid other than 0, from the base class) and a network
        // connection; submitOrder then adds its own guard against a repeated request.
        mSubmitOrder.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {


                if (uid == 0) {
                    ToastUtil.show(OrderConfirmActivity2.this, "未登录");
                    return;
                }

                if (NetworkStateUtil.instance().isNetworkConnected(OrderConfirmActivity2.this)) {
                    submitOrder();
                } else {
                    ToastUtil.show(OrderConfirmActivity2.this, "网络不给力");
                }
            }
        });

        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The gift-card row opens the card picker through goLiPin.
        rl_gift_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goLiPin();
            }
        });
    }

    private void goLiPin() {
        // The energy toggle is switched off and the price recomputed before choosing a card, since
        // the two are not combined; the picker opens for result GIFT only when the server reported
        // at least one card, otherwise a toast is shown.
        bnt_off.setToggleOff();
        initMyPrice();
        Intent intent = new Intent();
        intent.setClass(this, GiftCardAvailableListActivity.class);
        if (giftCardNum > 0) {
            intent.putParcelableArrayListExtra("giftCardInfoList", giftCardInfoList);
            startActivityForResult(intent, GIFT);
        } else {
            ToastUtil.show(App.getContext(), "没有可用的礼品卡");
        }
    }

    /**
     * Both payment helpers are set up once here; the WeChat helper is set up again right before
     * each WeChat pay call in submitOrder.
     */
    private void initPay() {
        //支付宝初始化
        AliPayBusiness.getInstance().init(this, "finish");
        //微信支付初始化
        WechatPayBusiness.getInstance().init(this);
    }

    private void initView() {
        context = this;
        TAG = "确认订单";
        // TAG doubles as the screen title and the log tag used below.
        TextView tv = (TextView) $(R.id.tv_ppbn);
        rl_fanhui = $(R.id.rl_fanhui);
        tv.setText(TAG);

        rl_gift_select = $(R.id.rl_gift_select);
        view_line_gift = $(R.id.view_line_gift);
        tv_gift_name = (TextView) $(R.id.tv_gift_name);
        ll_gift_have = $(R.id.ll_gift_have);

        tv_gift_pri_price = (TextView) $(R.id.tv_gift_pri_price);

        tv_gift_price = (TextView) $(R.id.tv_gift_price);

        ll_wx_zfb_pay = $(R.id.ll_wx_zfb_pay);

        tv_yfk_info = (TextView) $(R.id.tv_yfk_info);//部分用礼品卡支付

        // Gift-card rows start hidden and are shown only when goHttpTQJ displays an applied card.
        ViewUtils.showViews(View.GONE, view_line_gift, ll_gift_have);

        bnt_off = (ToggleButton) this.findViewById(R.id.bnt_off);
        // Each toggle change recomputes the price from the toggle's current state.
        bnt_off.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                useCredit = !useCredit;
                initMyPrice();
            }
        });


        changeAddress = (RelativeLayout) this.findViewById(R.id.im_change_address);
        changeAddress.setOnClickListener(this);

        scroll_view = $(R.id.scroll_view);
        // Content stays hidden until showData fills it, so without order info the screen remains
        // blank.
        scroll_view.setVisibility(View.INVISIBLE);

        tv_name_address = (TextView) this.findViewById(R.id.tv_name_address);
        tv_phone_num = (TextView) this.findViewById(R.id.tv_phone_num);
        tv_address = (TextView) this.findViewById(R.id.tv_address);
        confirmorder_goods_price = (TextView) this.findViewById(R.id.confirmorder_goods_price);
        tv_goods_name = (TextView) this.findViewById(R.id.tv_goods_name);
        carriage_price = (TextView) this.findViewById(R.id.carriage_price);
        mPreferential = (TextView) this.findViewById(R.id.iv_preferential);
        mCess = (TextView) this.findViewById(R.id.tv_cess);
        mOutOfPocket = (TextView) this.findViewById(R.id.out_of_pocket);
        im_show1 = (ImageView) this.findViewById(R.id.im_show1);
        RelativeLayout goodsList = (RelativeLayout) $(R.id.confirmorder_goods_list);
        goodsList.setOnClickListener(this);
        LinearLayout coupon = (LinearLayout) this.findViewById(R.id.confirmorder_coupon);
        coupon.setOnClickListener(this);
        mDiscountTotal = (TextView) this.findViewById(R.id.confirmorder_discount_total);
        mAlipay = (RelativeLayout) this.findViewById(R.id.confirmorder_alipay);
        mAlipay.setOnClickListener(this);
        mWechatpay = (RelativeLayout) this.findViewById(R.id.confirmorder_wechatpay);
        mWechatpay.setOnClickListener(this);
        mAlipayCheck = (CheckBox) this.findViewById(R.id.confirmorder_alipay_check);
        mWechatpayCheck = (CheckBox) this.findViewById(R.id.confirmorder_wechatpay_check);
        mSubmitOrder = (Button) this.findViewById(R.id.confirmorder_submit_order);
        mTaxContainer = (RelativeLayout) this.findViewById(R.id.confirmorder_tax_container);
        ticketName = (TextView) this.findViewById(R.id.tv_ticket_name);


        all_address = this.findViewById(R.id.all_address);
        address_null = (LinearLayout) this.findViewById(R.id.address_null);
        go_address = (ImageView) this.findViewById(R.id.go_address);
        ll_protocol = (LinearLayout) this.findViewById(R.id.ll_protocol);
        ll_protocol.setOnClickListener(this);


        usable_coin = (TextView) this.findViewById(R.id.usable_coin);
        tv_credit_price = (TextView) this.findViewById(R.id.tv_credit_price);
        // Only the first body element of the passed info is used; when the extra is absent,
        // showData is never called and the views are never filled.
        orderConfirmationInfo = getIntent().getParcelableExtra("orderConfirmationInfo");
        if (orderConfirmationInfo == null) {
            LogUtil.e("subjectDetailForAddInfo4", "没有传过来");

        } else {
            orderBody = orderConfirmationInfo.body.get(0);
            showData();

        }

    }

    OrderConfirmationInfo.Body orderBody;
    OrderConfirmationInfo orderConfirmationInfo;

    /**
     * Copies the first order body into fields, fills the address, goods, coupon and image views,
     * sets up the energy toggle, then calls initMyPrice to compute and show the amounts. The
     * address block is shown only when the body has an address whose name, phone and area text are
     * all non-empty.
     */
    public void showData() {
        scroll_view.setVisibility(View.VISIBLE);
        secret = orderBody.secret;
        if (orderBody.address != null) {
            addrId = orderBody.address.aid + "";//地址编号
            name = orderBody.address.name;
            IDcard = orderBody.address.IDCard;
            phoneNum = orderBody.address.mobile + "";
            address2 = orderBody.address.areaName + orderBody.address.area_info;
        }
        // totalPrice, goodsPrice and creditPrice pass through MoneyUtil.formattPricebyDouble,
        // while coupon_amount, yf and tax are taken as they arrive.
        totalPrice = MoneyUtil.formattPricebyDouble(orderBody.totalPrice);
        goodsPrice = MoneyUtil.formattPricebyDouble(orderBody.goods_price);
        c_discount = orderBody.coupon_amount;
        couponId = orderBody.couponId;

        carriageFee = orderBody.yf;
        tax = orderBody.tax;
        credit_fee = orderBody.credit_fee;//能量数量
        creditStatus = orderBody.creditStatus;//能量状态 "1":可用
        giftCardNum = orderBody.giftCardNum;//礼品卡数量
        giftCardInfoList = orderBody.giftCardInfoList;
        credit_fee = orderBody.credit_fee;
        creditPrice = MoneyUtil.formattPricebyDouble(orderBody.credit_price);

        confirmorder_goods_price.setText("¥ " + MoneyUtil.formatPriceByString(orderBody.goods_price));
        if (orderBody.goodsCart != null && orderBody.goodsCart.size() > 0) {
            tv_goods_name.setText(orderBody.goodsCart.get(0).goodsName);
        }

        if (orderBody.address == null || TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(name) || TextUtils.isEmpty(address2)) {
            address_null.setVisibility(View.VISIBLE);
            all_address.setVisibility(View.GONE);
        } else {
            all_address.setVisibility(View.VISIBLE);
            address_null.setVisibility(View.GONE);
            tv_name_address.setText(name + "");
            String num = "";
            //手机号中间四位打码
            if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11) {
                // Numbers of 11 or more characters show the first three and last four digits
                // around four asterisks, e.g. 12345678901 becomes 123****8901; shorter numbers
                // leave the phone text empty.
                String start = phoneNum.substring(0, 3);
                String end = phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
                num = start + "****" + end;

            }

            tv_phone_num.setText(num + "");
            tv_address.setText(address2 + "");

        }


        //优惠券
        if (TextUtils.isEmpty(orderBody.coupon_name)) {
            // Without a coupon name from the server the row keeps the default prompt, and
            // coupon_name stays unset until a coupon is chosen.
            ticketName.setText("使用优惠券");
        } else {
            coupon_name = orderBody.coupon_name;
            ticketName.setText(coupon_name + "");
        }

        if (orderBody.imgList != null && orderBody.imgList.size() > 0) {
            im_show1.setBackgroundResource(R.drawable.shangpinkuang);
            ImageUtil.show(im_show1, orderBody.imgList.get(0));
        }

        // The toggle starts off here. creditStatus "1" makes it usable, but it stays clickable
        // only when creditPrice is above zero; any other status locks it and shows the unusable
        // text.
        bnt_off.setToggleOff();
        if ("1".equals(creditStatus)) {
            useCredit = true;
            bnt_off.setClickable(true);
            // Gift-card state is cleared, so a fresh showData starts with no card applied.
            lpkStatus = 0;
            discountPrice = 0;
            cardPrice = 0;
            payPrice = realityPrice;
            ViewUtils.showViews(View.GONE, view_line_gift, ll_gift_have);
            bnt_off.setClickable(true);
            ViewUtils.showViews(View.VISIBLE, ll_wx_zfb_pay);
            if (creditPrice > 0) {
                tv_credit_price.setText("可使用" + credit_fee + "能量抵用" + MoneyUtil.formatPriceByString(creditPrice) + "元");
            } else {
                tv_credit_price.setText("没有能量");
                bnt_off.setClickable(false);
            }
        } else {
            useCredit = false;
            bnt_off.setClickable(false);
            tv_credit_price.setText("不可用");
        }
        initMyPrice();
    }

    /**
     * Recomputes every displayed amount from the current fields; it runs after any change to
     * coupon, address, toggle or gift card. realityPrice is goods minus coupon, minus creditPrice
     * when the toggle is on, plus carriage and tax: goods 100, coupon 10, credit 5, carriage 8 and
     * tax 3 give price1 85, price2 93 and realityPrice 96.
     */
    private void initMyPrice() {
        // fee_pice is floored at 0 when carriage or tax exists; without them another 0.01 is taken
        // off and the result rounded to two places, so 50 minus 10 gives 39.99, while anything at
        // or below 0.01 becomes 0.
        fee_pice = goodsPrice - c_discount;
        LogUtil.e("Myfee_pice1", fee_pice + "");
        if ((carriageFee + tax) > 0) {
            if (fee_pice <= 0) {
                fee_pice = 0;
                LogUtil.e("Myfee_pice2", fee_pice + "");
            }
        } else {
            if (fee_pice <= 0.01) {
                fee_pice = 0;
            } else {
                LogUtil.e("Myfee_pice3", fee_pice + "");
                // 0.01f is a float literal widened to double, so the difference is not exact and
                // is rounded back to two decimals on the next line.
                fee_pice -= 0.01f;
                LogUtil.e("Myfee_pice4", fee_pice + "");
                fee_pice = new BigDecimal(fee_pice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                LogUtil.e("My处理后", fee_pice + "");
            }

        }
        // With energy on, lpkStatus is set to 0, dropping any chosen gift card from the price, and
        // the gift-card row text is refreshed with the available count.
        if (bnt_off.getToggleOn()) {
            price1 = goodsPrice - c_discount - creditPrice;
            LogUtil.e("My可以用能量creditPrice", creditPrice + "");
            LogUtil.e("My可以用能量c_discount", c_discount + "");
            lpkStatus = 0;
            if (giftCardNum > 0)
                tv_gift_name.setText("有" + giftCardNum + "张礼品卡可用");
            else
                tv_gift_name.setText("没有礼品卡可用");

        } else {
            LogUtil.e("My不可以用能量c_discount", c_discount + "");
            price1 = goodsPrice - c_discount;
        }
        LogUtil.e("用能量c_discount", carriageFee + "");
        price2 = price1 + carriageFee;
        realityPrice = price2 + tax;
        LogUtil.e("应付款=", realityPrice + "");

        // Coupon texts turn green only when a discount is applied; a zero discount shows the
        // unused wording and 0.00.
        if (c_discount == 0) {
            mDiscountTotal.setTextColor(context.getResources().getColor(R.color.char_color1));
            mPreferential.setTextColor(context.getResources().getColor(R.color.char_color1));
            mPreferential.setText("未使用任何优惠");
            mDiscountTotal.setText("已优惠0.00");
        } else {

            mDiscountTotal.setTextColor(context.getResources().getColor(R.color.green_matcha));
            mPreferential.setTextColor(context.getResources().getColor(R.color.green_matcha));
            mDiscountTotal.setTextColor(context.getResources().getColor(R.color.green_matcha));
            mPreferential.setTextColor(context.getResources().getColor(R.color.green_matcha));
            mPreferential.setText("¥ -" + MoneyUtil.formatPriceByString(c_discount));
            mDiscountTotal.setText("已优惠" + MoneyUtil.formatPriceByString(c_discount));
        }

        if (carriageFee == 0) {
            carriage_price.setTextColor(context.getResources().getColor(R.color.green_matcha));
            carriage_price.setText("免运费 ");
        } else {
            carriage_price.setTextColor(context.getResources().getColor(R.color.char_color14));
            carriage_price.setText("¥ " + MoneyUtil.formatPriceByString(carriageFee));
        }

        // The tax row reads orderBody.tax directly, the same source submitOrder sends.
        if (orderBody.tax == 0) {
            mCess.setTextColor(context.getResources().getColor(R.color.green_matcha));
            mCess.setText("免税 ");
        } else {
            mCess.setTextColor(context.getResources().getColor(R.color.char_color14));
            mCess.setText("¥ " + MoneyUtil.formatPriceByString(orderBody.tax));
        }


        // Gift-card codes 9 and 10 are mapped back to 1 and 0 first, so the chosen method survives
        // when the card is dropped; goHttpTQJ maps them forward again if a card is still applied.
        ViewUtils.showViews(View.VISIBLE, ll_wx_zfb_pay);
        if (payType == 9) {
            mWechatpayCheck.setChecked(true);
            mAlipayCheck.setChecked(false);
            payType = 1;
        } else if (payType == 10) {
            mWechatpayCheck.setChecked(false);
            mAlipayCheck.setChecked(true);
            payType = 0;
        }

        // A chosen gift card shows the card breakdown; otherwise the outlay is realityPrice with a
        // floor of 0.01, and realityPrice itself is raised to 0.01 so submission sends the shown
        // figure. Example: goods 10, coupon 10 and no fees give 0, shown and sent as 0.01.
        if (lpkStatus == 1) {
            goHttpTQJ();
            LogUtil.e(TAG, "使用了礼品卡");
        } else if (bnt_off.getToggleOn()) {
            ViewUtils.showViews(View.GONE, tv_yfk_info, ll_gift_have);
            LogUtil.e(TAG, "使用了能量");
            if (realityPrice <= 0.01) {
                mOutOfPocket.setText("¥ " + "0.01");
                realityPrice = 0.01;
            } else
                mOutOfPocket.setText("¥ " + MoneyUtil.formatPriceByString(realityPrice));


        } else {
            ViewUtils.showViews(View.GONE, tv_yfk_info, ll_gift_have);
            LogUtil.e(TAG, "没用礼品卡,也没有能量");
            if (realityPrice <= 0.01) {
                mOutOfPocket.setText("¥ " + "0.01");
                realityPrice = 0.01;
            } else
                mOutOfPocket.setText("¥ " + MoneyUtil.formatPriceByString(realityPrice));

        }

    }

    /**
     * Shows the chosen card's member price and deduction and decides the pay method. When payPrice
     * is zero or less the card pays everything, payType becomes 11 and the WeChat/Alipay choice is
     * hidden; otherwise the remaining payPrice is shown and payType becomes 10 only if Alipay (0)
     * was selected, and 9 for any other value.
     */
    private void goHttpTQJ() {
        ViewUtils.showViews(View.VISIBLE, view_line_gift, ll_gift_have);
        tv_gift_name.setText(giftCardName);
        //使用礼品卡
        tv_gift_pri_price.setText("会员价¥" + MoneyUtil.formatPriceByString(discountPrice));
        tv_gift_price.setText("¥-" + MoneyUtil.formatPriceByString(cardPrice));
        gcPrice = String.valueOf(cardPrice);
        LogUtil.e(TAG, "礼品卡payType=" + payType);


        if (payPrice <= 0) {
            ViewUtils.showViews(View.GONE, tv_yfk_info);
            payType = 11;
            mOutOfPocket.setText("¥ " + MoneyUtil.formatPriceByString(cardPrice));
            ViewUtils.showViews(View.GONE, ll_wx_zfb_pay);
            LogUtil.e(TAG, "全用礼品卡" + cardPrice);
        } else {
            ViewUtils.showViews(View.VISIBLE, tv_yfk_info);
            LogUtil.e(TAG, "部分用礼品卡" + payPrice);
            mOutOfPocket.setText("¥ " + MoneyUtil.formatPriceByString(payPrice));
            ViewUtils.showViews(View.VISIBLE, ll_wx_zfb_pay);
            if (payType == 1) {
                mWechatpayCheck.setChecked(true);
                mAlipayCheck.setChecked(false);
                payType = 9;
            } else if (payType == 0) {
                mWechatpayCheck.setChecked(false);
                mAlipayCheck.setChecked(true);
                payType = 10;
            } else {
                mWechatpayCheck.setChecked(true);
                mAlipayCheck.setChecked(false);
                payType = 9;
            }
        }
        LogUtil.e("用卡支付了==", gcPrice + "元");
    }

    @Override
    public void onClick(View v) {

        // Dispatches clicks for the views registered with this activity in initView; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.confirmorder_alipay:
                selectAlipay();
                break;
            case R.id.confirmorder_wechatpay:
                selectWechatpay();
                break;
            case R.id.confirmorder_goods_list:
                goToGoodsList();
                break;
            case R.id.confirmorder_coupon:
                goToCoupon();
                break;

            case R.id.im_change_address:
                changeAddress();
                break;
            case R.id.ll_protocol:
                startActivity(new Intent(this, ProtocolAndEntrustActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * Receiver details checked by submitOrder; set from the order body in showData and replaced by
     * the address picker result.
     */
    private String name;
    private String IDcard;
    private String phoneNum;
    private String address2;

    /**
     * Posts the order with the current prices and pay method, then branches on the response. Name,
     * phone and address text must all be present, and isAlreadySubmit blocks a second request
     * until the first fails or is rejected.
     */
    private synchronized void submitOrder() {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(address2)) {

            if (isAlreadySubmit) {
                ToastUtil.show(App.getContext(), "你已提交过，不能重复提交");
                return;
            } else {
                isAlreadySubmit = true;
            }
            if (bnt_off.getToggleOn()) {
                LogUtil.e("msg", "选了能量支付");
            } else {
                LogUtil.e("msg", "没选能量支付");
            }

            // The loading dialog cannot be cancelled by the user, so it stays until a response
            // path dismisses it or the screen closes.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            String url = "https://api.store.example/json/goods_cart4_v4.htm";//提交订单
            Map<String, Object> map = new HashMap<String, Object>();
            // Amounts are rounded to two decimals before they enter the request; new
            // BigDecimal(double) takes the exact binary value and ROUND_HALF_UP then settles the
            // cent.
            fee_pice = new BigDecimal(fee_pice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            map.put("uid", uid + "");
            map.put("storeId", "1");
            map.put("addrId", addrId + "");

            if (!TextUtils.isEmpty(couponId)) {
                c_discount = new BigDecimal(c_discount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                map.put("couponId", couponId + "");//优惠券id
                map.put("coupon_amount", c_discount + "");
            }
            carriageFee = MoneyUtil.formattPricebyDouble(carriageFee);
            map.put("shipPrice", carriageFee + "");
            creditPrice = MoneyUtil.formattPricebyDouble(creditPrice);
            map.put("tax", MoneyUtil.formattPricebyDouble(orderBody.tax) + "");
            map.put("pay_type", payType);
            map.put("secret", secret + "");
            // Three request shapes: with a gift card, energy is zeroed, payPrice and cardPrice
            // come from the picker and totalPrice is discountPrice; with the toggle on, credit_fee
            // and credit_price are sent; otherwise credit and cardPrice are "0". The last two send
            // realityPrice as payPrice.
            if (lpkStatus == 1) {//使用礼品卡
                map.put("credit_fee", "0");
                map.put("credit_price", "0");
                map.put("cardPrice", cardPrice);//礼品卡金额
                map.put("payPrice", payPrice);//payPrice 还需要支付
                map.put("gcid", gcid);
                map.put("totalPrice", discountPrice + "");
            } else {
                if (bnt_off.getToggleOn()) {
                    map.put("credit_fee", credit_fee + "");
                    map.put("credit_price", creditPrice + "");
                    map.put("payPrice", realityPrice);
                    map.put("totalPrice", totalPrice + "");
                } else {
                    map.put("credit_fee", "0");
                    map.put("credit_price", "0");
                    map.put("cardPrice", "0");
                    map.put("payPrice", realityPrice);
                    map.put("totalPrice", totalPrice + "");
                }
            }
            LogUtil.e("提交订单url", url);
            LogUtil.e("优惠金额discount", c_discount + "");
            LogUtil.e("优惠ID", couponId + "");
            LogUtil.e("shipPrice", carriageFee + "");
            LogUtil.e("totalPrice", totalPrice + "");
            LogUtil.e("credit_price", creditPrice + "");
            LogUtil.e("discountPrice", discountPrice + "");
            LogUtil.e("credit_fee", credit_fee + "");
            LogUtil.e("请求参数", map.toString() + "");

            // Without secret or addrId no request is made and the screen closes.
            if (!TextUtils.isEmpty(secret) && !TextUtils.isEmpty(addrId)) {
                HttpUtil.post(OrderConfirmActivity2.this, url, map, new HttpUtil.OnResultListener() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("提交订单result=", result + "");
                        // A response that does not parse as CommonBean closes the screen after
                        // showing any msg it carries as SimpleInfo.
                        CommonBean bean = JsonUtil.parseJsonToBean(result, CommonBean.class);
                        if (bean == null) {
                            LogUtil.e("Json封装失败", "提交订单Json");
                            SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                            if (simpleInfo != null) {
                                ToastUtil.showL(getApplicationContext(),
                                        simpleInfo.msg);
                            }
                            finish();
                            return;
                        }
                        // Status "0" is a rejection: the message is shown and isAlreadySubmit is
                        // cleared so the user can submit again.
                        if (bean.status.equals("0")) {
                            ToastUtil.show(OrderConfirmActivity2.this, bean.msg);
                            loadingDialog.dismiss();
                            isAlreadySubmit = false;
                        } else {
                            // Only the first body element of the response is read.
                            CommonBean.Body body = bean.body.get(0);

                            orderIdString = body.order_no;


                            // pay_states 0 skips WeChat and Alipay entirely: pay_success 1 opens
                            // the result screen, any other value shows the message and closes.
                            if (body.pay_states == 0) {
                                LogUtil.e(TAG, "不需要调微信和支付宝");
                                if (body.pay_success == 1) {//支付成功返回
                                    payGagale(orderIdString);
                                    LogUtil.e(TAG, "支付成功");
                                    finish();
                                } else {
                                    LogUtil.e(TAG, "支付失败");
                                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                                    if (simpleInfo != null) {
                                        ToastUtil.showL(getApplicationContext(),
                                                simpleInfo.msg);
                                    }
                                    finish();
                                }


                                return;
                            }


                            // sonNum "1" is handled here as a single order; any other value opens
                            // MuchOrderActivity with the oid. A price of 0 shows a success dialog
                            // whose dismiss or click closes the screen.
                            if (bean.body.get(0).sonNum.equals("1")) {

                                if (bean.body.get(0).price == 0) {
                                    LogUtil.e("商品等于0", bean.msg);

                                    MyDialog dialog = new MyDialog(OrderConfirmActivity2.this, "商品购买成功");
                                    dialog.setCancelable(false);
                                    dialog.btnCancel.setVisibility(View.GONE);
                                    dialog.show();

                                    dialog.setOnDialogListener(new MyDialog.OnDialogListener() {
                                        @Override
                                        public void onDismiss() {
                                            finish();


                                        }

                                        @Override
                                        public void onClick() {

                                            finish();
                                        }
                                    });


                                } else {

                                    LogUtil.e("调支付", payType + "");
                                    // Alipay runs for codes 0 and 10 and WeChat for every other
                                    // code, both only when realityPrice is above zero; an empty
                                    // orderString stops before Alipay opens.
                                    if ((payType == 0 || payType == 10) && (realityPrice > 0)) {

                                        String orderString = bean.body.get(0).orderString;
                                        if (TextUtils.isEmpty(orderString)) {
                                            ToastUtil.show(App.getContext(), "没有订单信息");
                                            loadingDialog.dismiss();
                                            return;
                                        }
                                        LogUtil.e("支付宝=", "orderInfo=" + orderString);
                                        AliPayBusiness.getInstance().fastPay(OrderConfirmActivity2.this, orderString,
                                                true, new AliPayBusiness.OnNewCallBack() {

                                                    @Override
                                                    public void OnCallBack(Map<String, String> map) {
                                                        // The Alipay callback closes the screen either way;
                                                        // only the status string compared here opens the
                                                        // result screen first.
                                                        PayResult payResult = new PayResult(map);
                                                        String resultInfo = payResult.getResultStatus();
                                                        if (TextUtils.equals(resultInfo, "9000")) {//支付完成跳转详情页
                                                            payGagale(orderIdString);
                                                            finish();
                                                            loadingDialog.dismiss();
                                                        } else {
                                                            finish();
                                                            loadingDialog.dismiss();
                                                        }
                                                    }
                                                });
                                    } else if (realityPrice > 0) {
                                        LogUtil.e("微信", "调起支付");

                                        // WeChat pay needs the app installed, checked through
                                        // UMShareAPI; the prepay id is read by parsing the same
                                        // response as AlipayResult and taking its first body
                                        // element. The outcome comes back later as a FirstEvent
                                        // handled in onEventMainThread.
                                        if (!UMShareAPI.get(OrderConfirmActivity2.this).
                                                isInstall(OrderConfirmActivity2.this, SHARE_MEDIA.WEIXIN)) {//未安装微信
                                            ToastUtil.show(App.getContext(), "请安装微信");
                                            loadingDialog.dismiss();
                                            return;
                                        }
                                        AlipayResult alipayResult = JsonUtil.parseJsonToBean(result, AlipayResult.class);
                                        if (alipayResult != null) {
                                            loadingDialog.show();
                                            LogUtil.e("微信", "调起支付");
                                            PrefUtil.putBoolean("isFinish", true, OrderConfirmActivity2.this);
                                            WechatPayBusiness.getInstance().init(OrderConfirmActivity2.this);
                                            WechatPayBusiness.getInstance().callpay(alipayResult.getBody().get(0).getPrepay_id());
                                        }
                                    } else {
                                        // With no positive realityPrice there is nothing to pay
                                        // here, so the screen just closes.
                                        finish();
                                    }
                                }
                            } else {
                                LogUtil.e("msg", "跳页面拆单吧");
                                Intent intent = new Intent(OrderConfirmActivity2.this, MuchOrderActivity.class);
                                String oid = bean.body.get(0).oid + "";
                                intent.putExtra("oid", oid);
                                startActivity(intent);
                                finish();
                            }
                        }

                    }

                    @Override
                    public void onError(Exception e, String content) {
                        // A failed request clears isAlreadySubmit so submission can be retried.
                        ToastUtil.show(OrderConfirmActivity2.this, content);
                        loadingDialog.dismiss();
                        isAlreadySubmit = false;
                    }
                });
            } else {
                loadingDialog.dismiss();
                LogUtil.e("某些参数未拿到", "提交订单");
                finish();
            }

        } else {
            ToastUtil.show(App.getContext(), "收货人信息不能为空");
        }

    }


    /**
     * The code depends on lpkStatus, so choosing WeChat while a card is applied gives 9 instead of
     * 1.
     */
    private void selectWechatpay() {
        if (lpkStatus == 1) {
            payType = 9;
        } else {
            payType = 1;
        }
        mWechatpayCheck.setChecked(true);
        mAlipayCheck.setChecked(false);
    }

    /**
     * Likewise Alipay gives 10 with a card applied and 0 without.
     */
    private void selectAlipay() {
        if (lpkStatus == 1) {
            payType = 10;
        } else {
            payType = 0;
        }
        mAlipayCheck.setChecked(true);
        mWechatpayCheck.setChecked(false);
    }

    private void goToCoupon() {
        // The server's goods_price goes to the coupon list as orderPrice; the choice returns under
        // COUPON.
        Intent i = new Intent(context, DiscountCouponActivity2.class);
        //把商品的总价传给优惠券列表
        i.putExtra("orderPrice",//下单时的商品总价
                orderBody.goods_price);

        startActivityForResult(i, COUPON);
        AnimUtil.forward(context);
    }

    //查看订单详情
    private void goToGoodsList() {
        // Does nothing until order info has been received.
        if (orderConfirmationInfo != null) {
            Intent i = new Intent();
            i.setClass(context, OrderDetailsActivity.class);
            i.putExtra("info", orderConfirmationInfo);
            startActivity(i);
            AnimUtil.forward(OrderConfirmActivity2.this);
        }
    }


    //更换地址
    private void changeAddress() {

        // The picker gets this class name and, when known, the current address id; the choice
        // returns under ADDRESS.
        Intent i = new Intent();
        i.setClass(OrderConfirmActivity2.this, AddressManageActivity.class);
        i.putExtra("CLASSNAME", "OrderConfirmActivity2");

        if (!TextUtils.isEmpty(addrId)) {
            // 指定了地址ID
            i.putExtra("AddressID", addrId);
        }
        startActivityForResult(i, ADDRESS);
        AnimUtil.forward(OrderConfirmActivity2.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without data changes nothing, whatever the request code.
        if (data == null) return;
        switch (requestCode) {
            case ADDRESS:
                if (data == null) {
                    address_null.setVisibility(View.VISIBLE);
                    all_address.setVisibility(View.INVISIBLE);
                } else {
                    go_address.setVisibility(View.VISIBLE);
                    address_null.setVisibility(View.INVISIBLE);
                    all_address.setVisibility(View.VISIBLE);
                    trueName = data.getStringExtra("trueName") + "";
                    areaName = data.getStringExtra("areaName") + "";
                    addressInfo = data.getStringExtra("addressInfo") + "";
                    userTel = data.getStringExtra("userTel") + "";
                    userZip = data.getStringExtra("userZip") + "";
                    status = data.getStringExtra("status") + "";
                    addrId = data.getStringExtra("addressId") + "";
                    IDcard = data.getStringExtra("IDcard") + "";//身份证

                    // The picker's values replace the receiver fields read by submitOrder, the
                    // phone is masked as first three digits, four asterisks and last four, and the
                    // price is recomputed afterwards.
                    name = trueName;
                    phoneNum = userTel;
                    address2 = areaName + addressInfo;
                    tv_name_address.setText(trueName + "");
                    String userTel1 = userTel.substring(0, 3);
                    String userTel2 = userTel.substring(userTel.length() - 4, userTel.length());
                    String userTel3 = userTel1 + "****" + userTel2;
                    tv_phone_num.setText(userTel3 + "");
                    tv_address.setText(areaName + addressInfo);
                    initMyPrice();
                }
                break;
            case COUPON:
                String couponInfoId = data.getStringExtra("couponInfoId");
                String couponName = data.getStringExtra("coupon_name");
                double discount = data.getDoubleExtra("discount", 0);
                // A zero or negative discount clears couponId and c_discount, so no coupon is
                // applied.
                if (discount <= 0) {
                    couponId = "";
                    c_discount = 0;
                    mPreferential.setText("未使用优惠");
                    mDiscountTotal.setText("未使用优惠");
                } else {
                    coupon_name = couponName;
                    couponId = couponInfoId;
                    c_discount = discount;
                    // The energy toggle is clickable only when energy is usable and worth more
                    // than zero, the same rule showData applies.
                    bnt_off.setClickable("1".equals(creditStatus) && creditPrice > 0);
                    mPreferential.setText("¥ -" + MoneyUtil.formatPriceByString(c_discount));
                    mDiscountTotal.setText("已优惠." + "¥ -" + MoneyUtil.formatPriceByString(c_discount));
                }
                initMyPrice();
                break;


            case GIFT:
                // Marks a card as applied and stores the picker's figures; switching the toggle
                // off keeps initMyPrice from resetting lpkStatus, so the price path reaches
                // goHttpTQJ.
                lpkStatus = 1;
                gcid = data.getStringExtra("gcid");
                amount = data.getStringExtra("amount");
                giftCardName = data.getStringExtra("giftCardName");
                g_discount = data.getStringExtra("discount");
                discountPrice = data.getDoubleExtra("discountPrice", 0);
                cardPrice = data.getDoubleExtra("cardPrice", 0);//礼品卡金额
                payPrice = data.getDoubleExtra("payPrice", 0);//用微信或支付宝的金额
                LogUtil.e("gcid=", gcid);
                LogUtil.e("giftCardName=", giftCardName);
                LogUtil.e("discountPrice=", discountPrice + "");
                LogUtil.e("cardPrice=", cardPrice + "");
                LogUtil.e("payPrice", payPrice + "");
                bnt_off.setToggleOff();
                initMyPrice();
                break;
        }
        // The base class still receives every result that carried data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // EventBus 支付结果回调
    public void onEventMainThread(FirstEvent event) {
        // Runs on the main thread for each posted FirstEvent while registered: the success message
        // opens the result screen for orderIdString, while the cancel message or any other message
        // closes the screen.
        LogUtil.e("");
        if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg())) {
            payGagale(orderIdString);
        } else if (!TextUtils.isEmpty(event.getMsg()) && "支付取消".equals(event.getMsg())) {
            finish();
        } else {
            LogUtil.e("没有回调", "被坑了");
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only logs the pay status held statically by MainActivity.
        LogUtil.e("确认订单", MainActivity.pay_status);
    }

    //拿运费
    private void getTax(String id) {
        // Posts the address id and secret, then takes the first body value as carriageFee and
        // recomputes; a response that fails to parse changes nothing.
        String url = "https://api.store.example/json/yunPrice.htm";//运费请求
        LogUtil.e("拿运费", url);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("aId", id);
        map.put("secret", secret);
        HttpUtil.post(OrderConfirmActivity2.this, url, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("运费result=", result);
                YunInfo yunInfo = JsonUtil.parseJsonToBean(result, YunInfo.class);

                if (yunInfo == null) {
                    LogUtil.e("Json解析失败", "拿运费json");
                } else {
                    carriageFee = yunInfo.body.get(0).doubleValue();
                    initMyPrice();
                }


            }

            @Override
            public void onError(Exception e, String content) {
                ToastUtil.show(OrderConfirmActivity2.this, content);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in onCreate, so no events reach a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void payGagale(String order_id) {
        // Opens the payment result screen with the order number and closes this one; callers that
        // call finish afterwards only repeat the close.
        Intent intent = new Intent(context, PAYResultActivity.class);
        intent.putExtra("order_id", order_id);
        startActivity(intent);
        finish();
    }
}
