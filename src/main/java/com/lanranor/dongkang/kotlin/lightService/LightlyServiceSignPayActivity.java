/*
 * Runs one checkout screen for four flows, chosen by the "payMyType" intent extra: signing up for
 * a service (0), settling a shopping order (1), buying a physical-check service (2) and buying
 * gift cards (3). onCreate binds and hides every optional view, and then the init method for the
 * chosen flow shows its own sections and seeds prices from intent extras. The gift card, energy
 * and F-code controls rewrite shared price fields such as payPrice, zong_price, lpkStatus and
 * realityPrice, which the pay button reads when it posts to the server. The server reply either
 * settles payment or hands back WeChat or Alipay data; results return through mHandler (Alipay) or
 * a FirstEvent (WeChat).
 */
package com.lanranor.dongkang.kotlin.lightService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.business.alipay.PayResult;
import com.lanranor.dongkang.info.CommonBean;
import com.lanranor.dongkang.info.EnlistEvent;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.OrderConfirmationInfo;
import com.lanranor.dongkang.info.SignApplyPayInfo;
import com.lanranor.dongkang.info.SignExpertInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.WXPayEvent;
import com.lanranor.dongkang.info.alipayResult.AlipayResult;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.info_new.EventToast;
import com.lanranor.dongkang.info_new.PhFlowGroupIdInfo;
import com.lanranor.dongkang.info_new.home.HostedActivity_201902;
import com.lanranor.dongkang.kotlin.giftCard.MyGiftCardListActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui.shopping.AddressManageActivity;
import com.lanranor.dongkang.ui.shopping.MuchOrderActivity;
import com.lanranor.dongkang.ui.shopping.OrderDetailsActivity;
import com.lanranor.dongkang.ui.shopping.PAYResultActivity;
import com.lanranor.dongkang.ui_new.sign.TextClick;
import com.lanranor.dongkang.ui_new.sign.dialog.ISignBackView;
import com.lanranor.dongkang.ui_new.sign.dialog.ISignPayView;
import com.lanranor.dongkang.ui_new.sign.dialog.SignPayDialogPresenter;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogLightService;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.ToggleButton;
import com.lanranor.dongkang.view.dialog.SelectionCardDialogView;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 轻服务支付页面
 */
public class LightlyServiceSignPayActivity extends BaseActivity implements ISignPayView, ISignBackView {
    /**
     * bnt_off switches energy-credit deduction in the order flow and bnt_off_fcode switches F-code
     * deduction in the sign flow; picking a pay method or a gift card turns bnt_off_fcode off, and
     * picking a gift card also turns bnt_off off.
     */
    ToggleButton bnt_off, bnt_off_fcode;
    /**
     * Server pay-type code, rebuilt just before each request: 1 or 7 (0 in the order flow) for
     * plain WeChat or Alipay, 9 or 10 for a gift card plus WeChat or Alipay, 11 when a gift card
     * covers the whole amount, 6 for F-code deduction.
     */
    private int payType = 1;
    View ll_protocol;//协议父布局
    /**
     * Read once in initData with -1 as the default, so a missing extra runs no init branch; later
     * checks compare against 0 to 3, and any other value falls into their default paths.
     */
    int payMyType;//支付的类型，0是微服务签约，1是结算订单，2是体检轻服务，3是礼品卡支付
    private CheckSignInfo.BodyBean signInfo;
    OrderConfirmationInfo orderConfirmationInfo;
    OrderConfirmationInfo.Body orderBody;
    private Context mContext;
    private TextView tv_zong_price_goods;
    /**
     * Filled from signInfo or orderBody; goLiPin indexes it with the position the card selection
     * dialog returns.
     */
    public ArrayList<CheckSignInfo.GiftCardInfoListBean> giftCardInfoList;
    /**
     * prepay_id and order_no are set only by setPayInfo from the server reply, so payedInfo and
     * phFlowGroupId, which send order_no, rely on a setPayInfo call having run first.
     */
    private String prepay_id;
    private String order_no;
    private String tid;
    public String signUserName;
    /**
     * Set from the order submit reply and passed to PAYResultActivity as "order_id" when the order
     * is paid.
     */
    public String orderIdString = "";//订单号
    /**
     * 1 means WeChat and 0 means Alipay; the two selector rows write it, and it starts on WeChat.
     */
    private int payTypeWz = 1;//微信
    /**
     * The amount string shown and submitted when no gift card is used; each init method, goHttpTQJ
     * and useFcodeOff overwrite it.
     */
    String zong_price = "";//价格提交上去的
    /**
     * Starts as the order or sign pay price and is replaced by the gift card's remaining amount
     * once a card is chosen; in gift-card branches a value of 0 selects pay type 11.
     */
    private double payPrice;//支付金额
    private String fUid;
    private CheckBox idCbRead;
    private FrameLayout idFlRead;
    private TextView idTvProtocol;
    private View id_fl_wx;
    private ImageView id_iv_wx;
    View id_fl_zfb;
    ImageView id_iv_zfb;
    private SignPayDialogPresenter presenter;//支付页面弹窗
    private TextView id_tv_groupPrice;
    private Button id_btn_pay;
    /**
     * isWXPay and paySuccess together let onResume call payedInfo after returning from WeChat in
     * the sign flow; payedInfo clears both in each of its callbacks.
     */
    private boolean isWXPay = false;//是否是调起微信支付获取到prepay_id  true:是调支付
    private boolean paySuccess = false;//微信支付是否成功的回调
    private long credit_fee;
    /**
     * Set just before the order POST and cleared only when the server answers with status "0", so
     * a tap after an accepted submit is refused.
     */
    boolean isAlreadySubmit = false;//禁止重复提交订单
    private TextView tv_info_zhe;
    private TextView tv_ka_price_jian;

    View rl_lpk, rl_lpk_2, ll_lpk_c_root;
    int lpkStatus = 0;//是否选择礼品卡支付，0，是未选择，1是选择了礼品卡
    /**
     * 礼品卡信息
     */
    String gcid;//	礼品卡的id
    String amount;//	礼品卡面值
    String gcPrice;//	礼品卡支持抵扣金额
    String giftCardName;//礼品卡名称
    String discount;//	折扣
    /**
     * Copied from orderBody and posted back unchanged in submitOrder.
     */
    String secret = "";
    /**
     * Bound to the main looper, so Alipay results, which are forwarded here by message, are
     * handled on the UI thread whatever thread the callback ran on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings({"unused"})
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success; any other status, including an empty
                    // one, takes the failure branch. On success the sign flow reports to the
                    // server, the order flow opens the result page, the check flow shows its
                    // dialog and the card flow shows the card dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功逻辑
                        paySuccess = true;
                        if (payMyType == 0) {
                            payedInfo();//请求服务器告知支付成功
                        } else if (payMyType == 1) {
                            payGagale(orderIdString);
                            myFinish();
                        } else if (payMyType == 2) {//体检服务
                            toSuccessfulPayPhy();
                        } else if (payMyType == 3) {//购买礼品卡
                            payedCardInfo();
                        }

                    } else {//支付失败逻辑
                        // Clearing both flags keeps onResume from reporting a sign payment; flows
                        // 0 to 2 post a cancel toast event and close, while flow 3 stays open so
                        // the user can try again.
                        isWXPay = false;
                        paySuccess = false;
                        if (payMyType == 0) {
                            EventBus.getDefault().post(new EventToast("支付取消"));
                            myFinish();
                        } else if (payMyType == 1) {
                            EventBus.getDefault().post(new EventToast("支付取消"));
                            myFinish();
                        } else if (payMyType == 2) {
                            EventBus.getDefault().post(new EventToast("支付取消"));
                            myFinish();
                        } else if (payMyType == 3) {
                            loadingDialog.dismiss();
                            ToastUtil.show(App.getContext(), "支付取消");
                        } else {
                            loadingDialog.dismiss();
                            EventBus.getDefault().post(new EventToast("支付取消"));
                            myFinish();
                        }

                    }
                }
            }
        }
    };
    private TextView tv_zong_price;
    /**
     * The order-flow fields below build up the total. Example with energy on: goodsPrice 100,
     * c_discount 10, creditPrice 5 gives price1 85; carriageFee 8 gives price2 93; tax 2 gives
     * realityPrice 95.
     */
    private double c_discount = 0.00;//使用优惠券抵扣了多少钱
    private String couponId = "";//使用的优惠券ID
    private double price1 = 0.00;//初始总价-已抵扣已运费
    private double carriageFee = 0.00;//运费
    private double price2 = 0.00;//待支付=正常总价-减c_discount后+运费
    private double tax = 0.00;//跨境订单获取的税金
    private double realityPrice = 0.00;//待支付=正常总价-减c_discount后+运费+tax
    private double creditPrice = 0.00;//能量抵扣部分价格
    private String creditStatus;//能量使用状态
    String status = "";//省市区邮编状态
    String areaName = "";//收货人地址
    String addressInfo = "";//收获人地址2
    String userTel = "";//电话
    String userZip = "";//邮编
    String trueName = "";//收件人
    /**
     * Goods amount minus the coupon, floored and rounded in initMyPrice and rounded again in
     * submitOrder.
     */
    private double fee_pice = 0;//剔除运费和增值税后的实际价格

