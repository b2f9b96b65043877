/*
 * Runs a gift card purchase: it shows the card, unit price times quantity and an optional delivery
 * address, then posts an order and hands the returned payment data to WeChat or Alipay. onCreate
 * must call initView, initData and initListener in that order, since initData fills views found by
 * initView and the Alipay handler is built in initListener. The pay button leads to payCard, whose
 * response goes through setPayInfo to toWXPay or toZFBPay. Outcomes arrive as a FirstEvent through
 * EventBus or, for Alipay, as a message to mHandler, and the shared goPay flag blocks a second
 * order while one is pending.
 */
package com.lanranor.dongkang.kotlin.giftCard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.business.alipay.PayResult;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.SignApplyPayInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.shopping.AddressManageActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.ToggleButton;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Its state lives in fields shared by the click listeners, the HTTP callbacks, mHandler and
 * onEventMainThread, so each of them reads what the others have set.
 */
@Deprecated
public class GiftCardPayActivity extends BaseActivity {

    //头部
    View address_null;
    LinearLayout all_address;
    TextView tv_address_name;
    TextView tv_address_phone;
    TextView tv_address;
    //购买信息
    TextView tv_card_name;
    TextView tv_price;
    ImageView im_card_img;
    TextView tv_card_num;


    /**
     * Unit price as read from the intent. It is sent to the server unchanged and multiplied by num
     * only for display.
     */
    String price;
    /**
     * Quantity, 1 when the intent carries no "num" extra.
     */
    int num;
    String gid = "1";//礼品卡ID
    String img;//礼品卡图片
    String cardName;

    /**
     * Receives Alipay results. It is built in initListener, so it exists before toZFBPay can post
     * to it.
     */
    Handler mHandler;


    //微信支付宝
    TextView id_btn_pay;
    private ImageView im_fanhui;
    View id_fl_wx;
    View id_fl_zfb;
    ImageView id_iv_wx;
    ImageView id_iv_zfb;
    private TextView tv_Overall_title;
    /**
     * Switch that sets flowType and shows or hides the delivery section.
     */
    ToggleButton off_ding;

