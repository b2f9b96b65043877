/*
 * Runs the paid step for a health-officer application. It loads the fee, a message and a list of
 * reasons for the "amid" passed in the intent, and lets the user choose WeChat (payType 0) or
 * Alipay (payType 1). On the pay tap it asks the server for a payment order and hands it to the
 * matching pay wrapper. The root view stays invisible until the first response has been bound.
 * Completion comes from the Alipay callback, or for WeChat from a FirstEvent on EventBus; both
 * call finishPay, which returns RESULT_OK with "ispay" set and closes the screen.
 */
package com.lanranor.dongkang.ui_new.expert_attest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.EventFinis;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.alipayResult.AlipayResult;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.info_new.ExpertAttestPayInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付
 */
public class ExpertAttestPayActivity extends BaseActivity {


    View root_view;
    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_price;
    TextView tv_price2;
    TextView tv_msg;
    LinearLayout ll_liyou;
    RelativeLayout rl_wx;
    ImageView im_xuan_wx;
    RelativeLayout rl_zfb;
    ImageView im_xuan_zfb;
    TextView tv_go_pay;
    TextView tv_price3;
    /**
     * Set only by initData from the server's price string, and sent back unchanged as the "price"
     * field of the pay request.
     */
    String price;
    /**
     * Order id copied from the first body entry of the pay response, for either channel.
     */
    String hsOid;
    /**
     * Starts at 0, so WeChat is used unless the Alipay row is tapped. goPayHttp sends this value
     * and also switches on it again when the response arrives, so changing the selection while a
     * request is pending changes the branch taken.
     */
    int payType = 0;
    String amid;
    /**
     * Read from preferences during initView, with 0 when no id is stored.
     */
    long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_attest_pay);
        // initView must come first: it reads amid for initHttp, finds the views that the success
        // path writes to, and registers for EventBus.
        initView();
        initHttp();
        initListener();
    }

    /**
     * Posts amid to fetch the fee details. A parse failure only logs and leaves the screen
     * invisible, while a network error closes the activity.
     */
    private void initHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("amid", amid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.health.example/json/ordinaryUserApply.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                loadingDialog.dismiss();
                LogUtil.e(TAG, s);
                ExpertAttestPayInfo info = JsonUtil.parseJsonToBean(s, ExpertAttestPayInfo.class);
                if (info == null) {
                    LogUtil.e(TAG, "JSon解析失败");
                    return;
                }
                initData(info);

            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Binds only the first body entry; a null or empty body returns early and leaves the root
     * invisible. Example: a price of "99" shows "¥99" in tv_price and tv_price3 and plain "99" in
     * tv_price2.
     */
    private void initData(ExpertAttestPayInfo info) {

        if (info.body == null || info.body.size() == 0) {
            return;
        }

        ExpertAttestPayInfo.BodyBean bodyBean = info.body.get(0);

        price = bodyBean.price;
        tv_price.setText("¥" + bodyBean.price);
        tv_price2.setText(bodyBean.price);
        tv_msg.setText(bodyBean.msg);
        tv_price3.setText("¥" + bodyBean.price);

        // Cleared first so that binding again does not append a second copy of the reason rows.
        ll_liyou.removeAllViews();
        // Each reason string becomes one inflated row; a null list adds none.
        if (bodyBean.reason != null) {
            for (int i = 0; i < bodyBean.reason.size(); i++) {
                View view = View.inflate(ExpertAttestPayActivity.this, R.layout.activity_expert_attest_pay_item, null);
                TextView tv_sm1 = (TextView) view.findViewById(R.id.tv_sm1);
                tv_sm1.setText(bodyBean.reason.get(i));
                ll_liyou.addView(view);
            }
        }
        ViewUtils.showViews(View.VISIBLE, root_view);
    }

    private void initView() {
        // Registered here so onEventMainThread can receive the WeChat result; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        amid = getIntent().getStringExtra("amid");

        root_view = $(R.id.root_view);
        tv_price = (TextView) $(R.id.tv_price);
        tv_price2 = (TextView) $(R.id.tv_price2);
        tv_msg = (TextView) $(R.id.tv_msg);
        ll_liyou = (LinearLayout) $(R.id.ll_liyou);
        rl_wx = (RelativeLayout) $(R.id.rl_wx);
        im_xuan_wx = (ImageView) $(R.id.im_xuan_wx);
        rl_zfb = (RelativeLayout) $(R.id.rl_zfb);
        im_xuan_zfb = (ImageView) $(R.id.im_xuan_zfb);
        tv_go_pay = (TextView) $(R.id.tv_go_pay);
        tv_price3 = (TextView) $(R.id.tv_price3);

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("健康官认证");
        // Kept hidden until initData has real values to show.
        ViewUtils.showViews(View.INVISIBLE, root_view);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_go_pay.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                goPayHttp();
            }
        });

        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records the choice and swaps the two check icons; the value is read at the
                // next pay tap.
                payType = 0;
                im_xuan_wx.setImageResource(R.drawable.expert_pay_xuan);
                im_xuan_zfb.setImageResource(R.drawable.expert_pay_xuan_no);
            }
        });
        rl_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                im_xuan_wx.setImageResource(R.drawable.expert_pay_xuan_no);
                im_xuan_zfb.setImageResource(R.drawable.expert_pay_xuan);
            }
        });
    }

    /**
     * Sends uid, price, amid and payType. The response counts as an order only if its raw text
     * contains "status":"1" with exactly that quoting and no spaces. Any other non-empty text is
     * parsed as SimpleInfo and its msg is shown.
     */
    private void goPayHttp() {
        // Reads the user id from preferences again at tap time instead of using the uid field.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("price", price);
        map.put("amid", amid);
        map.put("payType", payType);

        loadingDialog.show();
        HttpUtil.post(this, "https://api.health.example/json/payApplyMavin.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                loadingDialog.dismiss();

                LogUtil.e("支付接口", s);
                if (TextUtils.isEmpty(s)) {

                    return;
                }

                if (s.contains("\"status\":\"1\"")) {
                    AlipayResult alipayResult = JsonUtil.parseJsonToBean(s, AlipayResult.class);
                    if (alipayResult != null) {
                        // Uses the current payType field, not a copy taken when the request was
                        // sent.
                        switch (payType) {
                            case 0://微信支付
                                // 保存微信支付订单的相关信息

                                hsOid = alipayResult.getBody().get(0).hsOid;
                                // Without WeChat installed it shows a toast and returns before any
                                // pay call.
                                if (!UMShareAPI.get(ExpertAttestPayActivity.this).isInstall(ExpertAttestPayActivity.this, SHARE_MEDIA.WEIXIN)) {
                                    ToastUtil.show(App.getContext(), "请安装微信");
                                    loadingDialog.dismiss();
                                    return;
                                }
                                // init binds the wrapper to this activity before callpay uses the
                                // prepay id from the first body entry.
                                WechatPayBusiness.getInstance().init(ExpertAttestPayActivity.this);
                                WechatPayBusiness.getInstance().callpay(alipayResult.getBody().get(0).getPrepay_id());
                                break;
                            case 1://支付宝支付
                                // 保存支付宝支付订单的相关信息
                                hsOid = alipayResult.getBody().get(0).hsOid;
                                // Copies the order fields of the first body entry into a new Body
                                // for the Alipay wrapper; className and notify_url are set
                                // directly on its fields.
                                Body body = new Body();
                                body.setInfo(alipayResult.getBody().get(0).getInfo());
                                body.setIt_b_pay(alipayResult.getBody().get(0).getIt_b_pay());
                                body.setOrder_no(alipayResult.getBody().get(0).getOrder_no());
                                body.setGoodsName(alipayResult.getBody().get(0).getGoodsName());
                                body.className = "daizifu";
                                body.notify_url = alipayResult.getBody().get(0).notify_url;
                                body.setPrice(alipayResult.getBody().get(0).getPrice());
                                AliPayBusiness.getInstance().init(ExpertAttestPayActivity.this, "ExpertAttestPayActivity");
                                AliPayBusiness.getInstance().callpay(body);
                                // The callback is attached after callpay has been issued. Only a
                                // result equal to "9000" calls finishPay; any other result leaves
                                // the screen open.
                                AliPayBusiness.getInstance().setCallBack(new AliPayBusiness.AliCallpayResult() {
                                    @Override
                                    public String getPayResult(String result) {
                                        String resultStatus = result;
                                        if ("9000".equals(resultStatus)) {
                                            finishPay();
                                        }
                                        return null;
                                    }
                                });
                                break;
                            case 6:
                                finishPay();
                                break;

                        }
                    } else {
                        LogUtil.e("Json解析失败", "验证订单接口JSON解析失败");
                    }
                } else {
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(s, SimpleInfo.class);
                    if (simpleInfo != null) {
                        ToastUtil.show(App.getContext(), simpleInfo.msg);
                    } else {
                        LogUtil.e("Json解析失败", "验证订单接口JSON解析失败");
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Called on the main thread for each FirstEvent. Only a message exactly equal to "支付成功"
     * finishes payment; other or empty messages are just logged.
     */
    public void onEventMainThread(FirstEvent event) {
        LogUtil.e("微信支付回调r", event.getMsg());
        if (!TextUtils.isEmpty(event.getMsg())) {
            if ("支付成功".equals(event.getMsg())) {
                finishPay();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Posts an EventFinis with the same text, puts ispay=true on the launching intent and returns
     * that intent with RESULT_OK before finishing, so a caller that started this screen for a
     * result receives it.
     */
    private void finishPay() {
        EventBus.getDefault().post(new EventFinis("支付成功"));
        Intent intent = getIntent();
        intent.putExtra("ispay", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