    private TextView tv_dayj, id_tv_vip_Price, id_tv_vip_Price_sp;
    View con_cart_root, rl_credit_root;//购物车布局,能量布局
    TextView tv_card_name, tv_card_num, tv_card_price, tv_credit_price;
    ImageView im_card_img;
    String cardPriceDan;
    String gid;
    int cardNum;
    double cardPrice;//礼品卡价格
    private String cardNameBuy;
    /**
     * Number of gift cards the user can use; initCardNum turns it into the card-count label or the
     * none-available label.
     */
    private int giftCardNum;//用户有几张礼品卡
    private TextView tv_Overall_title;//标题
    private TextView tv_server_num;//服务次数/医生数/疗程数/营养管理师数
    double discountPrice, rate_price;
    String addrId = "";//地址管理
    private TextView tv_name_order;
    String rate_info;
    /**
     * When true, cardOrPay sends the user to the MainActivity "four" tab instead of comparing
     * uids.
     */
    private boolean isFamily; //是否是顶栏跳转主页面
    private RelativeLayout rl_go_lipin, rl_tgr;
    TextView tv_name_dd, tv_yangjiao;
    /**
     * 优化微服务支付
     */
    View line_1, line_2, line_3, line_4;//分隔线
    private String name, IDcard, phoneNum, address2;
    View address_null, all_address, confirmorder_goods_list;
    TextView tv_name_address, tv_phone_num, tv_address, tv_goods_name, tv_ka_name, tv_ka_price, tv_lpk_msg, tv_energy_price;
    TextView confirmorder_goods_price, confirmorder_goods_num, carriage_price;
    ImageView im_show1, im_go, im_fanhui, im_touxiang_dd;
    View rl_change_address, ll_zfb_wx, rl_price_yun_root, con_energy_root, rl_vip_price, ll_server_price, line_tgr, rl_vip_price_sp, ll_spje;
    View ll_order_root;
    /**
     * Base of the order arithmetic: the VIP payPrice when vipStatus is 1, otherwise goods_price.
     */
    double goodsPrice = 0;//支付的总价，点开订单会有运费进去了
    String Fcode_status;
    private FrameLayout id_fl_inputCode;//id_fl_inputCode
    private EditText idEtCode;//F码框
    private View ll_fl_code;//需要隐藏不需要显示的布局

    /**
     * What value for Alipay messages; ADDRESS and GIFT are the request codes that onActivityResult
     * tells apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int ADDRESS = 0;//地址管理请求码
    private static final int GIFT = 3;//礼品卡请求码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come before initData because every init method writes to the bound views;
        // listeners are attached last, once the prices are in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_pay_service_lightly);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        // Read before anything else; only cardOrPay uses it.
        isFamily = getIntent().getBooleanExtra("isFamily", false);
        LogUtil.e("isFamily=", isFamily + "");
        isTouchhideSoftInput(true);
        TAG = "支付页面";
        // Registers for FirstEvent, the WeChat pay result that onEventMainThread receives;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        tv_dayj = (TextView) $(R.id.tv_dayj);
        id_tv_vip_Price = (TextView) $(R.id.id_tv_vip_Price);//VIP价格
        rl_vip_price = $(R.id.rl_vip_price);//签约支付塞VIP价格
        id_tv_vip_Price_sp = (TextView) $(R.id.id_tv_vip_Price_sp);//商品的组件，塞VIP价格
        rl_vip_price_sp = $(R.id.rl_vip_price_sp);//商品的组件，塞VIP价格
        ll_spje = $(R.id.ll_spje);//商品金额 布局
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);//标题
        im_fanhui = (ImageView) $(R.id.im_fanhui);//返回
        tv_info_zhe = (TextView) $(R.id.tv_info_zhe);//礼品卡折扣
        tv_ka_price_jian = (TextView) $(R.id.tv_ka_price_jian);//优惠金额
        id_tv_groupPrice = (TextView) $(R.id.id_tv_groupPrice);//原价
        tv_zong_price_goods = (TextView) $(R.id.tv_zong_price_goods);
        id_fl_wx = $(R.id.id_fl_wx);//微信支付
        id_iv_wx = (ImageView) $(R.id.id_iv_wx);//微信支付
        idCbRead = (CheckBox) $(R.id.id_cb_read);//复选框
        idTvProtocol = (TextView) $(R.id.id_tv_protocol);//协议
        id_btn_pay = (Button) $(R.id.id_btn_pay);
        id_fl_inputCode = (FrameLayout) $(R.id.id_fl_inputCode);//F码
        idEtCode = (EditText) $(R.id.id_et_code);//F码
        idFlRead = (FrameLayout) $(R.id.id_fl_read);//选择协议
        id_fl_zfb = $(R.id.id_fl_zfb);//支付宝
        id_iv_zfb = (ImageView) $(R.id.id_iv_zfb);//支付宝
        tv_server_num = (TextView) $(R.id.tv_server_num);
        rl_go_lipin = (RelativeLayout) $(R.id.rl_go_lipin);//去选择礼品卡
        tv_ka_name = (TextView) $(R.id.tv_ka_name);//礼品卡名称
        rl_lpk = $(R.id.rl_lpk);//选择礼品卡布局
        rl_lpk_2 = $(R.id.rl_lpk_2);//选择礼品卡布局
        tv_ka_price = (TextView) $(R.id.tv_ka_price);//礼品卡金额
        tv_zong_price = (TextView) $(R.id.tv_zong_price);
        tv_name_order = (TextView) $(R.id.tv_name_order);
        line_tgr = $(R.id.line_tgr);//分隔线
        rl_tgr = (RelativeLayout) $(R.id.rl_tgr); //团购人 布局
        im_touxiang_dd = (ImageView) $(R.id.im_touxiang_dd); //头像
        tv_name_dd = (TextView) $(R.id.tv_name_dd);//团购人
        tv_yangjiao = (TextView) $(R.id.tv_yangjiao);//应交金额
        im_go = (ImageView) $(R.id.im_go);//礼品卡箭头
        ll_zfb_wx = $(R.id.ll_zfb_wx);//支付方式
        tv_lpk_msg = (TextView) $(R.id.tv_lpk_msg);//礼品卡，支付文字
        ll_protocol = $(R.id.ll_protocol);//支付协议父布局
        ll_server_price = $(R.id.ll_server_price);
        tv_card_name = (TextView) $(R.id.tv_card_name);
        tv_card_price = (TextView) $(R.id.tv_card_price);
        im_card_img = (ImageView) $(R.id.im_card_img);
        tv_card_num = (TextView) $(R.id.tv_card_num);
        con_cart_root = $(R.id.con_cart_root);//购物车布局
        rl_credit_root = $(R.id.rl_credit_root);//能量布局
        ll_lpk_c_root = $(R.id.ll_lpk_c_root);//礼品卡布局
        tv_credit_price = (TextView) $(R.id.tv_credit_price);//能量提示文字
        bnt_off = (ToggleButton) $(R.id.bnt_off);//能量抵扣按钮
        bnt_off_fcode = (ToggleButton) $(R.id.bnt_off_fcode);//F码抵扣按钮
        line_1 = $(R.id.line_1);//分隔线
        line_2 = $(R.id.line_2);//分隔线
        line_3 = $(R.id.line_3);//分隔线
        line_4 = $(R.id.line_4);//分隔线
        ll_order_root = $(R.id.ll_order_root);//订单布局
        address_null = $(R.id.address_null);//没有地址布局
        all_address = $(R.id.all_address);//有地址布局
        tv_name_address = (TextView) $(R.id.tv_name_address);//收货人信息
        tv_phone_num = (TextView) $(R.id.tv_phone_num);//收货人手机号
        tv_address = (TextView) $(R.id.tv_address);//收货人详细地址
        im_show1 = (ImageView) $(R.id.im_show1);//商品缩略图
        tv_goods_name = (TextView) $(R.id.tv_goods_name);//商品名称
        confirmorder_goods_price = (TextView) $(R.id.confirmorder_goods_price);//商品价格
        confirmorder_goods_num = (TextView) $(R.id.confirmorder_goods_num);//商品几件
        rl_price_yun_root = $(R.id.rl_price_yun_root);//运费布局
        carriage_price = (TextView) $(R.id.carriage_price);//运费
        con_energy_root = $(R.id.con_energy_root);//能量布局
        tv_energy_price = (TextView) $(R.id.tv_energy_price);//可支付金额
        rl_change_address = $(R.id.rl_change_address);//切换地址
        confirmorder_goods_list = $(R.id.confirmorder_goods_list);
        ll_fl_code = $(R.id.ll_fl_code);
        // Every optional section starts hidden; each flow's init method then shows only the ones
        // it uses.
        ViewUtils.showViews(View.GONE, id_fl_inputCode, ll_fl_code, con_energy_root, rl_price_yun_root);//都隐藏
        ViewUtils.showViews(View.GONE, ll_order_root, rl_lpk);//都隐藏
        ViewUtils.showViews(View.GONE, rl_lpk_2, ll_protocol);//都隐藏
        ViewUtils.showViews(View.GONE, con_cart_root, ll_server_price);//都隐藏
        ViewUtils.showViews(View.GONE, line_1, line_2, line_3, line_4);//都隐藏
        ViewUtils.showViews(View.GONE, rl_credit_root);//都隐藏
        ViewUtils.showViews(View.GONE, ll_lpk_c_root);//都隐藏
        // payTypeWz still holds its initial 1 here, so the WeChat row starts as the selected one.
        if (payTypeWz == 1) {
            id_iv_wx.setImageResource(R.drawable.report_xuanze2x);
            id_iv_zfb.setImageResource(R.drawable.report_weixuan2x);
        } else {
            id_iv_zfb.setImageResource(R.drawable.report_xuanze2x);
            id_iv_wx.setImageResource(R.drawable.report_weixuan2x);
        }
    }

    private void initData() {
        mContext = LightlyServiceSignPayActivity.this;
        presenter = new SignPayDialogPresenter(this, this);
        // -1 when the extra is absent; no branch matches, so only the title is set and the
        // optional sections stay hidden.
        payMyType = getIntent().getIntExtra("payMyType", -1);
        if (payMyType == 0) {//签约支付
            // Flows 0 and 2 share the sign layout and the agreement checkbox; they part only at
            // submit in signPayInfo and in how success is shown.
            showProtocol();
            initInfoSign();
        } else if (payMyType == 1) {//结算订单
            TAG = "确认订单";
            initInfoOrder();
        } else if (payMyType == 2) {//体检轻服务下单
            showProtocol();
            initInfoSign();
        } else if (payMyType == 3) {//购买礼品卡
            initInfoCard();
        }
        tv_Overall_title.setText(TAG);
    }

    /**
     * 订单支付
     */
    private void initInfoOrder() {
        ViewUtils.showViews(View.VISIBLE, line_1, line_2, line_3, line_4);
        ViewUtils.showViews(View.VISIBLE, ll_order_root, ll_zfb_wx, rl_price_yun_root);
        ViewUtils.showViews(View.VISIBLE, rl_go_lipin, rl_credit_root);
        ViewUtils.showViews(View.GONE, ll_lpk_c_root);//能量和礼品卡不需要放置复选框了
        // If the Parcelable is absent, only a log line is written and orderBody stays null.
        orderConfirmationInfo = getIntent().getParcelableExtra("orderConfirmationInfo");
        if (orderConfirmationInfo == null) {
            LogUtil.e("subjectDetailForAddInfo4", "没有传过来");
        } else {
            // Only the first body entry is used, so the list must hold at least one element.
            orderBody = orderConfirmationInfo.body.get(0);
            addrId = orderBody.address.aid + "";
            secret = orderBody.secret;
            name = orderBody.address.name;
            IDcard = orderBody.address.IDCard;
            phoneNum = orderBody.address.mobile + "";
            // The combined area name plus detail feeds both the address row and the non-empty
            // check in submitOrder.
            address2 = orderBody.address.areaName + orderBody.address.area_info;
            // Holds the order's pay price until a gift card choice overwrites it with the card's
            // remaining amount.
            payPrice = MoneyUtil.formattPricebyDouble(orderBody.payPrice);
            //优惠券金额
            c_discount = orderBody.coupon_amount;
            couponId = orderBody.couponId;
            carriageFee = orderBody.yf;
            tax = orderBody.tax;
            credit_fee = orderBody.credit_fee;
            creditStatus = orderBody.creditStatus;
            giftCardNum = orderBody.giftCardNum;
            giftCardInfoList = orderBody.giftCardInfoList;
            credit_fee = orderBody.credit_fee;
            creditPrice = MoneyUtil.formattPricebyDouble(orderBody.credit_price);
            // vipStatus 1 makes the VIP payPrice the goods amount and shows it in the VIP row; any
            // other value uses goods_price and hides that row.
            if (orderBody.vipStatus == 1) {
                LogUtil.e("vip", "VIP 价格");
                rl_vip_price_sp.setVisibility(View.VISIBLE);//商品的VIP价格
                goodsPrice = MoneyUtil.formattPricebyDouble(orderBody.payPrice);
                String formatPriceByString = MoneyUtil.formatPriceByString(payPrice);
                id_tv_vip_Price_sp.setText(formatPriceByString);
            } else {
                goodsPrice = MoneyUtil.formattPricebyDouble(orderBody.goods_price);
                LogUtil.e("vip", "不是vip价格");
                rl_vip_price_sp.setVisibility(View.GONE);
            }
            /**
             * 商品信息
             */
            if (orderBody.goodsCart != null) {
                if (orderBody.goodsCart.size() > 0) {
                    tv_goods_name.setText(orderBody.goodsCart.get(0).goodsName);
                    confirmorder_goods_num.setText("X" + orderBody.goodsCart.get(0).count);
                    confirmorder_goods_price.setText("¥ " + MoneyUtil.formatPriceByString(orderBody.goodsCart.get(0).price));
                }
            }
            tv_zong_price_goods.setText(MoneyUtil.formatPriceByString(orderBody.goods_price));
            /**
             * 有收货地址详情
             */
            if (orderBody.address != null && !TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(address2)) {
                all_address.setVisibility(View.VISIBLE);
                address_null.setVisibility(View.GONE);
                tv_name_address.setText(name + "");
                String s = "";
                if (!TextUtils.isEmpty(phoneNum) || phoneNum.length() >= 11) {
                    // Masks the middle of the phone: first three and last four characters around
                    // four stars, e.g. 13812345678 becomes 138****5678.
                    String s1 = phoneNum.substring(0, 3);
                    String substring = phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
                    s = s1 + "****" + substring;
                }
                tv_phone_num.setText(s + "");
                tv_address.setText(address2 + "");
            } else {//无收货地址
                address_null.setVisibility(View.VISIBLE);
                all_address.setVisibility(View.GONE);
            }
            /**
             * 商品缩略图
             */
            if (orderBody.imgList != null) {
                // Only the first image is loaded, over a frame background.
                if (orderBody.imgList.size() > 0) {
                    im_show1.setBackgroundResource(R.drawable.shangpinkuang);
                    ImageUtil.show(im_show1, orderBody.imgList.get(0));
                }
            }

            // Energy starts off, and initMyPrice below reads this toggle, so this call must come
            // before it.
            bnt_off.setToggleOff();


            /**
             * 能量模块
             */
            if ("1".equals(creditStatus)) {//能量模块开启了可用
                bnt_off.setClickable(true);
                lpkStatus = 0;
                discountPrice = 0.00;
                cardPrice = 0.00;
                bnt_off.setClickable(true);
                if (creditPrice > 0.00) {//能量抵扣大于0
                    // Label shows the energy amount and the money it offsets, e.g. 500 energy
                    // offsetting 5.00.
                    tv_credit_price.setText("可使用" + credit_fee + "能量抵用" + MoneyUtil.formatPriceByString(creditPrice) + "元");
                } else {
                    tv_credit_price.setText("没有能量");
                    bnt_off.setClickable(false);
                }
            } else {//能量模块没开启，不可点击
                bnt_off.setClickable(false);
                tv_credit_price.setText("不可用");
            }
            /**
             * 礼品卡模块
             */
            initCardNum();
            /**
             * 初始钱
             */
            initMyPrice();
        }
    }

