/*
 * Takes payment for a team-sign service by WeChat, Alipay or an F-code, then confirms the order
 * with the server and shows the result in a dialog. Intent extras fill in the price, team and tid.
 * The choice rows in onClick set payType. The pay button runs signPayInfo, which posts the order,
 * and setPayInfo sends the reply to the WeChat SDK, the Alipay SDK, or straight to payedInfo. The
 * WeChat result comes back as an EventBus FirstEvent, and the Alipay result comes back through
 * mHandler. Both lead to payedInfo. It posts order_no and drives the SignPayDialogPresenter
 * dialog, whose buttons call back into backOrAbandon, cardOrPay and backExit.
 */
package com.lanranor.dongkang.ui_new.home_btn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.lanranor.dongkang.info.EnlistEvent;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.SignApplyPayInfo;
import com.lanranor.dongkang.info.SignExpertInfo;
import com.lanranor.dongkang.info.WXPayEvent;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.ui_new.sign.TextClick;
import com.lanranor.dongkang.ui_new.sign.dialog.ISignBackView;
import com.lanranor.dongkang.ui_new.sign.dialog.ISignPayView;
import com.lanranor.dongkang.ui_new.sign.dialog.SignPayDialogPresenter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing both view interfaces lets SignPayDialogPresenter, built with this activity in
 * initData, call back when its dialog buttons are pressed.
 */
@Deprecated
public class ServiceSignPayActivity extends BaseActivity implements ISignPayView, ISignBackView {

    private Context mContext;
    private TextView tv_Overall_title;
    private ImageView im_fanhui;

    private TextView idTvGroupPrice;
    private View idFlWx;
    private View idFlCode;
    private ImageView idIvWx;
    private ImageView idIvCode;
    private CheckBox idCbRead;
    private TextView idTvProtocol;
    private Button idBtnPay;
    private CheckSignInfo.BodyBean signInfo;
    private String fUid;
    public String signUserName;
    private String signPrice;
    private FrameLayout idFlInputCode;
    private EditText idEtCode;
    String Fcode_status;
    /**
     * Changed only by the three choice rows in onClick. signPayInfo reads it to build the request
     * and to decide whether an F-code is required.
     */
    private int payType = 1;//1微信支付（默认），6F码支付,7支付宝
    private SignPayDialogPresenter presenter;
    private FrameLayout idFlRead;
    private LoadingDialog loadingDialog;