    //是否是实物 0代表电子卡，1代表实物卡
    int flowType;
    LinearLayout ll_shiwu;
    TextView tv_jiyu;
    TextView tv_address_title;
    ImageView go_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_pay);
        initView();
        initData();//初始化数据
        initListener();

    }


    /**
     * view
     */
    private void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread gets payment events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("支付页面");
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        id_btn_pay = (TextView) $(R.id.id_btn_pay);
        id_fl_wx = $(R.id.id_fl_wx);
        id_iv_wx = (ImageView) $(R.id.id_iv_wx);
        id_fl_zfb = $(R.id.id_fl_zfb);
        id_iv_zfb = (ImageView) $(R.id.id_iv_zfb);

        off_ding = (ToggleButton) $(R.id.off_ding);
        ll_shiwu = (LinearLayout) $(R.id.ll_shiwu);
        tv_jiyu = (TextView) $(R.id.tv_jiyu);
        tv_address_title = (TextView) $(R.id.tv_address_title);
        go_address = (ImageView) $(R.id.go_address);

        all_address = (LinearLayout) $(R.id.all_address);
        tv_address_name = (TextView) $(R.id.tv_address_name);
        tv_address_phone = (TextView) $(R.id.tv_address_phone);
        tv_address = (TextView) $(R.id.tv_address);
        address_null = $(R.id.address_null);

        tv_card_name = (TextView) $(R.id.tv_card_name);
        tv_price = (TextView) $(R.id.tv_price);
        im_card_img = (ImageView) $(R.id.im_card_img);
        tv_card_num = (TextView) $(R.id.tv_card_num);
    }


    /**
     * Reads the card details from the launching intent and fills the summary views, so it must run
     * after initView.
     */
    private void initData() {
        //礼品卡信息
        price = getIntent().getStringExtra("price");
        gid = getIntent().getStringExtra("gid");
        num = getIntent().getIntExtra("num", 1);
        img = getIntent().getStringExtra("img");
        cardName = getIntent().getStringExtra("cardName");
        if (TextUtils.isEmpty(cardName)) {
            cardName = "卡";
        }

        // price must be a numeric string, because parseDouble throws on null or unparsable text.
        // Example: price "12.5" and num 2 give 25.0, which MoneyUtil formats for tv_price.
        double v = Double.parseDouble(price);
        double v1 = v * num;
        String s = MoneyUtil.formatPriceByString(v1);

        tv_price.setText(s);
        tv_card_name.setText(cardName);
        tv_card_num.setText("x" + num);
        ImageUtil.show(im_card_img, img);
    }

    /**
     * Opens the service agreement in the in-app web view, passing the same page as both path and
     * loadUrl.
     */
    public void toHealthProtocol() {
        Intent intent = new Intent(GiftCardPayActivity.this, WebViewX5Activity.class);
        intent.putExtra("path", "https://m.vendor.example/GroupSign/template/UserAgreeent_app.html?from=app");
        intent.putExtra("loadUrl", "https://m.vendor.example/GroupSign/template/UserAgreeent_app.html?from=app");
        intent.putExtra("title", "安宜APP健康管理服务协议");
        startActivity(intent);
    }

    /**
     * 支付操作 http
     */
    private void payCard() {
        // A call is ignored while an order is pending. The flag is set before the request, so a
        // second tap cannot post a second order.
        if (goPay) {
            return;
        }
        goPay = true;
        loadingDialog.show();
        String url = "https://api.vendor.example/json/buyGiftCard.htm";
        Map<String, Object> paramsPay = new HashMap<String, Object>();
        paramsPay.put("uid", uid);
        paramsPay.put("price", price);
        paramsPay.put("num", num);
        paramsPay.put("payType", payType);//支付方式 7支付宝 1微信
        paramsPay.put("gid", gid);
        paramsPay.put("flowType", flowType);//是否是实物 0 1
        // The address id is sent only for physical cards, and the pay click has already required
        // one in that case.
        if (flowType == 1) {
            paramsPay.put("adress", addrId);//地址
        }
        LogUtil.e("支付提交url=", url);
        HttpUtil.post(this, url, paramsPay, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("支付提交result=", result);
                SignApplyPayInfo info = JsonUtil.parseJsonToBean(result, SignApplyPayInfo.class);
                if (info == null) {
                    LogUtil.e("支付提交result=", "JSON解析失败");
                    loadingDialog.dismiss();
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setPayInfo(info);
                } else {
                    //状态码异常
                    loadingDialog.dismiss();
                }
                // The flag stays true here. Only onError, the Alipay handler and onEventMainThread
                // reset it.
                goPay = true;
            }

            @Override
            public void onError(Exception e, String result) {

                loadingDialog.dismiss();
                LogUtil.e("签约申请支付提交error", e + "");
                goPay = false;//出错继续购买
            }
        });
    }


    /**
     * 微信支付接口
     */
    private void toWXPay(String prepay_id) {
        LogUtil.e(TAG + " msg", "微信支付");
        // Without an installed, supported WeChat client, the purchase stops with a toast and the
        // loading dialog closed.
        boolean appInstalledAndSupported = ShareBusiness.isWXAppInstalledAndSupported(this);
        if (!appInstalledAndSupported) {
            isWXPay = false;
            ToastUtil.show(App.getContext(), "请先安装微信");
            loadingDialog.dismiss();
            return;
        }
        isWXPay = true;//微信支付
        //传参请求微信接口
        WechatPayBusiness.getInstance().init(this);
        WechatPayBusiness.getInstance().callpay(prepay_id);
    }

    private void toZFBPay(String orderString) {
        LogUtil.e(TAG + " msg", "支付宝");
        //支付宝支付
        AliPayBusiness.getInstance().fastPay(this, orderString, true, new AliPayBusiness.OnNewCallBack() {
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
    }

    /**
     * 防止重复提交
     */
    boolean goPay = false;
    //微信支付标志
    private boolean isWXPay = false;

    //支付成功标志
    private boolean paySuccess = false;

    //支付宝
    private static final int SDK_PAY_FLAG = 1;

    //支付方式 7支付宝 1微信
    private int payType = 1;

    private void initListener() {
        im_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                myFinish();
            }
        });

        //是否是实物 0 1
        off_ding.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // flowType follows the switch. On means a physical card that needs a delivery
                // address, so the address section is shown.
                if (on) {
                    flowType = 1;
                    ViewUtils.showViews(View.VISIBLE, ll_shiwu);
                } else {
                    flowType = 0;
                    ViewUtils.showViews(View.GONE, ll_shiwu);
                }
                LogUtil.e(TAG, "开关" + on + flowType);
            }
        });
        // The filled address block, the empty placeholder and the arrow all open the same address
        // picker.
        all_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeAddress();
            }
        });
        address_null.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeAddress();
            }
        });
        go_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeAddress();
            }
        });

        id_btn_pay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A physical card cannot be paid for until an address has come back from the
                // picker.
                if (flowType == 1) {//快递
                    if (TextUtils.isEmpty(addrId)) {
                        ToastUtil.show(App.getContext(), "请选择地址");
                        return;
                    }
                }
                payCard();
            }
        });
        id_fl_wx.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each row sets payType and swaps the two check icons so only one looks chosen.
                // setPayInfo goes by the payType in the server's response, not this one.
                payType = 1;
                id_iv_wx.setImageResource(R.drawable.report_xuanze2x);
                id_iv_zfb.setImageResource(R.drawable.report_weixuan2x);
            }
        });
        id_fl_zfb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                payType = 7;
                id_iv_wx.setImageResource(R.drawable.report_weixuan2x);
                id_iv_zfb.setImageResource(R.drawable.report_xuanze2x);
            }
        });

        /**
         * 支付宝回掉监听
         */
        mHandler = new Handler(Looper.getMainLooper()) {
            // Runs on the main looper for messages posted by toZFBPay. Only SDK_PAY_FLAG is acted
            // on.
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            paySuccess = true;
                            payedCardInfo();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // 6001 is taken as a user cancel and 6002 as a network error, and each
                            // shows a toast and closes the screen.
                            ToastUtil.show(App.getContext(), "取消支付");
                            myFinish();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            //  网络连接出错
                            ToastUtil.show(App.getContext(), "网络连接出错");
                            myFinish();
                        } else {
                            // 其他值就可以判断为支付失败
                            ToastUtil.show(App.getContext(), "支付取消");
                            myFinish();
                            // Any other status also closes the screen and clears both payment
                            // flags.
                            isWXPay = false;//微信支付
                            paySuccess = false;//支付宝支付
                        }
                        // Cleared after every status, success included.
                        goPay = false;

                        break;
                    default:
                        break;
                }
            }
        };


    }

    /**
     * 设置支付
     */
    String prepay_id;
    String order_no;

    /**
     * Uses only the first body entry and stores its prepay_id and order_no. Its payType picks
     * WeChat with prepay_id or Alipay with orderString, and any other value starts no payment.
     */
    private void setPayInfo(SignApplyPayInfo info) {
        SignApplyPayInfo.BodyBean bean = info.body.get(0);
        prepay_id = bean.prepay_id;
        order_no = bean.order_no;

        if (bean.payType == 1) {
            //微信
            toWXPay(prepay_id);
        } else if (bean.payType == 7) {
            //支付宝
            toZFBPay(bean.orderString);
        }
    }

    /**
     * 支付订阅
     *
     * @param info
     */
    public void onEventMainThread(FirstEvent info) {
        // EventBus calls this on the main thread because of its name. It ends the pending state
        // first, so any outcome releases the payCard guard.
        loadingDialog.dismiss();
        goPay = false;
        String msg = info != null ? info.getMsg() : null;
        LogUtil.e(TAG + " onEventMainThread", msg);
        // Only the exact message "支付成功" counts as success. Any other message is shown as a toast
        // and the screen closes.
        if (info != null && "支付成功".equals(msg)) {
            paySuccess = true;
            payedCardInfo();
        } else {
            ToastUtil.show(App.getContext(), info.getMsg());
            isWXPay = false;//微信支付
            paySuccess = false;//支付宝支付
            myFinish();
        }
    }


    /**
     * 显示购卡信息
     */
    private void payedCardInfo() {
        // The dialog cannot be cancelled, so the screen stays until one of the listener callbacks
        // runs. onDismiss returns to the home screen, onClick opens the card list, and both then
        // finish this screen.
        MyDialog myDialog = new MyDialog(GiftCardPayActivity.this, "支付成功", "你已经购买了" + cardName);
        myDialog.setCancelable(false);
        myDialog.show();
        myDialog.btnOK.setText("前往列表");
        myDialog.btnCancel.setText("返回首页");
        myDialog.setOnDialogListener(new MyDialog.OnDialogListener() {
            @Override
            public void onDismiss() {
                //去首页
                Intent in = new Intent(GiftCardPayActivity.this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and closes the screens above
                // it. The "label" extra is passed along as "one".
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("label", "one");
                startActivity(in);
                myFinish();
            }

            @Override
            public void onClick() {
                //去列表
                startActivity(MyGiftCardListActivity.class);
                myFinish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        // Matches the registration in initView, so the bus stops delivering events to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState");
        outState.putString("saveData", "dataError");
    }

    /**
     * 更改地址
     */
    private void changeAddress() {
        // Opens the address manager for a result under ADDRESS, passing the current address id
        // when one is already chosen.
        Intent in = new Intent();
        in.setClass(GiftCardPayActivity.this, AddressManageActivity.class);
        in.putExtra("CLASSNAME", "OrderConfirmActivity2");
        if (!TextUtils.isEmpty(addrId)) {
            in.putExtra("AddressID", addrId);
        }
        startActivityForResult(in, ADDRESS);
    }

    String addrId;
    /**
     * Request code that links changeAddress to onActivityResult.
     */
    private static final int ADDRESS = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, as when the picker closes without setting one, leaves the current address
        // as it was.
        if (data == null) {
            return;
        }
        if (requestCode == ADDRESS) {

            if (data == null) {
                //收货地址为空
                address_null.setVisibility(View.VISIBLE);
                all_address.setVisibility(View.GONE);
            } else {
                //收货地址不为空
                address_null.setVisibility(View.GONE);
                all_address.setVisibility(View.VISIBLE);

                // Prefixing with "" turns a missing extra into the text "null" instead of a null
                // reference.
                String trueName = "" + data.getStringExtra("trueName");
                String areaName = "" + data.getStringExtra("areaName");
                String addressInfo = "" + data.getStringExtra("addressInfo");
                String userTel = "" + data.getStringExtra("userTel");
                String userZip = "" + data.getStringExtra("userZip");
                String status = "" + data.getStringExtra("status");

                // This id is what payCard sends as the delivery address.
                addrId = "" + data.getStringExtra("addressId");
                // Masks the phone number, keeping the first three and last four characters, so
                // "12345678901" becomes "123****8901". It needs at least four characters, or
                // substring throws.
                String tel = userTel.substring(0, 3) + "****" + userTel.substring(userTel.length() - 4, userTel.length());
                tv_address_name.setText("" + trueName);
                tv_address_phone.setText("" + tel);
                tv_address.setText(areaName + addressInfo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the loading dialog before finishing, so every exit path through this method dismisses
     * it first.
     */
    private void myFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }


}