    /**
     * Recomputes the order totals from goodsPrice, c_discount, creditPrice, carriageFee and tax
     * and refreshes the shown amount; runs at init, on pay-method taps, on the energy toggle, on a
     * gift card choice and on an address change.
     */
    private void initMyPrice() {
        fee_pice = goodsPrice - c_discount;
        LogUtil.e("Myfee_pice1", fee_pice + "");
        // With shipping or tax above 0, the goods amount only floors at 0; otherwise a cent is
        // taken off and the result rounded to two places, e.g. 50.00 becomes 49.99, and values up
        // to 0.01 become 0.
        if (carriageFee + tax > 0) {
            if (fee_pice <= 0) {
                fee_pice = 0;
                LogUtil.e("Myfee_pice2", fee_pice + "");
            }
        } else {
            if (fee_pice <= 0.01) {
                fee_pice = 0.00;
            } else {
                LogUtil.e("Myfee_pice3", fee_pice + "");
                fee_pice -= (float) 0.01;
                LogUtil.e("Myfee_pice4", fee_pice + "");
                // Rounds half-up to two decimals to drop the float noise from the subtraction.
                BigDecimal bd = new BigDecimal(fee_pice);
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                fee_pice = bd.doubleValue();
                LogUtil.e("My处理后", fee_pice + "");
            }
        }
        // With energy on, creditPrice is subtracted too and lpkStatus is reset, because gift card
        // and energy are exclusive; initCardNum restores the card-count label.
        if (bnt_off.getToggleOn()) {//是否开启了能量
            price1 = goodsPrice - c_discount - creditPrice;
            lpkStatus = 0;
            initCardNum();
        } else {
            price1 = goodsPrice - c_discount; //没用能量
        }
        LogUtil.e("My_goodsPrice", goodsPrice + "");
        LogUtil.e("My_creditPrice", creditPrice + "");
        LogUtil.e("My_c_discount", c_discount + "");
        LogUtil.e("用能量c_discount", carriageFee + "");
        // price2 adds shipping and realityPrice adds tax on top of it.
        price2 = price1 + carriageFee;
        realityPrice = price2 + tax;

        LogUtil.e("应付款=", realityPrice + "");
        // A shipping fee of exactly 0 shows the free-shipping label in green; any other value
        // shows the formatted fee.
        if (carriageFee == 0) {
            carriage_price.setTextColor(getResources().getColor(R.color.green_matcha));
            carriage_price.setText("免运费 ");
        } else {
            carriage_price.setTextColor(getResources().getColor(R.color.char_color14));
            carriage_price.setText("¥ " + MoneyUtil.formatPriceByString(carriageFee));
        }
        ViewUtils.showViews(View.VISIBLE, ll_zfb_wx);
        // Decides what total is shown: with a gift card goHttpTQJ shows the card rows and the
        // card-adjusted amount; with energy the local realityPrice is shown; with neither the
        // server's price string is shown.
        if (lpkStatus == 1) {
            LogUtil.e(TAG, "使用了礼品卡");
            ViewUtils.showViews(View.GONE, con_energy_root);
            goHttpTQJ();
        } else {
            if (bnt_off.getToggleOn()) {
                LogUtil.e(TAG, "使用了能量");
                ViewUtils.showViews(View.GONE, rl_lpk, rl_lpk_2);
                ViewUtils.showViews(View.VISIBLE, con_energy_root);
                tv_energy_price.setText(MoneyUtil.formatPriceByString(creditPrice));
                // The energy total never goes below one cent, e.g. a realityPrice of -3 becomes
                // 0.01 both shown and later submitted.
                if (realityPrice <= 0.01) {
                    realityPrice = 0.01;
                    setZongPrice(0.01 + "");//真实应付款
                } else {
                    setZongPrice(MoneyUtil.formatPriceByString(realityPrice) + "");//真实应付款
                }
            } else {
                ViewUtils.showViews(View.GONE, rl_lpk, rl_lpk_2, con_energy_root);
                LogUtil.e(TAG, "没用礼品卡,也没有能量");
                // With neither discount the shown amount is the server's VIP or regular price, not
                // the locally computed realityPrice.
                if (orderBody.vipStatus == 1) {
                    zong_price = MoneyUtil.formatPriceByString(orderBody.payPrice);//VIP价
                } else {
                    zong_price = MoneyUtil.formatPriceByString(orderBody.goods_price);//未VIP价
                }
                setZongPrice(zong_price + "");//给后台提交的参数
            }
        }
    }