    /**
     * This message code routes the Alipay SDK result from toZFBPay's callback into mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String prepay_id;
    private String order_no;
    /**
     * A Handler made with no Looper binds to the thread that builds the activity, the main thread,
     * so handleMessage may touch the dialogs directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // A resultStatus of "9000" sets paySuccess and asks the server to confirm
                    // through payedInfo. Any other status dismisses the loading dialog, resets
                    // both flags and shows the presenter in its failure state.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        paySuccess = true;
                        payedInfo();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        loadingDialog.dismiss();
                        isWXPay = false;
                        paySuccess = false;
                        presenter.setSignPayInfo(false);
                        presenter.show();

                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    private String tid;
    LinearLayout ll_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_pay_service);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Registering before any payment starts lets the FirstEvent from the WeChat flow reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        tv_Overall_title = (TextView) findView(R.id.tv_Overall_title);
        tv_Overall_title.setText("支付");
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        idTvGroupPrice = (TextView) findView(R.id.id_tv_groupPrice);
        idFlWx = findView(R.id.id_fl_wx);
        idFlCode = findView(R.id.id_fl_code);
        idIvWx = (ImageView) findView(R.id.id_iv_wx);
        idIvCode = (ImageView) findView(R.id.id_iv_code);
        idCbRead = (CheckBox) findView(R.id.id_cb_read);
        idTvProtocol = (TextView) findView(R.id.id_tv_protocol);
        idBtnPay = (Button) findView(R.id.id_btn_pay);
        idFlInputCode = (FrameLayout) findView(R.id.id_fl_inputCode);
        idEtCode = (EditText) findView(R.id.id_et_code);
        idFlRead = (FrameLayout) findView(R.id.id_fl_read);
        id_fl_zfb = findView(R.id.id_fl_zfb);
        id_iv_zfb = (ImageView) findView(R.id.id_iv_zfb);
        tv_server_num = (TextView) findView(R.id.tv_server_num);
        ll_info = (LinearLayout) findView(R.id.ll_info);
        id_ll_service_root = (LinearLayout) findView(R.id.id_ll_service_root);
        tv_name=(TextView) findView(R.id.tv_name);
        tv_name_service=(TextView) findView(R.id.tv_name_service);
        ViewUtils.showViews(View.GONE, id_ll_service_root);

    }

    private void initData() {
        mContext = this;
        // The activity is passed twice, once for each callback interface the presenter needs.
        presenter = new SignPayDialogPresenter(this, this);
        loadingDialog = LoadingDialog.getLoading(this);
        Fcode_status = getIntent().getStringExtra("Fcode_status");
        signInfo = getIntent().getParcelableExtra("signInfo");
        // An explicit tid extra wins; signInfo.tid is used only when this extra is null or empty.
        tid = getIntent().getStringExtra("tid");


        // Only the exact value "1" shows the F-code option; a missing extra or any other value
        // hides it.
        if ("1".equals(Fcode_status)) {
            ViewUtils.showViews(View.VISIBLE, idFlCode);
        } else {
            ViewUtils.showViews(View.GONE, idFlCode);
        }

        // Without signInfo, signPrice and fUid stay null, and signPayInfo puts them into its
        // request map as null.
        if (signInfo != null) {
            signPrice = signInfo.price;
            if (TextUtils.isEmpty(tid)) {
                tid = signInfo.tid + "";
            }
            fUid = signInfo.fUid + "";
            // Concatenating with an empty string turns each value into text, so a null name shows
            // as the word null.
            signUserName = signInfo.signUserName + "";
            tv_name.setText(signUserName);
            if (TextUtils.isEmpty(signInfo.teamName)){
                tv_name_service.setText("");
            }else{
                tv_name_service.setText(signInfo.teamName);
            }
            // The formatted price is only for display; the raw signPrice string is what gets sent
            // in the order request.
            idTvGroupPrice.setText(MoneyUtil.formatPriceByString(signPrice));
        }

        LogUtil.e(TAG, "传过来tid" + tid);

        String s = "本人已阅读《东康APP健康管理服务协议》，并已经完全理解和接受上述的全部内容。";
        SpannableString spannableString = new SpannableString(s);
        // LinkMovementMethod is what lets spans inside the text react to touches; without it the
        // click span set below gets no taps.
        idTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        //协议
        spannableString.setSpan(new TextClick(this
                , new TextClick.OnTextClick() {
            @Override
            public void onClick() {
                toHealthProtocol();
            }
        }), 5, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        idTvProtocol.setHighlightColor(ContextCompat.getColor(mContext, R.color.null_color));
        idTvProtocol.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            // Each choice row sets payType, marks its own icon as selected and the other two as
            // unselected. Only the F-code row shows the code input, and only the WeChat and Alipay
            // rows hide the keyboard.
            case R.id.id_fl_wx:
                OtherUtils.forbidKeyboard(this);
                payType = 1;
                idIvWx.setImageResource(R.drawable.report_xuanze2x);
                idIvCode.setImageResource(R.drawable.report_weixuan2x);
                id_iv_zfb.setImageResource(R.drawable.report_weixuan2x);
                idFlInputCode.setVisibility(View.GONE);
                break;
            case R.id.id_fl_zfb:
                payType = 7;
                OtherUtils.forbidKeyboard(this);
                id_iv_zfb.setImageResource(R.drawable.report_xuanze2x);
                idIvCode.setImageResource(R.drawable.report_weixuan2x);
                idIvWx.setImageResource(R.drawable.report_weixuan2x);
                idFlInputCode.setVisibility(View.GONE);
                break;
            case R.id.id_fl_code:
                payType = 6;
                idIvCode.setImageResource(R.drawable.report_xuanze2x);
                id_iv_zfb.setImageResource(R.drawable.report_weixuan2x);
                idIvWx.setImageResource(R.drawable.report_weixuan2x);
                idFlInputCode.setVisibility(View.VISIBLE);
                break;
            // The whole row toggles the agreement checkbox, so a tap anywhere on it counts.
            case R.id.id_fl_read:
                idCbRead.toggle();
                break;
            case R.id.id_btn_pay:
                signPayInfo();
                break;

        }
    }


    /**
     * 健康管理协议
     */
    public void toHealthProtocol() {
        // The same page address is passed under both the path and loadUrl keys, together with a
        // title for the web view screen.
        Intent intent = new Intent(this, WebViewX5Activity.class);
        intent.putExtra("path", "https://m.healthsign.example/GroupSign/template/UserAgreeent_app.html?from=app");
        intent.putExtra("loadUrl", "https://m.healthsign.example/GroupSign/template/UserAgreeent_app.html?from=app");
        intent.putExtra("title", "东康APP健康管理服务协议");
        startActivity(intent);
    }

