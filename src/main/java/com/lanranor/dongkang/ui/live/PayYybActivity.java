/*
 * Runs the energy-value top-up screen: it loads the user's balance and purchasable packages from
 * the server, lets the user pick a package and a payment method, then asks the server for an order
 * and hands it to the Alipay or WeChat payment business classes. The selected package lives in the
 * shared fields price, cid and credit, and the method in payType; the grid click handler and
 * setYYbInfo write these, and getPayInfo reads them. A successful payment, reported by the Alipay
 * callback or by a FirstEvent posted on EventBus for WeChat, triggers getYYbListInfo again so the
 * balance is refreshed.
 */
package com.lanranor.dongkang.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.AliPayYYBInfo;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.WxPayInfo;
import com.lanranor.dongkang.info.YybPayInfo;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.ui.adapter.YybAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayYybActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

    private LinearLayout id_ll_yyb_head , id_ll_yyb_pay;
    private TextView id_tv_pay_num;
    private Activity mContext;
    private TextView id_tv_pay_account;
    private TextView id_tv_pay_balance;
    private GridView id_grid_yyb;
    private LinearLayout id_ll_alipay;
    private LinearLayout id_ll_wxpay;
    private View id_view_alipay;
    private View id_view_wxpay;
    /**
     * Payment method code: 0 selects the Alipay branch and 1 the WeChat branch in getPayInfo and
     * setPayInfo, so Alipay is the default until the user taps a method.
     */
    private int payType=0;
    private Button id_btn_pay;
    /**
     * Read from preferences with default 0, and sent with both the package-list and the payment
     * request.
     */
    private long uid;
    private YybAdapter yybAdapter;
    /**
     * cid, credit and price together describe the currently selected package and are posted
     * unchanged to the payment endpoint; they stay 0/null until setYYbInfo or a grid click fills
     * them.
     */
    private long cid;
    private int credit;
    private LoadingDialog loadingDialog;
    private ShareBusiness mShareBusiness;
    /**
     * Replaced by the server's list in setYYbInfo, which may make it null; onItemClick checks for
     * that before indexing.
     */
    private List<YybPayInfo.CreditListBean> creditList;
    private ImageView im_fanhui;
    private ImageView im_share;
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yyb_pay);
        mContext = this;
        // initView must run first because initData starts a request whose callbacks write into the
        // views it looks up, and initListener attaches to those same views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Registration makes onEventMainThread receive WeChat payment results; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);

        im_fanhui = $(R.id.im_fanhui);
        im_share = $(R.id.im_share);
        im_share.setImageResource(R.drawable.title_icon_share2x);
        // The share icon is loaded but kept invisible, so its click listener has no visible
        // target.
        im_share.setVisibility(View.INVISIBLE);
        TextView id_tv_title = $(R.id.id_tv_title);
        id_tv_pay_account = $(R.id.id_tv_pay_account);
        id_tv_pay_balance = $(R.id.id_tv_pay_balance);
        id_grid_yyb = $(R.id.id_grid_yyb);
        id_ll_alipay = $(R.id.id_ll_alipay);
        id_ll_wxpay = $(R.id.id_ll_wxpay);
        id_view_alipay = $(R.id.id_view_alipay);
        id_view_wxpay = $(R.id.id_view_wxpay);
        id_btn_pay = $(R.id.id_btn_pay);
        id_ll_yyb_pay = $(R.id.id_ll_yyb_pay);
        id_ll_yyb_head = $(R.id.id_ll_yyb_head);

        id_tv_title.setText("能量值充值");
    }

    private void initData() {
        uid = PrefUtil.getLong("uid", 0, this);
        // The dialog is created here and shared by every request on this screen, so each request
        // path is responsible for dismissing it.
        loadingDialog = LoadingDialog.getLoading(mContext);
        creditList = new ArrayList<>();
        getYYbListInfo();
    }

    /**
     * Fetches the balance and package list. It is called once at startup and again after each
     * successful payment to refresh the balance.
     */
    private void getYYbListInfo() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("type", "0");
        map.put("uid", uid);
        LogUtil.e("营养比充值url", "https://api.health-app.example/json/creditList.htm");
        HttpUtil.post(PayYybActivity.this, "https://api.health-app.example/json/creditList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("营养比充值result", result);
                YybPayInfo yybPayInfo = JsonUtil.parseJsonToBean(result, YybPayInfo.class);
                if (yybPayInfo == null) {
                    LogUtil.e("营养比充值", "JSON解析失败");
                }else {
                    // Only a status of "1" with a non-empty body counts as success; the first body
                    // entry is used and the pay panels are made visible only in that case,
                    // otherwise the server's msg is shown.
                    if ("1".equals(yybPayInfo.status) && yybPayInfo.body != null && yybPayInfo.body.size() > 0) {
                        YybPayInfo.BodyBean bodyBean = yybPayInfo.body.get(0);
                        setYYbInfo(bodyBean);
                        id_ll_yyb_pay.setVisibility(View.VISIBLE);
                        id_ll_yyb_head.setVisibility(View.VISIBLE);
                    }else {
                        ToastUtil.show(mContext, yybPayInfo.msg);
                    }
                }
                // Dismissed after both the success and the failure branches, so the dialog never
                // stays up after a parsed or unparsed response.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtil.e("营养比充值error", String.valueOf(ex.getMessage()));
                ToastUtil.show(mContext, error);
                loadingDialog.dismiss();
            }
        });
    }

    private void setYYbInfo(YybPayInfo.BodyBean bodyBean) {
        if (bodyBean != null) {
            id_tv_pay_balance.setText("余额：" + bodyBean.credit + " 能量值");
            // Pre-selects the third package (index 2) only when more than two exist. With five
            // packages, entry 2's price, cid and credit become the default order; with two or
            // fewer, the fields keep their earlier values, which are 0/null on the first load.
            if (bodyBean.creditList != null && bodyBean.creditList.size() > 2) {
                YybPayInfo.CreditListBean creditListBean = bodyBean.creditList.get(2);
                price = creditListBean.price;
                cid = creditListBean.cid;
                credit = creditListBean.credit;

                id_btn_pay.setText("立即支付" + creditListBean.price + "元");
            }
            creditList = bodyBean.creditList;
            // A new adapter is built on every refresh, so any selection made in the old adapter is
            // dropped after a reload.
            id_grid_yyb.setAdapter(yybAdapter = new YybAdapter(PayYybActivity.this,creditList));

        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_btn_pay.setOnClickListener(this);
        id_ll_alipay.setOnClickListener(this);
        id_ll_wxpay.setOnClickListener(this);
        id_grid_yyb.setOnItemClickListener(this);
        im_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            // The dialog is shown before the request, and getPayInfo dismisses it on each failure
            // branch. For WeChat it stays up until onEventMainThread runs.
            case R.id.id_btn_pay:
                loadingDialog.show();
                getPayInfo();
                break;
            case R.id.id_ll_alipay:
                setPayInfo(0);
                break;
            case R.id.id_ll_wxpay:
                setPayInfo(1);
                break;
        }
    }

    /**
     * Configures the share panel for the "weixin" platform only; the callback just logs
     * completion.
     */
    private void toShare() {
        //   分享调起
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.e("回调", "分享成功的回调");
            }
        });
        mShareBusiness.setContent("","","","",new String[]{"weixin"});
        mShareBusiness.openSharePanelWX();
    }

    /**
     * Posts the selected package and payType with empty orderNo and code. The response is parsed
     * as WxPayInfo or AliPayYYBInfo according to payType.
     */
    private void getPayInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("payType", payType);
        map.put("orderNo", "");
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("price", price);
        map.put("code", "");
        map.put("credit", credit);
        LogUtil.e("充值能量值url", "https://api.health-app.example/json/payCredit.htm");
        HttpUtil.post(mContext, "https://api.health-app.example/json/payCredit.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("充值能量值result", result);
                if (payType == 1) {
                    WxPayInfo wxPayInfo = JsonUtil.parseJsonToBean(result, WxPayInfo.class);
                    if (wxPayInfo == null) {
                        LogUtil.e("充值能量值微信result", "JSON解析失败");
                        loadingDialog.dismiss();
                    }else {
                        // On success the dialog is left open; setWxPayInfo either dismisses it on
                        // failure or the later FirstEvent does.
                        if ("1".equals(wxPayInfo.getStatus())) {
                            setWxPayInfo(wxPayInfo);
                        }else {
                            loadingDialog.dismiss();
                            ToastUtil.show(mContext, wxPayInfo.getMsg());
                        }
                    }
                }else if (payType == 0) {
                    AliPayYYBInfo aliPayYYBInfo = JsonUtil.parseJsonToBean(result, AliPayYYBInfo.class);
                    if (aliPayYYBInfo == null) {
                        LogUtil.e("支付宝能量值充值", "JSON解析失败");
                        loadingDialog.dismiss();
                    }else {
                        if ("1".equals(aliPayYYBInfo.getStatus())) {
                            if (aliPayYYBInfo.getBody() != null && aliPayYYBInfo.getBody().size() > 0) {
                                AliPayYYBInfo.BodyBean bodyBean = aliPayYYBInfo.getBody().get(0);
                                if (bodyBean != null) {
                                    LogUtil.e("支付宝", "调起支付");
                                    // Builds the Alipay order from the first body entry; the
                                    // server's info string is used both as description and as
                                    // goods name, and className/from tag the request with this
                                    // screen.
                                    Body orderInfo = new Body();
                                    orderInfo.setInfo(bodyBean.getInfo());
                                    orderInfo.setGoodsName(bodyBean.getInfo());
                                    orderInfo.setOrder_no(bodyBean.getOrder_no());
                                    orderInfo.setPrice(bodyBean.getPrice());
                                    orderInfo.setIt_b_pay(bodyBean.getIt_b_pay());
                                    orderInfo.notify_url = bodyBean.getNotify_url();
                                    orderInfo.className = "pay";
                                    orderInfo.from = "PayYybActivity";
                                    // init binds the singleton to this activity before callpay
                                    // starts the payment; the result callback is then registered
                                    // on the same singleton.
                                    AliPayBusiness.getInstance().init(mContext,"PayYybActivity");
                                    AliPayBusiness.getInstance().callpay(orderInfo);
                                    AliPayBusiness.getInstance().setCallBack(new AliPayBusiness.AliCallpayResult() {
                                        @Override
                                        public String getPayResult(String resultStatus) {
                                            // Only the status string "9000" reloads the package
                                            // list and balance; any other status is just logged,
                                            // and the dialog is dismissed either way.
                                            if("9000".equals(resultStatus)){
                                                getYYbListInfo();
                                                loadingDialog.dismiss();
                                            }else {
                                                LogUtil.e("getPayInfo", "支付宝回调失败");
                                                loadingDialog.dismiss();
                                            }
                                            return null;
                                        }
                                    });
                                } else {
                                    loadingDialog.dismiss();
                                }
                            } else {
                                loadingDialog.dismiss();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtil.e("充值能量值error", ex.getMessage());
                ToastUtil.show(mContext, error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Checks that WeChat is installed before anything else, then starts payment with the prepay_id
     * of the first body entry; an empty body only dismisses the dialog.
     */
    private void setWxPayInfo(WxPayInfo wxPayInfo) {
        List<WxPayInfo.BodyBean> wxPayInfo_body = wxPayInfo.getBody();
        boolean isWeixin = ShareBusiness.isWXAppInstalledAndSupported(this);
        if(!isWeixin){
            ToastUtil.show(mContext, "请先安装微信");
            loadingDialog.dismiss();
            return;
        }
        if(wxPayInfo_body != null && wxPayInfo_body.size() > 0){
            WechatPayBusiness.getInstance().init(mContext);
            WechatPayBusiness.getInstance().callpay(wxPayInfo_body.get(0).getPrepay_id());
        }else {
            loadingDialog.dismiss();
        }
    }


    /**
     * Stores the method code and switches the two indicator views so exactly one is visible; a
     * value other than 0 or 1 changes payType but leaves the indicators as they were.
     */
    private void setPayInfo(int i) {
        payType = i;
        if (i == 0) {
            id_view_alipay.setVisibility(View.VISIBLE);
            id_view_wxpay.setVisibility(View.INVISIBLE);
        }else if (i == 1){
            id_view_alipay.setVisibility(View.INVISIBLE);
            id_view_wxpay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, so it may
     * touch views directly. It always closes the dialog left open by the WeChat branch, and
     * reloads the balance only when the message equals "支付成功".
     */
    public void onEventMainThread(FirstEvent event) {
        loadingDialog.dismiss();
        LogUtil.e("onEventMainThread", "微信支付回调");
        if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg())) {

            getYYbListInfo();
        }else {
            LogUtil.e("没有回调", "被坑了");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check guards against a null list or a position past the end after a refresh;
        // a valid click updates the adapter highlight, the button label and the three fields
        // getPayInfo sends.
        if (creditList != null && position < creditList.size()) {
            yybAdapter.setSelection(position);
            yybAdapter.notifyDataSetChanged();
            YybPayInfo.CreditListBean creditListBean = creditList.get(position);
            id_btn_pay.setText("立即支付" + creditListBean.price + "元");
            price = creditListBean.price;
            cid = creditListBean.cid;
            credit = creditListBean.credit;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity stops receiving
        // FirstEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the Umeng share API so share flows started from mShareBusiness can
        // complete; mShareBusiness is set in initView, so after onCreate this check passes.
        if(mShareBusiness != null){
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