    /**
     * 初始化礼品卡购买==3
     */
    private void initInfoCard() {
        // Gift card purchase: unit price arrives as a string, the count defaults to 1, and no
        // address, energy or card picker is shown.
        ViewUtils.showViews(View.VISIBLE, con_cart_root, line_2, line_3, line_4);
        cardPriceDan = getIntent().getStringExtra("price");
        gid = getIntent().getStringExtra("gid");
        cardNum = getIntent().getIntExtra("num", 1);
        String img = getIntent().getStringExtra("img");
        cardNameBuy = getIntent().getStringExtra("cardName");
        String formatPriceByString = MoneyUtil.formatPriceByString(cardPriceDan);
        // The "price" extra must be a numeric string, or parseDouble throws.
        double payPrice = Double.parseDouble(cardPriceDan);
        // Total is unit price times count, e.g. "99.5" with num 2 gives 199.0 before formatting.
        zong_price = MoneyUtil.formatPriceByString(payPrice * cardNum);//处理价格
        tv_card_price.setText("¥ " + formatPriceByString);
        tv_card_name.setText(cardNameBuy);
        tv_card_num.setText("x" + cardNum);
        ImageUtil.show(im_card_img, img);
        tv_zong_price_goods.setText(zong_price);
        setZongPrice(zong_price);
    }

    /**
     * 初始化签约支付
     */
    private void initInfoSign() {
        // line_2 is shown here and hidden again by the next call, so it ends up hidden in the sign
        // flows.
        ViewUtils.showViews(View.VISIBLE, rl_go_lipin, ll_server_price);
        ViewUtils.showViews(View.VISIBLE, line_1, line_2, line_3);
        ViewUtils.showViews(View.GONE, ll_lpk_c_root, ll_spje, line_2);//签约的支付只选择了微信支付,没有选择能量和礼品卡
        // With no signInfo the method stops, leaving the prices empty; signPayInfo then returns at
        // once on any tap.
        signInfo = getIntent().getParcelableExtra("signInfo");
        if (signInfo == null) {
            return;
        }
        // The server string is kept for submission, while payPrice holds its parsed value for the
        // VIP row until a gift card choice replaces it.
        zong_price = signInfo.payPrice;//真正参与支付的价格提交的
        payPrice = MoneyUtil.formattPricebyDouble(signInfo.payPrice);//用来计算vip的价格
        giftCardInfoList = signInfo.giftCardInfoList;
        tid = signInfo.tid;
        fUid = signInfo.fUid;
        signUserName = signInfo.signUserName + "";
        id_tv_groupPrice.setText(MoneyUtil.formatPriceByString(signInfo.price));
        tv_zong_price_goods.setText(MoneyUtil.formatPriceByString(zong_price));
        tv_name_order.setText(signInfo.orderName);
        Fcode_status = signInfo.Fcode_status;//微服务支付的时候是否使用F码抵扣
        // vipStatus 1 relabels the base price as the original price and shows the VIP price; any
        // other value hides the VIP row.
        if (signInfo.vipStatus == 1) {
            tv_dayj.setText("订单原价");
            rl_vip_price.setVisibility(View.VISIBLE);
            String formatPriceByString = MoneyUtil.formatPriceByString(payPrice);
            id_tv_vip_Price.setText(formatPriceByString);
        } else {
            tv_dayj.setText("订单价格");
            rl_vip_price.setVisibility(View.GONE);
        }
        // The F-code row appears only when Fcode_status is "1".
        if ("1".equals(Fcode_status)) {
            ViewUtils.showViews(View.VISIBLE, ll_fl_code);
        } else {
            ViewUtils.showViews(View.GONE, ll_fl_code);
        }
        // When the buyer fUid equals uid the group-buyer row hides; fUid must be non-null since
        // equals is called on it.
        if (signInfo.fUid.equals(signInfo.uid)) {//判断是不是团购人是自己，自己的话就隐藏
            ViewUtils.showViews(View.GONE, line_tgr, rl_tgr);
        } else {
            ViewUtils.showViews(View.VISIBLE, line_tgr, rl_tgr);
            tv_name_dd.setText(signInfo.signUserName);
            ImageUtil.showCircle(im_touxiang_dd, signInfo.signUserImg);
        }
        giftCardNum = signInfo.giftCardNum;
        // The card label and the first shown amount are set only after giftCardNum and zong_price
        // are filled.
        initCardNum();//礼品卡设置
        setZongPrice(zong_price);//支付金额
        LogUtil.e(TAG, "传过来tid" + tid);
    }

    private void initCardNum() {
        // Any positive count shows the number in one color; zero or less shows the none-available
        // text in another.
        if (giftCardNum > 0) {
            tv_ka_name.setTextColor(OtherUtils.getColor(R.color.char_color13));
            tv_ka_name.setText("有" + giftCardNum + "张礼品卡可用");
        } else {
            tv_ka_name.setTextColor(OtherUtils.getColor(R.color.char_color1));
            tv_ka_name.setText("无可用");
        }
    }

    /**
     * 点击跳到协议详情页
     */
    public void toHealthProtocol() {
        // Both "path" and "loadUrl" get the same address, with a fixed title.
        Intent intent = new Intent(this, WebViewX5Activity.class);
        String url2 = "https://m.health-app.example/GroupSign/template/UserAgreeent_app.html?from=app";
        intent.putExtra("path", url2);
        intent.putExtra("loadUrl", url2);
        intent.putExtra("title", "悦心APP健康管理服务协议");
        startActivity(intent);
    }


    /**
     * Gate for flows 0 and 2 and for the dialog's continue-paying button: signInfo must exist, the
     * agreement must be ticked, and the F-code field must be filled when F-code deduction is on;
     * then it routes by payMyType.
     */
    private void signPayInfo() {
        if (signInfo == null) {
            return;
        }
        if (!idCbRead.isChecked()) {
            ToastUtil.show(mContext, "你还没有阅读悦心APP健康管理服务协议！");
            return;
        }
        // The F-code text is read even when the toggle is off; toPaySign sends it only in F-code
        // mode.
        String fcode = idEtCode.getText().toString();//用户F码
        if (bnt_off_fcode.getToggleOn() && TextUtils.isEmpty(fcode)) {
            ToastUtil.show(this, "F码不能为空");
            return;
        }
        // Flow 2 posts to the physical-check endpoint, every other value to the sign endpoint.
        if (payMyType == 2) {//体检轻服务	/json/signPhysical.htm
            toPayMicroServicePhy();
        } else {//普通的走这个流程 /json/signTeamV9.htm
            toPaySign(fcode);
        }
    }

    /**
     * Uses the first body entry. pay_status 1 launches WeChat for types 1 and 9 with prepay_id or
     * Alipay for types 7 and 10 with orderString, and any other type launches nothing; otherwise
     * no payment is needed and flow 0 reports success while flow 2 shows its dialog.
     */
    private void setPayInfo(SignApplyPayInfo info) {
        SignApplyPayInfo.BodyBean body = info.body.get(0);
        int pay_status = body.pay_status;//0表示不需要支付了
        prepay_id = body.prepay_id;
        order_no = body.order_no;
        if (pay_status == 1) {//需要支付
            if (body.payType == 1 || body.payType == 9) {//调用微信支付
                toWXPay(prepay_id);
            } else if (body.payType == 7 || body.payType == 10) {//调用支付宝支付
                toZFBPay(body.orderString);
            }
        } else {//不需要支付了
            if (payMyType == 0) {
                payedInfo();
            } else if (payMyType == 2) {//体检轻服务，不需要支付
                toSuccessfulPayPhy();
            }
        }

    }

