/*
 * Runs the team-signing payment screen: it shows the order from the intent, lets the user pick
 * WeChat, Alipay or F code, submits the order, launches the chosen payment SDK and then confirms
 * the order with the server. onCreate builds views, reads extras and wires clicks in that order.
 * The pay button leads to signPayInfo, then setPayInfo, then toWXPay or toZFBPay, and finally
 * payedInfo. WeChat results arrive as FirstEvent through EventBus, and Alipay results arrive
 * through mHandler. Success and failure outcomes are shown through the SignPayDialogPresenter,
 * whose button callbacks are backOrAbandon, cardOrPay and backExit.
 */
package com.lanranor.dongkang.ui_new.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.lanranor.dongkang.ui_new.sign.dialog.ISignBackView;
import com.lanranor.dongkang.ui_new.sign.dialog.ISignPayView;
import com.lanranor.dongkang.ui_new.sign.dialog.SignPayDialogPresenter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 团队签约支付
 */
@Deprecated
public class SignPayActivity extends BaseActivity implements ISignPayView, ISignBackView {


    private TextView tv_Overall_title;
    private TextView idTvGroupName;
    private TextView idTvGroupPrice;
    private View idFlWx;
    private View idFlCode;
    private ImageView idIvWx;
    private ImageView idIvCode;
    private CheckBox idCbRead;
    private TextView idTvProtocol;
    private Button idBtnPay;
    private FrameLayout idFlInputCode;
    private EditText idEtCode;
    private ImageView im_fanhui;
    /**
     * Parcelable order from the intent; supplies the price and the displayed order name, and is
     * the fallback for tid, fUid, signUserName and signUserImg when those extras are empty.
     */
    private CheckSignInfo.BodyBean signInfo;

    /**
     * Pay method sent to the server: 1 WeChat (the default, matching the initially selected icon),
     * 6 F code, 7 Alipay; only changed by the option clicks in onClick.
     */
    private int payType = 1;
    /**
     * step1Data and step2Data come straight from the intent and are sent as careQuestion and
     * discomfort.
     */
    private String step1Data,step2Data,signFor,from,tid,fUid;
    private String saveData;
    private Context mContext;
    private String signPrice;
    /**
     * prepay_id and order_no are overwritten by each order response; payedInfo reads order_no, so
     * it must run after setPayInfo has stored it.
     */
    private String prepay_id;
    private String order_no;
    private SignPayDialogPresenter presenter;
    private FrameLayout idFlRead;

    public String signUserName,signUserImg;

