/*
 * Lets the user pick one of six fixed reward amounts and a payment channel, then asks the server
 * for an order and hands it to the Alipay or WeChat Pay client. The lid and uid intent extras, the
 * selected money value and currentPayType are shared by the click handlers. They are sent as the
 * request fields amount, lid and uId when the confirm button is tapped. An Alipay payment finishes
 * through the callback set on AliPayBusiness. A WeChat payment finishes when a FirstEvent arrives
 * over EventBus, which is why the activity registers in onCreate and unregisters in onDestroy.
 */
package com.lanranor.dongkang.ui.courses;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.Aliinfo;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.RewardInfo;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.animation.BounceTopEnter;
import com.lanranor.dongkang.widget.animation.SlideBottomExit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RewardActivity2 extends BaseActivity {
    private ImageView mfanhui;
    TextView mName;
    TextView mJianjie;
    ImageView mTouxiang;
    private EditText ed_Content;
    private ImageView money1, money2, money3, money4, money5, money6,mWechatpayCheck,mAlipayCheck;
    private TextView rewardOk;
    /**
     * The amount sent as the amount field. initView sets it to 100, and the six amount buttons set
     * it to 100, 500, 1000, 2000, 5000 or 10000.
     */
    private int money;
    private LoadingDialog loading;
    private RelativeLayout confirmorder_alipay;

    private String lid;
    private String uid;
    private String articleId;
    private RelativeLayout confirmorder_wechatpay;
    /**
     * Starts as WeChat Pay and changes only through the two channel rows. It decides both the
     * request endpoint and how the reply is parsed.
     */
    private Paytype currentPayType = Paytype.wechatpay;

    private BounceTopEnter mBasIn;
    private SlideBottomExit mBasOut;
    private ArrayList<String> imgs = new ArrayList<>();
    Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reward2);
        AnimUtil.fromTopToBottom(this);
        // Registration lets onEventMainThread receive FirstEvent. It is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        initView();
        variousClick();
    }

    enum Paytype {
        alipay,
        wechatpay
    }

    private void variousClick() {
        mfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the screen and then plays the exit animation, the same as a
                // successful payment does.
                finish();
                AnimUtil.fromBottomToTop(RewardActivity2.this);
            }
        });

        confirmorder_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two check icons are swapped together, so only the chosen channel shows the
                // selected image.
                currentPayType = Paytype.alipay;
                mWechatpayCheck.setImageResource(R.drawable.dashang_weixuanzhong3x);
                mAlipayCheck.setImageResource(R.drawable.dashang_xuanzhong3x);
            }
        });

        confirmorder_wechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPayType = Paytype.wechatpay;
                mWechatpayCheck.setImageResource(R.drawable.dashang_xuanzhong3x);
                mAlipayCheck.setImageResource(R.drawable.dashang_weixuanzhong3x);
            }
        });

        rewardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, so it stays up until a failure branch, the
                // Alipay callback or the payment event dismisses it.
                loading.show();
                loading.setCancelable(false);

                String url;

                if (currentPayType == Paytype.alipay) {
                    url = "https://api.health-app.example/json/lesson/alipay.htm";
                } else {
                    url = "https://api.health-app.example/json/lesson/weixinpay.htm";
                }

                Map<String,Object> map = new HashMap<>();
                // The amount is sent as a string, for example money 500 becomes "500".
                map.put("amount",money+"");
                map.put("lid",lid);
                map.put("uId",uid);

                LogUtil.e("打赏url",url);
                LogUtil.e("amount",money+"");
                LogUtil.e("lid",lid+"");
                LogUtil.e("uId",uid+"");

                HttpUtil.post(RewardActivity2.this
                        , url
                        , map
                        , new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(final String result) {
                        LogUtil.e("打赏result==", result+"8");
                        if (currentPayType == Paytype.alipay) {
                            final Aliinfo aliinfo = JsonUtil.parseJsonToBean(result, Aliinfo.class);
                            // Status "1" counts as an order created. The first body entry supplies
                            // the order number, notify URL and the other values copied into Body.
                            if (aliinfo != null && aliinfo.status.equals("1")) {
                                Body body = new Body();
                                body.setInfo("打赏-价格");
                                body.setIt_b_pay(aliinfo.body.get(0).it_b_pay);
                                body.setOrder_no(aliinfo.body.get(0).out_trade_no);
                                body.setGoodsName("东康-打赏");
                                body.className = "le";
                                body.notify_url = aliinfo.body.get(0).notify_url;
                                // The price is money divided by 100 in integer arithmetic, so 500
                                // gives 5 and 1000 gives 10.
                                body.setPrice(money/100);
                                // The client is initialised with this activity and a tag before
                                // the order is passed to callpay. The result then comes back
                                // through the callback set below.
                                AliPayBusiness.getInstance().init(RewardActivity2.this, "RewardActivity");
                                AliPayBusiness.getInstance().callpay(body);
                                AliPayBusiness.getInstance().setCallBack(
                                        new AliPayBusiness.AliCallpayResult() {
                                            @Override
                                            public String getPayResult(String result) {
                                                // Only the result "9000" shows the success toast and
                                                // closes the screen. Any other result just dismisses
                                                // the dialog and leaves the screen open for another
                                                // try.
                                                if ("9000".equals(result)) { // 支付成功
                                                    ToastUtil.show(getApplicationContext(), "打赏成功");
                                                    finish();
                                                    AnimUtil.fromBottomToTop(RewardActivity2.this);
                                                }
                                                loading.dismiss();
                                                return null;
                                            }
                                        }
                                );
                            } else {
                                loading.dismiss();
                                ToastUtil.show(RewardActivity2.this, "打赏失败");
                            }
                        }else {
                            // The WeChat path passes the first body entry's prepay_id to the
                            // WeChat client. The dialog stays up, because the outcome arrives
                            // later as a FirstEvent handled in onEventMainThread.
                            RewardInfo info = JsonUtil.parseJsonToBean(result, RewardInfo.class);
                            if (info != null) {
                                if (info.status.equals("1")) {
                                    WechatPayBusiness.getInstance().init(RewardActivity2.this);
                                    WechatPayBusiness.getInstance().callpay(info.body.get(0).prepay_id);
                                } else {
                                    loading.dismiss();
                                    // The server's own message is shown in a long toast.
                                    ToastUtil.showL(RewardActivity2.this, info.msg);
                                }
                            } else {
                                loading.dismiss();
                                ToastUtil.show(RewardActivity2.this, "打赏失败");
                            }
                        }
                    }
                    @Override
                    public void onError(Exception e, String errorMsg) {
                        // The network error message from HttpUtil is shown as is.
                        loading.dismiss();
                        ToastUtil.show(RewardActivity2.this, errorMsg);
                    }
                });
            }
        });
        // Each of the six amount handlers resets all six images so only the tapped one looks
        // selected, then sets money; they differ only in which image is selected and the value
        // stored.
        money1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1xuanzhong3x);
                money2.setImageResource(R.drawable.dashang_5qiandai3x);
                money3.setImageResource(R.drawable.dashang_10qiandai3x);
                money4.setImageResource(R.drawable.dashang_20qiandai3x);
                money5.setImageResource(R.drawable.dashang_50qiandai3x);
                money6.setImageResource(R.drawable.dashang_100weixuanzhong3x);
                money = 100;
            }
        });
        money2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1qiandai3x);
                money2.setImageResource(R.drawable.dashang_5xuanzhong3x);
                money3.setImageResource(R.drawable.dashang_10qiandai3x);
                money4.setImageResource(R.drawable.dashang_20qiandai3x);
                money5.setImageResource(R.drawable.dashang_50qiandai3x);
                money6.setImageResource(R.drawable.dashang_100weixuanzhong3x);
                money = 500;
            }
        });
        money3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1qiandai3x);
                money2.setImageResource(R.drawable.dashang_5qiandai3x);
                money3.setImageResource(R.drawable.dashang_10xuanzhong3x);
                money4.setImageResource(R.drawable.dashang_20qiandai3x);
                money5.setImageResource(R.drawable.dashang_50qiandai3x);
                money6.setImageResource(R.drawable.dashang_100weixuanzhong3x);
                money = 1000;
            }
        });
        money4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1qiandai3x);
                money2.setImageResource(R.drawable.dashang_5qiandai3x);
                money3.setImageResource(R.drawable.dashang_10qiandai3x);
                money4.setImageResource(R.drawable.dashang_20xuanzhong3x);
                money5.setImageResource(R.drawable.dashang_50qiandai3x);
                money6.setImageResource(R.drawable.dashang_100weixuanzhong3x);
                money = 2000;
            }
        });
        money5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1qiandai3x);
                money2.setImageResource(R.drawable.dashang_5qiandai3x);
                money3.setImageResource(R.drawable.dashang_10qiandai3x);
                money4.setImageResource(R.drawable.dashang_20qiandai3x);
                money5.setImageResource(R.drawable.dashang_50xuanzhong3x);
                money6.setImageResource(R.drawable.dashang_100weixuanzhong3x);
                money = 5000;
            }
        });
        money6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1qiandai3x);
                money2.setImageResource(R.drawable.dashang_5qiandai3x);
                money3.setImageResource(R.drawable.dashang_10qiandai3x);
                money4.setImageResource(R.drawable.dashang_20qiandai3x);
                money5.setImageResource(R.drawable.dashang_50qiandai3x);
                money6.setImageResource(R.drawable.dashang_100xuanzhong3x);
                money = 10000;
            }
        });
    }

    private void initView() {
        // Both ids come from the launching intent and are sent unchanged in the payment request.
        lid = getIntent().getStringExtra("lid");
        uid = getIntent().getStringExtra("uid");
        LogUtil.e("赏lid",lid);
        LogUtil.e("赏uid",uid);
        mTouxiang = (ImageView) findViewById(R.id.touxiang);
        mName = (TextView) findViewById(R.id.name);
        mJianjie = (TextView) findViewById(R.id.jianjie);
        mBasIn = new BounceTopEnter();
        mBasOut = new SlideBottomExit();
        mfanhui = (ImageView) findViewById(R.id.im_fanhui);
        rewardOk = (TextView) findViewById(R.id.reward_ok);
        money1 = (ImageView) findViewById(R.id.money1);
        money2 = (ImageView) findViewById(R.id.money2);
        money3 = (ImageView) findViewById(R.id.money3);
        money4 = (ImageView) findViewById(R.id.money4);
        money5 = (ImageView) findViewById(R.id.money5);
        money6 = (ImageView) findViewById(R.id.money6);
        mWechatpayCheck = (ImageView) findViewById(R.id.wechatpay_check);
        mAlipayCheck = (ImageView) findViewById(R.id.alipay_check);
        ed_Content = (EditText) findViewById(R.id.ed_Content);
        confirmorder_wechatpay = (RelativeLayout) findViewById(R.id.confirmorder_wechatpay);
        confirmorder_alipay = (RelativeLayout) findViewById(R.id.confirmorder_alipay);
        // The default matches the first amount button, so confirming without tapping an amount
        // sends 100.
        money = 100;
    }

    /**
     * EventBus delivers every posted FirstEvent here on the main thread. The dialog is dismissed
     * for any event, but only the message "支付成功" shows the success toast and closes the screen.
     */
    public void onEventMainThread(FirstEvent event) {
        loading.dismiss();
        if (!TextUtils.isEmpty(event.getMsg())) {

            if ("支付成功".equals(event.getMsg())) {
                ToastUtil.show(getApplicationContext(), "打赏成功");
                finish();
                AnimUtil.fromBottomToTop(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen with the same exit animation as the back icon and a successful
        // payment.
        super.onBackPressed();
        finish();
        AnimUtil.fromBottomToTop(this);
    }
}