    //微信 调支付
    private void toWXPay(String prepay_id) {
        LogUtil.e(TAG + " msg", "微信支付");
        // isWXPay turns true only when WeChat is installed and the pay call is made, so onResume
        // reports only after a real launch.
        if (!ShareBusiness.isWXAppInstalledAndSupported(this)) {
            isWXPay = false;
            ToastUtil.show(App.getContext(), "请先安装微信");
            loadingDialog.dismiss();
        } else {
            isWXPay = true;
            WechatPayBusiness.getInstance().init(LightlyServiceSignPayActivity.this);
            WechatPayBusiness.getInstance().callpay(prepay_id);
        }
    }

    //支付宝 调支付
    private void toZFBPay(final String orderInfo) {
        LogUtil.e(TAG + " msg", "支付宝");
        // The callback's map is forwarded to mHandler under SDK_PAY_FLAG, so handling matches the
        // order flow's Alipay path.
        AliPayBusiness.getInstance().fastPay(LightlyServiceSignPayActivity.this, orderInfo, true, new AliPayBusiness.OnNewCallBack() {
            @Override
            public void OnCallBack(Map<String, String> obj) {
                LogUtil.e("支付宝info=", obj.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
        // Returning from WeChat resumes this screen; in the sign flow, if a launch happened, no
        // success has been recorded and the dialog is not up, the server is asked through
        // payedInfo. A success FirstEvent sets paySuccess first, which skips this call.
        if (isWXPay && !paySuccess && !presenter.isShowing() && payMyType == 0) {//微信支付返回，弹窗未显示
            LogUtil.e(TAG, "oR-payedInfo");
            payedInfo();
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain finish here, so myFinish's loading dismissal and sign-flow preference
                // write do not happen.
                finish();
            }
        });
        idFlRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the agreement row flips the checkbox.
                idCbRead.toggle();
            }
        });
        id_fl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a pay method turns F-code deduction off and hides its input, since
                // F-code and paid methods are exclusive; the order flow recalculates, the others
                // redisplay zong_price.
                bnt_off_fcode.setToggleOff();
                ViewUtils.showViews(View.GONE, id_fl_inputCode);
                payTypeWz = 1;//微信
                OtherUtils.forbidKeyboard(LightlyServiceSignPayActivity.this);
                id_iv_wx.setImageResource(R.drawable.report_xuanze2x);
                id_iv_zfb.setImageResource(R.drawable.report_weixuan2x);
                id_fl_inputCode.setVisibility(View.GONE);
                if (payMyType == 1) {//如果是订单支付，需要自己去算钱
                    initMyPrice();
                } else {
                    setZongPrice(zong_price);//支付金额要根据支付方式变化
                }

            }
        });
        id_fl_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the WeChat row but selects Alipay with payTypeWz 0.
                bnt_off_fcode.setToggleOff();
                ViewUtils.showViews(View.GONE, id_fl_inputCode);
                payTypeWz = 0;//支付宝
                OtherUtils.forbidKeyboard(LightlyServiceSignPayActivity.this);
                id_iv_zfb.setImageResource(R.drawable.report_xuanze2x);
                id_iv_wx.setImageResource(R.drawable.report_weixuan2x);
                id_fl_inputCode.setVisibility(View.GONE);
                if (payMyType == 1) {//如果是订单支付，需要自己去算钱
                    initMyPrice();
                } else {
                    setZongPrice(zong_price);//支付金额要根据支付方式变化
                }


            }
        });
        /**
         * 点击能量按钮事件
         */
        bnt_off.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Switching energy either way drops any chosen gift card and recalculates, so card
                // and energy never apply together.
                lpkStatus = 0;
                initMyPrice();//重新算钱
            }

        });
        bnt_off_fcode.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {//F码抵扣
                // Both on and off go through useFcodeOff, which reads the toggle's current state.
                useFcodeOff();
            }
        });
        /**
         * 礼品卡选择
         */
        rl_go_lipin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the card selection dialog.
                goLiPin();
            }
        });

        /**
         * 支付
         */
        id_btn_pay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Pay button routes by flow: 3 to payCard, 1 to submitOrder, any other value,
                // including 0, 2 and -1, to signPayInfo.
                if (payMyType == 3) {//礼品卡购买
                    payCard();
                } else if (payMyType == 1) {//结算订单

                    submitOrder();
                } else {

                    signPayInfo();
                }

            }
        });
        /**
         * 切换地址
         */
        rl_change_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the address manager for a result.
                changeAddress();
            }
        });

    }

    /**
     * F码抵扣
     */
    private void useFcodeOff() {
        // When on, pay methods and card rows are hidden, any card choice is dropped and 0.00 is
        // shown; when off, pay methods return and the amount resets to signInfo.payPrice, so
        // signInfo must be non-null here.
        if (bnt_off_fcode.getToggleOn()) {//是否开启了F码抵扣
            //那么支付方式隐藏，礼品卡隐藏
            ViewUtils.showViews(View.GONE, ll_zfb_wx, rl_lpk, rl_lpk_2);//隐藏支付方式和礼品卡
            ViewUtils.showViews(View.VISIBLE, id_fl_inputCode);
            lpkStatus = 0;
            initCardNum();//礼品卡设置
            setZongPrice("0.00");//支付金额
        } else {
            hideKeyboard();//隐藏软键盘
            ViewUtils.showViews(View.VISIBLE, ll_zfb_wx);
            ViewUtils.showViews(View.GONE, id_fl_inputCode);//隐藏F码输入框
            zong_price = signInfo.payPrice;//签约的
            setZongPrice(zong_price);//支付金额
        }
    }

    private void goToGoodsList() {
        // Opens the details screen with the whole confirmation object, only when it was passed in.
        if (orderConfirmationInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, OrderDetailsActivity.class);
            intent.putExtra("info", orderConfirmationInfo);
            startActivity(intent);
        }
    }

    /**
     * 切换收货地址
     */
    private void changeAddress() {
        Intent intent = new Intent();
        intent.setClass(this, AddressManageActivity.class);
        // The current addrId goes along when set; the chosen address returns through
        // onActivityResult under ADDRESS.
        intent.putExtra("CLASSNAME", "OrderConfirmActivity2");
        if (!TextUtils.isEmpty(addrId)) {
            intent.putExtra("AddressID", addrId);
        }
        startActivityForResult(intent, ADDRESS);
        AnimUtil.forward(this);//activity 切换动画可以在util文件夹下的AnimUtil类中更改;
    }

    /**
     * Guards payCard against a second submit while its request is in flight; both callbacks clear
     * it.
     */
    private boolean goPay = false;

    /**
     * 礼品卡购买支付
     */
    private void payCard() {
        if (goPay) {
            ToastUtil.show(App.getContext(), "不能重复提交");
            return;
        }
        goPay = true;
        loadingDialog.show();
        // Card purchase maps Alipay to 7 and WeChat to 1.
        if (payTypeWz == 0) {//支付宝
            payType = 7;
        } else if (payTypeWz == 1) {//微信
            payType = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("price", cardPriceDan);
        params.put("num", cardNum);
        params.put("payType", payType);
        params.put("gid", gid);
        params.put("flowType", "1");//	流程类型
        LogUtil.e("支付提交url=Card=", "https://api.health-app.example/json/buyGiftCard.htm");
        HttpUtil.post(this, "https://api.health-app.example/json/buyGiftCard.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("支付提交result=", result);
                SignApplyPayInfo info = JsonUtil.parseJsonToBean(result, SignApplyPayInfo.class);
                // An unparseable reply dismisses the dialog and closes; status "1" with a body
                // goes to setPayInfo; anything else closes too.
                if (info == null) {
                    LogUtil.e("支付提交result=", "JSON解析失败");
                    loadingDialog.dismiss();
                    finish();
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setPayInfo(info);
                } else {
                    finish();
                    loadingDialog.dismiss();
                }
                goPay = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                LogUtil.e("签约申请支付提交error", e + "");
                goPay = false;
            }
        });
    }

    /**
     * 支付购买礼品卡完成
     */
    private void payedCardInfo() {
        // The dialog cannot be cancelled: OK goes to the card list and the other button or
        // dismissal goes to MainActivity on tab "one" with NEW_TASK and CLEAR_TOP.
        MyDialog myDialog = new MyDialog(this, "支付成功", "你已经购买了" + cardNameBuy);
        myDialog.setCancelable(false);
        myDialog.showNoAnimat();
        myDialog.btnOK.setText("前往列表");
        myDialog.btnCancel.setText("返回首页");
        myDialog.setOnDialogListener(new MyDialog.OnDialogListener() {
            @Override
            public void onDismiss() {
                Intent intent = new Intent(LightlyServiceSignPayActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("label", "one");
                startActivity(intent);
                myFinish();
            }

            @Override
            public void onClick() {
                startActivity(MyGiftCardListActivity.class);
                myFinish();
            }
        });
    }

    /**
     * 去结算订单提交
     */

    private synchronized void submitOrder() {
        // All four address fields must be non-empty; addrId comes from the order or from the
        // address manager.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(address2) || TextUtils.isEmpty(addrId)) {
            ToastUtil.show(App.getContext(), "收货人信息不能为空");
            return;
        }
        if (bnt_off.getToggleOn()) {
            LogUtil.e("msg", "选了能量支付");
        } else {
            LogUtil.e("msg", "没选能量支付");
        }
        final String url = "https://api.health-app.example/json/goods_cart4_v4.htm";
        // Loading is made non-cancelable before any network work, so the user cannot back out of
        // the pending submit.
        loadingDialog.setCancelable(false);
        Map<String, Object> params = new HashMap<>();
        /**
         * bnt_off是能量开关
         */
        BigDecimal bd = new BigDecimal(fee_pice);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        fee_pice = bd.doubleValue();
        params.put("uid", "" + uid);
        params.put("storeId", "" + 1);
        params.put("addrId", "" + addrId);
        // Coupon id and amount are sent only when a coupon id exists, the amount rounded the same
        // way.
        if (!TextUtils.isEmpty(couponId)) {//使用优惠券
            bd = new BigDecimal(c_discount);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            c_discount = bd.doubleValue();
            params.put("couponId", "" + couponId);
            params.put("coupon_amount", "" + c_discount);
        }
        /**
         * shipPrice 商品运费
         * tax 跨境商品的增值税
         * totalPrice 商品总金额
         * credit_fee 能量明细ID（不使用抵扣，传0）
         * credit_price 能量抵扣部分(不使用抵扣，传0)
         * payPrice 使用能量后，扣除能量支付的金额
         */


        carriageFee = MoneyUtil.formattPricebyDouble(carriageFee);
        params.put("shipPrice", "" + carriageFee);//提交运费
        creditPrice = MoneyUtil.formattPricebyDouble(creditPrice);
        params.put("tax", "" + MoneyUtil.formattPricebyDouble(orderBody.tax));//提交税金
        params.put("secret", "" + secret);
        params.put("vipStatus", orderBody.vipStatus);//是否是vip价格
        // Three parameter sets: with a gift card, card price, remaining pay and gcid are sent,
        // totalPrice is discountPrice and energy is 0; with energy, credit id and price are sent
        // and both pay and total are realityPrice; otherwise the server's payPrice, plus VIP
        // payPrice or totalPrice.
        if (lpkStatus == 1) {//lpk礼品卡
            params.put("credit_fee", "0");
            params.put("credit_price", "0");
            params.put("vipStatus", orderBody.vipStatus);//是否是vip价格
            params.put("cardPrice", MoneyUtil.formatPriceByString(cardPrice));//礼品卡价格
            params.put("payPrice", MoneyUtil.formatPriceByString(payPrice));//用礼品卡需要支付的金额
            params.put("gcid", gcid);
            params.put("totalPrice", "" + MoneyUtil.formatPriceByString(discountPrice));
        } else if (bnt_off.getToggleOn()) {//选择了能量，要传递总价格和优惠金额
            params.put("credit_fee", "" + credit_fee);//	能量明细ID
            params.put("cardPrice", "0");
            params.put("vipStatus", orderBody.vipStatus);//是否是vip价格
            params.put("credit_price", "" + MoneyUtil.formatPriceByString(creditPrice));//能量抵扣部分
            params.put("payPrice", MoneyUtil.formatPriceByString(realityPrice));
            params.put("totalPrice", "" + MoneyUtil.formattPricebyDouble(realityPrice));
        } else {
            params.put("credit_fee", "0");//	能量明细ID（不使用抵扣，传0）
            params.put("credit_price", "0");//		能量抵扣部分(不使用抵扣，传0)
            params.put("cardPrice", "0");
            params.put("payPrice", MoneyUtil.formattPricebyDouble(orderBody.payPrice));
            if (orderBody.vipStatus == 1) {
                params.put("totalPrice", "" + MoneyUtil.formattPricebyDouble(orderBody.payPrice));//不使用能量
            } else {
                params.put("totalPrice", "" + MoneyUtil.formattPricebyDouble(orderBody.totalPrice));//不使用能量
            }
        }
        /**
         * lpkStatus 是否使用礼品卡，1使用，0不使用
         */
        if (lpkStatus == 1) {
            if (payPrice == 0) {
                payType = 11;
            } else {
                if (payTypeWz == 1) {
                    payType = 9;
                } else {
                    payType = 10;
                }
            }
        } else {
            if (payTypeWz == 1) {
                payType = 1;
            } else {
                payType = 0;
            }
        }
        params.put("pay_type", payType);
        LogUtil.e("优惠金额discount", c_discount + "");
        LogUtil.e("优惠ID", couponId + "");
        LogUtil.e("shipPrice", carriageFee + "");
        LogUtil.e("totalPrice", MoneyUtil.formattPricebyDouble(orderBody.totalPrice) + "");
        LogUtil.e("credit_price", creditPrice + "");
        LogUtil.e("discountPrice", discountPrice + "");
        LogUtil.e("credit_fee", credit_fee + "");
        LogUtil.e("请求参数", params + "");
        // The duplicate check comes after the params are built, so a refused tap has already
        // rewritten the rounded fee, coupon, shipping and credit fields.
        if (isAlreadySubmit) {
            ToastUtil.show(App.getContext(), "你已提交过，不能重复提交");
            return;
        }
        LogUtil.e("商品url=", url);
        LogUtil.e("商品参数=", params + "");
        // The flag is set before the POST, so a second tap during the request is refused.
        loadingDialog.show();
        isAlreadySubmit = true;
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {

            @Override
            public void onError(Exception e, String msg) {
                // On a network error the screen closes with isAlreadySubmit still set.
                myFinish();
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("提交订单result=", result + "");
                CommonBean info = JsonUtil.parseJsonToBean(result, CommonBean.class);
                // If the reply does not parse as CommonBean it is tried as SimpleInfo for a
                // message, and the screen closes either way.
                if (info == null) {
                    LogUtil.e("Json封装失败", "提交订单Json");
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if (simpleInfo != null) {
                        ToastUtil.showL(getApplicationContext(), simpleInfo.msg);
                    }
                    finish();
                    return;
                } else {
                    // Status "0" shows the server message and allows submitting again; info.status
                    // must be non-null.
                    if (info.status.equals("0")) {//失败
                        ToastUtil.show(App.getContext(), info.msg);
                        loadingDialog.dismiss();
                        isAlreadySubmit = false;
                    } else {
                        CommonBean.Body body = info.body.get(0);
                        orderIdString = body.order_no;
                        LogUtil.e(TAG, "订单号是" + orderIdString);
                        // pay_states 0 means no third-party payment is needed: pay_success 1 opens
                        // the result page, anything else shows the server message, and the screen
                        // closes.
                        if (body.pay_states == 0) {
                            LogUtil.e(TAG, "不需要调微信和支付宝");
                            if (body.pay_success == 1) {
                                payGagale(orderIdString);
                                LogUtil.e(TAG, "支付成功");
                            } else {
                                LogUtil.e(TAG, "支付失败");
                                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                                if (simpleInfo != null) {
                                    ToastUtil.showL(getApplicationContext(), simpleInfo.msg);
                                }
                            }
                            finish();
                            return;
                        }
                        // A sonNum other than "1" means the order was split, so the split-order
                        // screen opens with oid.
                        if (!info.body.get(0).sonNum.equals("1")) {//跳页面拆单
                            LogUtil.e("msg", "跳页面拆单吧");
                            Intent intent = new Intent(LightlyServiceSignPayActivity.this, MuchOrderActivity.class);
                            intent.putExtra("oid", info.body.get(0).oid + "");
                            startActivity(intent);
                            finish();
                        } else {
                            // A server price of 0 means the order is already settled, and a
                            // single-button success dialog closes the screen.
                            if (info.body.get(0).price == 0) {//商品等于0
                                LogUtil.e("商品等于0", info.msg);
                                MyDialog dialog = new MyDialog(LightlyServiceSignPayActivity.this, "商品购买成功");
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
                                // Alipay is used for pay types 0 and 10, WeChat otherwise; both
                                // need the locally computed realityPrice above 0, or the screen
                                // just closes.
                                if ((payType == 0 || payType == 10) && realityPrice > 0.00) {
                                    final String orderInfo = info.body.get(0).orderString;
                                    // An empty orderString stops here with the loading dialog
                                    // dismissed and the order left unpaid.
                                    if (TextUtils.isEmpty(orderInfo)) {
                                        ToastUtil.show(App.getContext(), "没有订单信息");
                                        loadingDialog.dismiss();
                                        return;
                                    }
                                    LogUtil.e("支付宝=", "orderInfo=" + orderInfo);
                                    AliPayBusiness.getInstance().fastPay(LightlyServiceSignPayActivity.this, orderInfo, true, new AliPayBusiness.OnNewCallBack() {
                                        @Override
                                        public void OnCallBack(Map<String, String> obj) {
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = obj;
                                            mHandler.sendMessage(msg);
                                        }
                                    });
                                } else if (realityPrice > 0.00) {
                                    LogUtil.e("微信", "调起支付");
                                    // WeChat must be installed; the prepay_id is read from the
                                    // same reply parsed as AlipayResult, and "isFinish" is stored
                                    // as true before the pay call.
                                    if (UMShareAPI.get(LightlyServiceSignPayActivity.this).isInstall(LightlyServiceSignPayActivity.this, SHARE_MEDIA.WEIXIN)) {
                                        AlipayResult alipayResult = JsonUtil.parseJsonToBean(result, AlipayResult.class);
                                        if (alipayResult != null) {
                                            loadingDialog.show();
                                            LogUtil.e("微信", "调起ID:" + alipayResult.getBody().get(0).getPrepay_id());
                                            PrefUtil.putBoolean("isFinish", true, LightlyServiceSignPayActivity.this);
                                            WechatPayBusiness.getInstance().init(LightlyServiceSignPayActivity.this);//认证注册微信ID
                                            WechatPayBusiness.getInstance().callpay(alipayResult.getBody().get(0).getPrepay_id());//调用微信发起支付
                                        } else {
                                            LogUtil.e("微信", "alipayResult==null");
                                        }
                                    } else {
                                        ToastUtil.show(App.getContext(), "请安装微信");
                                        loadingDialog.dismiss();
                                    }

                                } else {//没支付费用
                                    finish();
                                    return;
                                }

                            }
                        }
                    }
                }
            }
        });
    }

    private void myFinish() {
        // Null check first because myFinish can run from callbacks; the sign flow also stores
        // leadFrameSet = 1 before closing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (payMyType == 0) {//判断如果从0进入的
            PrefUtil.putInt("leadFrameSet", 1, App.getContext());
        }
        finish();
    }


    private void payGagale(String order_no) {
        // Opens the result page with the order number and closes this screen.
        Intent intent = new Intent(LightlyServiceSignPayActivity.this, PAYResultActivity.class);
        intent.putExtra("order_id", order_no);
        startActivity(intent);
        finish();
    }

    /**
     * 跳到首页并刷新
     */
    private void startH() {
        Intent intent = new Intent(this, HostedActivity_201902.class);
        // CLEAR_TOP with isRefresh true returns to the home screen and asks it to reload.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isRefresh", true);
        startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread for each FirstEvent; only the exact success text
     * counts as success. Failures post the message as an EventToast and close, except in flow 3,
     * which only shows a toast.
     */
    public void onEventMainThread(FirstEvent event) {
        loadingDialog.dismiss();
        LogUtil.e(TAG + " onEventMainThread", event == null ? null : event.getMsg());
        if (payMyType == 0) {
            if (event != null && "支付成功".equals(event.getMsg())) {
                paySuccess = true;
                // Sign success reports to the server unless the result dialog is already up; flow
                // 1 opens the result page, flow 2 shows its dialog and flow 3 shows the card
                // dialog.
                if (!presenter.isShowing() && payMyType == 0) {//支付完成，弹窗未显示
                    payedInfo();
                }
            } else if (presenter != null) {
                isWXPay = false;
                paySuccess = false;
                EventBus.getDefault().post(new EventToast(event.getMsg()));
                myFinish();
            }
        } else if (payMyType == 1) {//结算订单
            if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg())) {
                payGagale(orderIdString);
            } else {
                EventBus.getDefault().post(new EventToast(event.getMsg()));
                myFinish();
            }
        } else if (payMyType == 2) {//轻服务体检服务
            if (event != null && "支付成功".equals(event.getMsg())) {
                toSuccessfulPayPhy();
            } else {
                EventBus.getDefault().post(new EventToast(event.getMsg()));
                myFinish();
            }

        } else if (payMyType == 3) {//购买礼品卡
            if (event != null && "支付成功".equals(event.getMsg())) {//支付成功逻辑
                paySuccess = true;
                payedCardInfo();
            } else {//支付失败逻辑
                ToastUtil.show(App.getContext(), event.getMsg());
                isWXPay = false;
                paySuccess = false;
            }
        }

    }

    /**
     * 请求服务器,说支付成功了
     */
    private void payedInfo() {
        // Tells the server that order_no was paid. Status 20 shows the success dialog through the
        // presenter, 10 closes the screen, and anything else shows the message; loading and both
        // flags are always reset.
        if (OtherUtils.isMyAccount(uid)) {
            // The enlist event and the WXPayEvent below are posted only when uid passes
            // isMyAccount.
            EventBus.getDefault().post(new EnlistEvent("enlist"));
        }
        LogUtil.e("order_no", order_no);
        Map<String, Object> params = new HashMap<>();
        params.put("order_no", order_no);
        String url = "https://api.health-app.example/json/signSuccess.htm";
        LogUtil.e("支付完成之后调用接口url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("支付完成之后调用接口info", result);
                SignExpertInfo info = JsonUtil.parseJsonToBean(result, SignExpertInfo.class);
                if (info == null) {
                    LogUtil.e("支付完成之后调用接口info", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    SignExpertInfo.BodyBean body = info.body.get(0);
                    if (body.status == 20) {//跳转弹窗
                        if (OtherUtils.isMyAccount(uid)) {
                            EventBus.getDefault().post(new WXPayEvent(true));
                        }
                        // setSignPayInfo(true) is set before show so the dialog opens in its paid
                        // state.
                        presenter.setSignPayInfo(true);
                        presenter.show();
                    } else if (body.status == 10) {
                        myFinish();
                    }
                } else {
                    ToastUtil.show(App.getContext(), info.msg);
                }
                loadingDialog.dismiss();
                isWXPay = false;
                paySuccess = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("支付完成之后调用接口error", e + "");
                loadingDialog.dismiss();
                isWXPay = false;
                paySuccess = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        // Pairs with register in initView so this finished screen stops getting pay events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void backOrAbandon() {
        // Dialog's leave action: close the dialog, then leave the screen through myFinish.
        presenter.dismiss();
        myFinish();
    }

    /**
     * 点击弹窗按钮
     */
    @Override
    public void cardOrPay() {
        presenter.dismiss();
        // The dialog's second button text picks the action: the confirm text after success
        // navigates away, and the continue text repeats signPayInfo with the same choices.
        String text = presenter.getBtn2Text();
        if ("好的".equals(text)) {//支付成功
            /**
             * 比较缓存的bf_uid和当前uid，决定跳转的页面
             */
            long bf_uid = PrefUtil.getLong("bf_uid", 0, App.getContext());
            LogUtil.e(TAG, "隐藏bf_uid=" + bf_uid);
            LogUtil.e(TAG, "隐藏uid=" + uid);
            if (isFamily) {
                toActivity(MainActivity.class, "label", "four");
            } else {
                if (uid == bf_uid) {
                    toActivity(MainActivity.class, "label", "one");
                } else {
                    startH();//跳到首页
                }
            }
            myFinish();
        } else if ("继续支付".equals(text)) {
            signPayInfo();
        }
    }

    /**
     * 返回键
     */
    @Override
    public void backExit() {
        myFinish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState");
        // Writes a fixed marker under "saveData" on top of the default state.
        outState.putString("saveData", "dataError");
    }

    /**
     * Shows the card picker over giftCardInfoList; a pick copies that card's amounts into the
     * shared fields, sets lpkStatus to 1, turns energy and F-code off, then the order flow
     * recalculates and the other flows redisplay through goHttpTQJ.
     */
    private void goLiPin() {
        if (giftCardInfoList == null) {
            LogUtil.e("msg", "没有礼品卡");
        }
        SelectionCardDialogView dialog = new SelectionCardDialogView(this, giftCardInfoList);
        dialog.show();
        dialog.setOnSelectListener(new SelectionCardDialogView.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                dialog.dismiss();
                LogUtil.e("d", position + "");
                lpkStatus = 1;
                CheckSignInfo.GiftCardInfoListBean bean = giftCardInfoList.get(position);
                gcid = bean.gcid;
                amount = MoneyUtil.formatPriceByString(bean.amount);
                giftCardName = bean.giftCardName;
                discount = String.valueOf(bean.discount);
                discountPrice = bean.discountPrice;
                cardPrice = bean.cardPrice;
                // payPrice becomes what is left to pay after the card, as the server worked it
                // out, e.g. 20 for a 100 order when the card covers 80.
                payPrice = bean.payPrice;
                rate_price = bean.rate_price;
                rate_info = bean.rate_info;
                bnt_off.setToggleOff();
                bnt_off_fcode.setToggleOff();
                ViewUtils.showViews(View.GONE, id_fl_inputCode);
                if (payMyType == 1) {
                    initMyPrice();//重新算钱
                } else {
                    goHttpTQJ();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data, such as a cancelled pick, leaves every field as it was.
        if (data == null) {
            return;
        }
        if (requestCode == ADDRESS) {//地址管理回传的
            if (data == null) {
                address_null.setVisibility(View.VISIBLE);
                all_address.setVisibility(View.INVISIBLE);
            } else {
                address_null.setVisibility(View.INVISIBLE);
                all_address.setVisibility(View.VISIBLE);
                // Each extra is joined with an empty string, so a missing value arrives as the
                // text "null".
                trueName = data.getStringExtra("trueName") + "";//收件人
                areaName = data.getStringExtra("areaName") + "";//收货人地址
                addressInfo = data.getStringExtra("addressInfo") + "";//收获人地址2
                userTel = data.getStringExtra("userTel") + "";//电话
                userZip = data.getStringExtra("userZip") + "";//邮编
                status = data.getStringExtra("status") + "";//状态
                addrId = data.getStringExtra("addressId") + "";//地址管理
                IDcard = data.getStringExtra("IDcard") + "";//身份证号
                name = trueName;
                phoneNum = userTel;
                address2 = areaName + addressInfo;
                tv_name_address.setText(trueName + "");
                // Same masking as initInfoOrder; userTel needs at least four characters or
                // substring throws.
                String phonestart = userTel.substring(0, 3);
                String phoneend = userTel.substring(userTel.length() - 4, userTel.length());
                String phoneSet = phonestart + "****" + phoneend;
                tv_phone_num.setText(phoneSet + "");
                tv_address.setText(areaName + addressInfo);
                // Refreshes the totals and the shown amount after the address fields are replaced.
                initMyPrice();
            }
        } else if (requestCode == GIFT) {//已经使用了礼品卡
            // Same as a dialog pick but the values come from extras, with numbers defaulting to 0;
            // rate_price and rate_info keep their previous values.
            lpkStatus = 1;//是否选择礼品卡支付，0，是未选择，1是选择了礼品卡
            gcid = data.getStringExtra("gcid");//	礼品卡的id
            amount = data.getStringExtra("amount");//	礼品卡面值
            giftCardName = data.getStringExtra("giftCardName");
            discount = data.getStringExtra("discount");//	折扣
            discountPrice = data.getDoubleExtra("discountPrice", 0);//优惠价格
            cardPrice = data.getDoubleExtra("cardPrice", 0);//卡钱
            payPrice = data.getDoubleExtra("payPrice", 0);//用卡后最终的支付
            LogUtil.e("gcid=", gcid);
            LogUtil.e("giftCardName=", giftCardName);
            LogUtil.e("discountPrice=", discountPrice + "");
            LogUtil.e("cardPrice=", cardPrice + "");
            LogUtil.e("payPrice", payPrice + "");
            /*
             *礼品卡和能量抵扣不兼容，把能量抵扣关闭
             */
            bnt_off.setToggleOff();
            bnt_off_fcode.setToggleOff();
            ViewUtils.showViews(View.GONE, id_fl_inputCode);
            if (payMyType == 1) {//如果是订单支付，需要自己去算钱
                initMyPrice();//重新算钱
            } else {
                goHttpTQJ();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用完礼品卡支付的方式
     */
    private void goHttpTQJ() {
        ViewUtils.showViews(View.VISIBLE, rl_lpk, rl_lpk_2);
        tv_ka_name.setText(giftCardName);
        tv_ka_price.setText(MoneyUtil.formatPriceByString(cardPrice));
        if (TextUtils.isEmpty(rate_info)) {
            tv_info_zhe.setText("");
        } else {
            tv_info_zhe.setText(rate_info);
        }
        String formatPriceByString = MoneyUtil.formatPriceByString(rate_price);
        tv_ka_price_jian.setText(formatPriceByString);
        // gcPrice keeps the card amount as a string for the sign and check submissions.
        gcPrice = String.valueOf(cardPrice);//	礼品卡支持抵扣金额

        if (payPrice <= 0) {//直接支付
            tv_lpk_msg.setText("");
            setZongPrice("0.00");//支付金额要根据支付方式变化
            ViewUtils.showViews(View.GONE, ll_zfb_wx);
        } else {
            tv_lpk_msg.setText("此卡余额不足，合并支付");
            ViewUtils.showViews(View.VISIBLE, ll_zfb_wx);
            zong_price = MoneyUtil.formatPriceByString(payPrice);
            setZongPrice(zong_price);
        }
        LogUtil.e("用卡支付了==", gcPrice + "元");


    }


    /**
     * 提交交易信息到交易系统
     */
    private void toPaySign(String fcode) {
        // Posts the sign order. With a gift card it sends the card id, card amount, remaining pay
        // and discountPrice; otherwise zong_price for both price and payPrice. F-code mode takes
        // pay type 6 and wins over a chosen card.
        if (signInfo == null) {
            ToastUtil.show(App.getContext(), "签约出错");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", signInfo.uid);
        params.put("tid", signInfo.tid);
        params.put("signFor", signInfo.fUid);//团购人
        if (lpkStatus == 1) {//lpk礼品卡
            params.put("gcid", gcid);
            params.put("gcPrice", gcPrice);
            params.put("payPrice", MoneyUtil.formatPriceByString(payPrice));
            params.put("price", discountPrice);
            LogUtil.e("payPrice前", "payPrice=" + payPrice);
            LogUtil.e("payPrice后", "payPrice=" + payPrice);

        } else {//不用礼品卡来支付
            params.put("gcPrice", "0");
            params.put("payPrice", zong_price);
            params.put("price", zong_price);
        }

        if (bnt_off_fcode.getToggleOn()) {//F码抵扣
            payType = 6;//F码抵扣
            params.put("fcode", fcode);
        } else if (lpkStatus == 1) {//礼品卡
            if (payPrice == 0) {
                payType = 11;
            } else {
                if (payTypeWz == 1) {//微信
                    payType = 9;
                } else {
                    payType = 10;
                }
            }
        } else {
            if (payTypeWz == 1) {
                payType = 1;//微信
            } else {
                payType = 7;//支付宝
            }
        }
        params.put("payType", payType);
        String url = "https://api.health-app.example/json/signTeamV9.htm";
        LogUtil.e("签约提交url", url);
        LogUtil.e("签约参数=", params.toString());
        loadingDialog.show();
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("支付提交result=", result);
                SignApplyPayInfo info = JsonUtil.parseJsonToBean(result, SignApplyPayInfo.class);
                // Any failure only dismisses loading, leaving the screen open to try again.
                if (info == null) {
                    LogUtil.e("支付提交result=", "JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setPayInfo(info);
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                LogUtil.e("签约申请支付提交error", e + "");
            }
        });

    }

    /**
     * 轻服务支付
     */
    private void toPayMicroServicePhy() {
        // Same flow as toPaySign without F-code: tid is sent as "pid", and uid comes from the
        // session instead of signInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("pid", tid);
        if (lpkStatus == 1) {//礼品卡
            params.put("price", discountPrice);
            params.put("gcid", gcid);
            params.put("gcPrice", gcPrice);
            params.put("payPrice", MoneyUtil.formatPriceByString(payPrice));
        } else {//不用礼品卡来支付
            params.put("price", zong_price);
            params.put("gcPrice", "0");
            params.put("payPrice", zong_price);
        }
        // Pay type rules match toPaySign's gift-card and plain branches.
        if (lpkStatus == 1) {
            if (payPrice == 0) {
                payType = 11;
            } else {
                if (payTypeWz == 1) {//微信
                    payType = 9;
                } else {
                    payType = 10;
                }
            }
        } else {
            if (payTypeWz == 1) {
                payType = 1;//微信
            } else {
                payType = 7;//支付宝
            }
        }
        params.put("payType", payType);
        String url = "https://api.health-app.example/json/signPhysical.htm";
        LogUtil.e("轻服务url=", url);
        LogUtil.e("轻服务参数=", params.toString());
        loadingDialog.show();
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("体检服务result=", result);
                SignApplyPayInfo info = JsonUtil.parseJsonToBean(result, SignApplyPayInfo.class);
                if (info == null) {
                    LogUtil.e("体检服务提交result=", "JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setPayInfo(info);
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 购买体检服务成功
     */
    private void toSuccessfulPayMed() {
        // Opens the light-service success page with tid as "pid" and closes.
        startActivity(SuccessfulPayLightServiceActivity.class, "pid", tid);
        finish();
    }

    /**
     * 体检服务购买成功
     */
    private void toSuccessfulPayPhy() {
        // Left button closes the screen; right button fetches the course group through
        // phFlowGroupId.
        MyDialogLightService myDialog = new MyDialogLightService(this);
        myDialog.show();
        myDialog.setOnDialogListener(new MyDialogLightService.OnDialogListener() {
            @Override
            public void onLift() {//退出
                finish();
            }

            @Override
            public void onRight() {//获取群ID
                phFlowGroupId();
            }
        });

    }

    /**
     * 轻服务获取课程群ID
     */
    private void phFlowGroupId() {
        // Sends order_no. An empty groupId closes the screen; otherwise group chat opens with
        // chatType 2 and the groupId as "userId"; a reply that does not parse also closes.
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", order_no);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.health-app.example/json/phFlowGroupId.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {//成功
                LogUtil.e("获取群ID =", result);
                loadingDialog.dismiss();
                PhFlowGroupIdInfo info = JsonUtil.parseJsonToBean(result, PhFlowGroupIdInfo.class);
                if (info != null) {
                    // Reads the first body entry, so the reply must contain one.
                    if (TextUtils.isEmpty(info.body.get(0).groupId)) {
                        LogUtil.e("获取群ID =", "没用群ID");
                        finish();
                        return;
                    }
                    Intent intent = new Intent(LightlyServiceSignPayActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("userId", info.body.get(0).groupId);
                    startActivity(intent);
                    finish();

                } else {
                    finish();
                    LogUtil.e(TAG, "Json解析失败");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 用户按钮全局控制显示协议用的
     */
    private void showProtocol() {
        // Characters 5 to 19 are the bracketed agreement title, so only that span is clickable and
        // opens toHealthProtocol.
        String str = "本人已阅读《悦心APP健康管理服务协议》，并已经完全理解和接受上述的全部内容。";
        final SpannableString spannableString = new SpannableString(str);
        // LinkMovementMethod is what lets the clickable span receive taps.
        idTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(new TextClick(LightlyServiceSignPayActivity.this, new TextClick.OnTextClick() {
            @Override
            public void onClick() {
                toHealthProtocol();
            }
        }), 5, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the default tap highlight with the null_color resource.
        idTvProtocol.setHighlightColor(ContextCompat.getColor(mContext, R.color.null_color));
        idTvProtocol.setText(spannableString);
        ViewUtils.showViews(View.VISIBLE, ll_protocol);
    }

    /**
     * 设置支付金额，处理字体大小
     */
    private void setZongPrice(String price) {
        // Every shown total goes through this formatter first, then setTextViewSpann with 2 styles
        // the text.
        price = MoneyUtil.formatPriceByString(price);
        OtherUtils.setTextViewSpann(tv_zong_price, price, 2);
    }
}