    private static final int SDK_PAY_FLAG = 1;
    View id_fl_zfb;
    ImageView id_iv_zfb;
    private LoadingDialog loadingDialog;
    TextView tv_name_dd;
    ImageView im_touxiang_dd;
    /**
     * Alipay's callback result is posted here so the result is handled on the main thread, where
     * the dialogs and presenter can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG){
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                //此状态只针对于支付宝支付
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the status string "9000" counts as paid and goes on to server confirmation;
                // any other status hides the loading dialog and shows the presenter in its failed
                // state.
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySuccess=true;
                    payedInfo();
                } else {//9000为成功
                    loadingDialog.dismiss();
                    isWXPay=false;
                    paySuccess=false;
                    presenter.setSignPayInfo(false);
                    presenter.show();
                }
            }
        }
    };
    /**
     * isWXPay is set when the WeChat SDK is launched, and both flags are reset after every
     * confirmation, failure or missing-WeChat path.
     */
    private boolean isWXPay=false;
    private boolean paySuccess =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_pay);
        initView();
        initData();
        initListener();
        // Read after initData, so the restored marker has no effect on the views built above.
        if(savedInstanceState!=null){
            saveData=savedInstanceState.getString("saveData",null);
        }
    }


    /**
     * Registers with EventBus before anything else; onDestroy unregisters, and the pair must stay
     * matched so FirstEvent is delivered only while the activity exists.
     */
    private void initView() {
        //注册订阅者
        EventBus.getDefault().register(this);
        tv_Overall_title = ((TextView) findView(R.id.common_tv_title));
        tv_Overall_title.setText("支付");
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        idTvGroupName = (TextView) findView(R.id.id_tv_groupName);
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

        tv_name_dd = (TextView) findView(R.id.tv_name_dd);
        im_touxiang_dd = (ImageView) findView(R.id.im_touxiang_dd);
    }

    /**
     * Intent extras win over signInfo. For example, with an empty "tid" extra and signInfo.tid of
     * 12, tid becomes "12"; with a "tid" extra of "8" it stays "8".
     */
    private void initData() {
        mContext = this;
        presenter = new SignPayDialogPresenter(this, this);
        loadingDialog = LoadingDialog.getLoading(this);
        signFor = getIntent().getStringExtra("signFor");
        fUid = getIntent().getStringExtra("fUid");
        from = getIntent().getStringExtra("from");
        step1Data = getIntent().getStringExtra("step1");
        step2Data = getIntent().getStringExtra("step2");
         signInfo = getIntent().getParcelableExtra("signInfo");
        signUserName = getIntent().getStringExtra("signUserName");
        signUserImg = getIntent().getStringExtra("signUserImg");
        LogUtil.e(TAG+" step1Data",step1Data+" step2Data: "+step2Data);
        tid = getIntent().getStringExtra("tid");

        if (signInfo != null){
            signPrice = signInfo.price;
            if (TextUtils.isEmpty(tid)){
                //如果没有从天天专家传递过来的tid，就是用自己团队的tid
                tid=signInfo.tid+"";

            }
            if (TextUtils.isEmpty(fUid)){
                //如果没有从天天专家传递过来的fUid，就是用自己团队的fUid
                fUid=signInfo.fUid+"";
            }
            if (TextUtils.isEmpty(signUserName)){
                signUserName = signInfo.signUserName+"";
            }
            if (TextUtils.isEmpty(signUserImg)){
                signUserImg = signInfo.signUserImg+"";
            }
            idTvGroupName.setText(signInfo.orderName);
            idTvGroupPrice.setText(signPrice);
        }
        LogUtil.e(TAG,"传过来tid"+tid);
        tv_name_dd.setText(signUserName+"");
        ImageUtil.showCircle(im_touxiang_dd,signUserImg);

        String agree = "本人已阅读《安和APP健康管理服务协议》，并已经完全理解和接受上述的全部内容。";
        SpannableString spannableString = new SpannableString(agree);
        //需要注意的是TextView需要去设置MovementMethod否则不能够响应点击事件
        idTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        // Span range 5 to 20 (end exclusive) covers the bracketed agreement title, from 《 at index
        // 5 through 》 at index 19, so only the title is clickable.
        spannableString.setSpan(new TextClick(this, new TextClick.OnTextClick() {
            @Override
            public void onClick() {
                toHealthProtocol();
            }
        }), 5, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //去掉点击时的背景高亮色
        idTvProtocol.setHighlightColor(ContextCompat.getColor(mContext, R.color.null_color));
        idTvProtocol.setText(spannableString);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each pay option sets one icon to selected and the other two to unselected. Only the F
        // code option shows the code input field; the other two hide it again and close the
        // keyboard.
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_fl_wx:
                //微信支付
                OtherUtils.forbidKeyboard(this);
                payType = 1;
                idIvWx.setImageResource(R.drawable.report_xuanze2x);
                idIvCode.setImageResource(R.drawable.report_weixuan2x);
                id_iv_zfb.setImageResource(R.drawable.report_weixuan2x);
                idFlInputCode.setVisibility(View.GONE);
                break;
            case R.id.id_fl_code:
                //F码
                payType = 6;
                idIvCode.setImageResource(R.drawable.report_xuanze2x);
                id_iv_zfb.setImageResource(R.drawable.report_weixuan2x);
                idIvWx.setImageResource(R.drawable.report_weixuan2x);
                idFlInputCode.setVisibility(View.VISIBLE);
                break;
            case R.id.id_fl_zfb:
                //支付宝支付
                payType = 7;
                //收起键盘
                OtherUtils.forbidKeyboard(this);
                id_iv_zfb.setImageResource(R.drawable.report_xuanze2x);
                idIvCode.setImageResource(R.drawable.report_weixuan2x);
                idIvWx.setImageResource(R.drawable.report_weixuan2x);
                idFlInputCode.setVisibility(View.GONE);
                break;
            case R.id.id_fl_read:
                //勾选已阅读服务协议
                idCbRead.toggle();
                break;
            case R.id.id_btn_pay:
                //确认支付
                signPayInfo();
                break;
        }

    }


    public void toHealthProtocol() {
        // Opens the agreement page in WebViewX5Activity, passing the same address under both the
        // "path" and "loadUrl" keys.
        Intent intent = new Intent(this, WebViewX5Activity.class);
        intent.putExtra("path", "https://m.app.example/GroupSign/template/UserAgreeent_app.html?from=app");
        intent.putExtra("loadUrl", "https://m.app.example/GroupSign/template/UserAgreeent_app.html?from=app");
        intent.putExtra("title", "安和APP健康管理服务协议");
        startActivity(intent);
    }

    /**
     * 签约支付接口请求
     */
    private void signPayInfo() {
        // The agreement check comes first, then the F code check; both return before the loading
        // dialog is shown, so no request is sent.
        if (!idCbRead.isChecked()) {
            ToastUtil.show(mContext, "你还没有阅读安和APP健康管理服务协议！");
            return;
        }
        String etCode = idEtCode.getText().toString();
        if (payType == 6 && TextUtils.isEmpty(etCode)) {
            ToastUtil.show(this, "F码不能为空");
            return;
        }
        // The loading dialog stays up until a failure path or payedInfo dismisses it, so it covers
        // the SDK round trip as well as this request.
        loadingDialog.show();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", fUid);//被签约人
        paramsMap.put("price", signPrice);//价格
        paramsMap.put("payType", payType);//支付方式
        paramsMap.put("careQuestion", step1Data);
        paramsMap.put("discomfort", step2Data);//何种症状
        paramsMap.put("tid", tid);
        paramsMap.put("signFor", uid);//签约人ID
        paramsMap.put("uuid", "");//uuid
        // fcode is sent only for F code payment.
        if (payType == 6) {
            paramsMap.put("fcode", etCode);//F码
        }

        LogUtil.e("签约支付提交url=", "https://api.app.example/json/signTeamV7.htm");
        HttpUtil.post(this, "https://api.app.example/json/signTeamV7.htm", paramsMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("签约支付提交result=", result);
                SignApplyPayInfo info = JsonUtil.parseJsonToBean(result, SignApplyPayInfo.class);
                // A parse failure or a non-"1" status only dismisses the loading dialog, with no
                // toast; only a successful response with a non-empty body continues.
                if (info == null) {
                    LogUtil.e("签约支付提交result=", "JSON解析失败");
                    loadingDialog.dismiss();
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setPayInfo(info);
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                loadingDialog.dismiss();
                LogUtil.e("签约申请支付提交error", error + "");
                ToastUtil.show(mContext, msg);
            }
        });

    }

    /**
     * 获取支付接口的回调信息，包括支付宝和微信
     */
    private void setPayInfo(SignApplyPayInfo info) {
        // Only the first body element is used.
        SignApplyPayInfo.BodyBean bodyBean = info.body.get(0);

        //0：已支付，1：未支付
        int pay_status = bodyBean.pay_status;
        prepay_id = bodyBean.prepay_id;
        order_no = bodyBean.order_no;
        //支付方式 1微信支付 7支付宝支付 6F码支付
        //如果已经支付，不再走支付页面
        //微信支付
        if (bodyBean.payType == 1) {
            if (pay_status == 1) {
                toWXPay(prepay_id);
            } else {
                payedInfo();
            }
        } else if (bodyBean.payType == 7) {
            //支付宝支付
            if (pay_status == 1) {
                toZFBPay(bodyBean.orderString);
            } else {
                payedInfo();
            }
        } else if (bodyBean.payType == 6) {
            //F码支付
            payedInfo();
        }

    }

    /**
     * 跳转到微信支付页面
     */
    private void toWXPay(String prepay_id) {
        LogUtil.e(TAG + " msg", "微信支付");
        // If WeChat is missing or unsupported, a toast is shown and the loading dialog is closed,
        // so the user can pick another method.
        if (ShareBusiness.isWXAppInstalledAndSupported(this)) {
            isWXPay = true;
            // init must come before callpay; the outcome comes back later as a FirstEvent to
            // onEventMainThread.
            WechatPayBusiness.getInstance().init(this);
            WechatPayBusiness.getInstance().callpay(prepay_id);
        } else {
            isWXPay = false;
            ToastUtil.show(App.getContext(), "请先安装微信");
            loadingDialog.dismiss();
        }
    }

    /**
     * 跳转到支付宝支付页面
     */
    private void toZFBPay(String orderString) {

        LogUtil.e(TAG + " msg", "支付宝");
        // The SDK's result map is wrapped in an SDK_PAY_FLAG message and handed to mHandler rather
        // than processed in the callback.
        AliPayBusiness.getInstance().fastPay(this, orderString, true, new AliPayBusiness.OnNewCallBack() {
            @Override
            public void OnCallBack(Map<String, String> info) {
                LogUtil.e("支付宝info=", info.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = info;
                mHandler.sendMessage(msg);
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
     * 接收微信返回的支付结果
     */
    public void onEventMainThread(FirstEvent event) {
        loadingDialog.dismiss();
        LogUtil.e(TAG+" onEventMainThread",event!=null ? event.getMsg():null);
        if (event != null && "支付成功".equals(event.getMsg())) {
            paySuccess =true;
            if (!presenter.isShowing()){
               payedInfo();
            }
        }  else {
            //不确定是否支付成功
            if (presenter!=null){
                isWXPay=false;
                paySuccess =false;
                presenter.setSignPayInfo(false);
                presenter.show();
            }

        }
    }

    /**
     * 支付完成之后调用接口
     */
    private void payedInfo() {
        EventBus.getDefault().post(new EnlistEvent("enlist"));
        LogUtil.e("order_no", order_no);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("order_no", order_no);
        LogUtil.e("支付完成之后调用接口url", "https://api.app.example/json/signSuccess.htm");
        HttpUtil.postNoToast(this, "https://api.app.example/json/signSuccess.htm", paramsMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("支付完成之后调用接口info", result);
                SignExpertInfo info = JsonUtil.parseJsonToBean(result, SignExpertInfo.class);
                if (info == null) {
                    LogUtil.e("支付完成之后调用接口info", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    SignExpertInfo.BodyBean bodyBean = info.body.get(0);
                    if (bodyBean.status == 20) {
                        EventBus.getDefault().post(new WXPayEvent(true));
                        presenter.setSignPayInfo(true);
                        presenter.show();
                    } else if (bodyBean.status == 10) {
                        if ("1".equals(bodyBean.payType)) {
                            presenter.setSignPayInfo(false);
                            presenter.show();
                        }
                    }
                } else {
                    // A response with a non-"1" status or an empty body shows the server's msg as
                    // a toast.
                    ToastUtil.show(App.getContext(), info.msg);
                }
                // Runs on every parsed or unparsed success response, so the loading dialog and
                // both flags are always reset here.
                loadingDialog.dismiss();
                isWXPay=false;
                paySuccess =false;
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("支付完成之后调用接口error", error + "");
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
                isWXPay=false;
                paySuccess =false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);//取消注册订阅者
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 点击删除，点击放弃支付
     */
    @Override
    public void backOrAbandon() {
        presenter.dismiss();
        toTeamDetail();
    }

    /**
     * 点击取消按钮，点击查看或继续支付
     */
    @Override
    public void cardOrPay() {
        presenter.dismiss();
        String btn2Text = presenter.getBtn2Text();
        if ("去查看".equals(btn2Text)){
            toActivity(MainActivity.class,"label","two");
        }else if ("继续支付".equals(btn2Text)){
            //继续去支付
            signPayInfo();
        }
    }

    @Override
    public void backExit() {
        toTeamDetail();
    }

    private void toTeamDetail() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState");
        // Always stores the same fixed marker, which onCreate reads back into saveData after the
        // activity is recreated.
        outState.putString("saveData", "dataError");
    }

}