    /**
     * 提交签约支付
     */
    private void signPayInfo() {
        // Both checks run before the loading dialog is shown, so a failed check returns without
        // leaving a spinner up. The agreement is checked first, then a non-empty F-code, which is
        // needed only when payType is 6.
        if (!idCbRead.isChecked()) {
            ToastUtil.show(mContext, "你还没有阅读东康APP健康管理服务协议！");
            return;
        }
        String fcode = idEtCode.getText().toString();
        if (payType == 6 && TextUtils.isEmpty(fcode)) {
            ToastUtil.show(this, "F码不能为空");
            return;
        }

        loadingDialog.show();


        Map<String, Object> map = new HashMap<>();
        // The uid key carries fUid from signInfo, while signFor carries the uid field. uuid is
        // always sent empty, and fcode is added only for F-code payment.
        map.put("uid", fUid);
        map.put("price", signPrice);
        map.put("payType", payType);//1微信支付（默认），6F码支付,7支付宝
        map.put("tid", tid);
        map.put("signFor", uid);
        map.put("uuid", "");

        if (payType == 6) {
            //F码
            map.put("fcode", fcode);
        }

        String url = "https://api.healthsign.example/json/signTeamV7.htm";
        LogUtil.e("签约支付提交url=",url);
        // The reply goes on to setPayInfo only when its status is "1" and its body has at least
        // one entry. An unparsable reply, any other reply or a network error just dismisses the
        // loading dialog.
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("签约支付提交result=", result);
                SignApplyPayInfo info = JsonUtil.parseJsonToBean(result, SignApplyPayInfo.class);
                if (info == null) {
                    LogUtil.e("签约支付提交result=", "JSON解析失败");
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


    private void setPayInfo(SignApplyPayInfo info) {
        // Only the first body entry is used, and the server's payType chooses the channel, not the
        // local one. pay_status 1 means the payment still has to be made in the SDK, and any other
        // value goes straight to confirmation. For example, payType 7 with pay_status 1 hands
        // orderString to Alipay, and payType 6 always confirms at once.
        SignApplyPayInfo.BodyBean body = info.body.get(0);
        int pay_status = body.pay_status;
        prepay_id = body.prepay_id;
        // order_no is kept in a field because payedInfo sends it to the confirmation call later,
        // after the SDK returns.
        order_no = body.order_no;
        if (body.payType == 1) {
            //微信
            if (pay_status == 1) {
                toWXPay(prepay_id);
            } else {
                payedInfo();
            }
        } else if (body.payType == 7) {
            //支付宝
            if (pay_status == 1) {
                toZFBPay(body.orderString);
            } else {
                payedInfo();
            }
        } else if (body.payType == 6) {
            //F码
            payedInfo();
        }
    }

    /**
     * Both flags are reset to false on every failure and completion path; paySuccess is set true
     * only on an SDK success report.
     */
    private boolean isWXPay=false;//是否是微信支付
    private boolean paySuccess=false;//是否支付成功
    /**
     * 去调用微信
     */
    private void toWXPay(String prepay_id) {
        LogUtil.e(TAG + " msg", "微信支付");
        // If WeChat is missing or unsupported, the loading dialog is dismissed and nothing further
        // happens. Otherwise the outcome is awaited as a FirstEvent in onEventMainThread.
        if (!ShareBusiness.isWXAppInstalledAndSupported(this)) {
            isWXPay=false;
            ToastUtil.show(App.getContext(), "请先安装微信");
            loadingDialog.dismiss();
        } else {
            isWXPay=true;
            WechatPayBusiness.getInstance().init(this);
            WechatPayBusiness.getInstance().callpay(prepay_id);
        }
    }

    /**
     * 支付宝的方式
     */
    private void toZFBPay(final String strPayInfo) {
        LogUtil.e(TAG + " msg", "支付宝");
        // The callback map is wrapped in an SDK_PAY_FLAG message and handed to mHandler, so it is
        // handled on the main thread.
        AliPayBusiness.getInstance().fastPay(this, strPayInfo, true, new AliPayBusiness.OnNewCallBack() {
            @Override
            public void OnCallBack(Map<String, String> info) {
                LogUtil.e("支付宝info=", info.toString());
                Message message = new Message();
                message.what = SDK_PAY_FLAG;
                message.obj = info;
                mHandler.sendMessage(message);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
    }


    private void initListener() {
        im_fanhui.setOnClickListener(this);
        idFlCode.setOnClickListener(this);
        idFlWx.setOnClickListener(this);
        idBtnPay.setOnClickListener(this);
        idFlRead.setOnClickListener(this);
        id_fl_zfb.setOnClickListener(this);
    }

    /**
     * Under EventBus naming, a method called onEventMainThread is delivered on the main thread. A
     * matching success message confirms the order, but only while the presenter's dialog is not
     * showing. A null event or any other message shows the failure dialog.
     */
    public void onEventMainThread(FirstEvent firstEvent) {
        loadingDialog.dismiss();
        LogUtil.e(TAG + " onEventMainThread", (firstEvent != null ? firstEvent.getMsg() : null));

        if (firstEvent != null && "支付成功".equals(firstEvent.getMsg())) {//微信支付更新状态
            paySuccess = true;
            if (!presenter.isShowing()){
                payedInfo();
            }
        }else{
            if (presenter!=null){
                isWXPay = false;
                paySuccess = false;
                presenter.setSignPayInfo(false);
                presenter.show();
            }

        }
    }

    ImageView id_iv_zfb;
    View id_fl_zfb;
    TextView tv_server_num;
    LinearLayout id_ll_service_root;
    TextView tv_name;
    TextView tv_name_service;

    /**
     * 支付完成之后调用接口
     */
    private void payedInfo() {
        // EnlistEvent is posted before the server replies, so subscribers receive it even if the
        // confirmation later fails.
        EventBus.getDefault().post(new EnlistEvent("enlist"));
        LogUtil.e("order_no", order_no);
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", order_no);
        String url = "https://api.healthsign.example/json/signSuccess.htm";


        LogUtil.e("支付完成之后调用接口url",url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("支付完成之后调用接口info", result);

                SignExpertInfo info = JsonUtil.parseJsonToBean(result, SignExpertInfo.class);
                if (info == null) {
                    LogUtil.e("支付完成之后调用接口info", "JSON解析失败");

                } else {
                    // Body status 20 posts WXPayEvent(true) and shows the success dialog. Status
                    // 10 with payType "1" shows the failure dialog, and other statuses show no
                    // dialog. A reply whose own status is not "1", or whose body is empty, shows
                    // the server's msg as a toast.
                    if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {

                        SignExpertInfo.BodyBean bodyBean = info.body.get(0);
                        if (bodyBean.status == 20) {

                            EventBus.getDefault().post(new WXPayEvent(true));
                            presenter.setSignPayInfo(true);
                            presenter.show();

                        } else {

                            if (bodyBean.status == 10 && "1".equals(bodyBean.payType)) {
                                presenter.setSignPayInfo(false);
                                presenter.show();
                            }
                        }
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }

                // Every parsed or unparsable response ends here, dismissing the loading dialog and
                // clearing both flags.
                loadingDialog.dismiss();
                isWXPay=false;
                paySuccess = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("支付完成之后调用接口error", e + "");
                loadingDialog.dismiss();
                isWXPay=false;
                paySuccess = false;
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 返回
     */
    @Override
    public void backOrAbandon() {
        // Closing the dialog comes first; toTeamDetail then finishes this activity.
        presenter.dismiss();
        //跳团详情
        toTeamDetail();
    }

    @Override
    public void cardOrPay() {
        presenter.dismiss();
        // The label on the dialog's second button picks the action. The "view" label opens
        // MainActivity with label set to one. The "continue paying" label reruns signPayInfo,
        // including its agreement and F-code checks. Any other label only closes the dialog.
        String btn2Text = presenter.getBtn2Text();
        if ("去查看".equals(btn2Text)) {
            toActivity(MainActivity.class,"label","one");
        } else if ("继续支付".equals(btn2Text)) {
            signPayInfo();
        }
    }

    @Override
    public void backExit() {
        toTeamDetail();
    }

    /**
     * This only finishes the activity, returning to whatever screen started it.
     */
    private void toTeamDetail() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState");
        // A fixed marker string is stored under the saveData key on every save.
        outState.putString("saveData", "dataError");
    }
}
