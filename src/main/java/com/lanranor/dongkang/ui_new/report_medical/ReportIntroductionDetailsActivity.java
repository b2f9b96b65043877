/*
 * Shows one health-service expert's details, fetched with the hsId extra, and sells that service
 * by Alipay, WeChat Pay or F-code. The pay button is wired only after the details arrive, and the
 * chosen method places an order whose hsOid is kept in a field for the later verification request.
 * Alipay reports success through a callback, WeChat through an EventBus FirstEvent, and F-code
 * right after the order reply, and all three lead to the same verification call. Its success
 * dialog either opens the service-process page or closes this one. EventBus registration lasts
 * from initView to onDestroy.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.alipayResult.AlipayResult;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.info_new.ReportIntroductionDetailsInfo;
import com.lanranor.dongkang.info_new.ReportIntroductionListInfo;
import com.lanranor.dongkang.info_new.SimplePayInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.MyDialogReportPay;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportIntroductionDetailsActivity extends BaseActivity {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    ImageView im_touxiang_head;
    TextView tv_name_head;
    TextView tv_label_head;
    TextView tv_office_head;
    TextView tv_expertise_head;
    TextView tv_num_fw_head;
    TextView tv_num_zy_head;
    TextView tv_num_hp_head;
    TextView tv_Interpretation_head;
    TextView tv_price;
    TextView tv_go_pay;

    /**
     * Service id from the launching Intent; it is the only parameter of the details request, so
     * that request sends whatever this holds, including null when the extra is absent.
     */
    String hsId;
    private NetworkStateUtil net;
    /**
     * Logged-in user id, read once in initView and sent with every order request.
     */
    private long uid = 0;
    private Handler handler = new Handler();
    private LoadingDialog loading;
    /**
     * True until the first details reply arrives; initHttp shows the loading dialog only while
     * this is true. It is cleared even when that reply fails to parse.
     */
    private boolean first = true;
    List<ReportIntroductionListInfo.ServiceListBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_introduction_details);
        // initView must run before initHttp and initListener: it creates the loading dialog that
        // initHttp shows and looks up the back button that initListener wires.
        initView();
        initHttp();
        initListener();
    }

    private void initView() {
        //注册事件
        EventBus.getDefault().register(this);

        // Read before any request, since initHttp runs right after initView and sends this value.
        hsId = getIntent().getStringExtra("hsId");

        TAG = "详情支付页";
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("专家详情");

        im_touxiang_head = (ImageView) $(R.id.im_touxiang_head);
        tv_name_head = (TextView) $(R.id.tv_name_head);
        tv_label_head = (TextView) $(R.id.tv_label_head);
        tv_office_head = (TextView) $(R.id.tv_office_head);
        tv_expertise_head = (TextView) $(R.id.tv_expertise_head);
        tv_num_fw_head = (TextView) $(R.id.tv_num_fw_head);
        tv_num_zy_head = (TextView) $(R.id.tv_num_zy_head);
        tv_num_hp_head = (TextView) $(R.id.tv_num_hp_head);
        tv_Interpretation_head = (TextView) $(R.id.tv_Interpretation_head);
        tv_price = (TextView) $(R.id.tv_price);
        tv_go_pay = (TextView) $(R.id.tv_go_pay);


        // Created once here; the same dialog is reused by the details request and the
        // payment-verification request.
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
            loading.setFinish(false);
        }
    }

    public void initHttp() {
        if (first) {
            loading.show();
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("hsId", hsId);
        LogUtil.e(TAG, "https://api.health-service.example/json/expertDetails.htm");
        HttpUtil.post(this, "https://api.health-service.example/json/expertDetails.htm", param, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                // A null parse result leaves the page empty and only logs; the dialog is dismissed
                // and first is cleared either way.
                ReportIntroductionDetailsInfo infoo = JsonUtil.parseJsonToBean(result,
                        ReportIntroductionDetailsInfo.class);
                if (infoo != null) {
                    setData(infoo);
                } else {
                    LogUtil.e(TAG, "JSon解析失败");
                }
                loading.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), error);
                loading.dismiss();
            }
        });
    }

    private String hsOid;

    private void setData(ReportIntroductionDetailsInfo data) {
        // Only the first body element is used. An empty body list throws here, and a null first
        // element leaves the page unfilled and the pay button without a listener.
        final ReportIntroductionDetailsInfo.BodyBean bodyBean = data.body.get(0);
        if (bodyBean == null) {
            return;
        }
        ImageUtil.showCircle(im_touxiang_head, bodyBean.img);
        // Concatenating with "" turns each field into text whatever its type; a null field shows
        // as the word null.
        tv_name_head.setText("" + bodyBean.userName);
        tv_label_head.setText("" + bodyBean.title);
        tv_expertise_head.setText("" + bodyBean.zy);
        tv_num_fw_head.setText("" + bodyBean.serviceNumber);
        tv_num_zy_head.setText("" + bodyBean.profession);
        tv_num_hp_head.setText("" + bodyBean.praiseRate);
        tv_Interpretation_head.setText("" + bodyBean.content);
        // Price and unit are joined after the yuan sign, e.g. price "99" with unit "次" gives
        // "¥99次".
        tv_price.setText("¥" + bodyBean.price + bodyBean.unit);

        // The pay button gets its listener only here, so before the details load this class has
        // attached no handler to it. The captured bodyBean supplies price and sid for whichever
        // order is placed.
        tv_go_pay.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                final String[] stringItems = {"支付宝支付", "微信支付", "F码支付"};
                OtherUtils.showAlert(ReportIntroductionDetailsActivity.this, stringItems, new OtherUtils.AlertItemClick() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Choices are matched by their label text rather than by index, so each
                        // label stays tied to its pay type. Alipay orders with type 1 and WeChat
                        // with type 0, both with an empty F-code. F-code goes through the code
                        // prompt with type 6.
                        if ("支付宝支付".equals(stringItems[position])) {
                            gotoPay(bodyBean.price, bodyBean.sid, 1, "");
                        } else if ("微信支付".equals(stringItems[position])) {
                            gotoPay(bodyBean.price, bodyBean.sid, 0, "");
                        } else if ("F码支付".equals(stringItems[position])) {
                            gotoPayFcode(bodyBean.price, bodyBean.sid, 6);
                        }
                    }
                });
            }
        });
    }

    private void initListener() {
        //返回
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Asks for an F-code before ordering. An empty entry stops here with no request; otherwise the
     * code and type are passed on to gotoPay.
     */
    private void gotoPayFcode(final String price, final String sid, final int payType) {
        MyDialogEditText dialog = new MyDialogEditText(this, "输入F码");
        dialog.et_content.setMaxLines(13);
        dialog.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String fcode) {
                LogUtil.e("valur", fcode);
                if (!TextUtils.isEmpty(fcode))
                    gotoPay(price, sid, payType, fcode);
            }
        });
    }

    /**
     * Places the order and hands its reply to the payment path chosen by payType. It uses the
     * inherited loadingDialog, not the loading field, and dismisses it on error, on the
     * missing-WeChat return and at the end of every reply.
     */
    private void gotoPay(String price, String sid, final int payType, String fcode) {
        loadingDialog.show();
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("price", price);
        param.put("sid", sid);
        param.put("payType", payType);//0.微信支付, 1.支付宝支付, 6.F码支付
        // The key is added only when non-empty, so Alipay and WeChat orders, which pass "", carry
        // no fcode key.
        if (!TextUtils.isEmpty(fcode))
            param.put("fcode", fcode);//F码
        LogUtil.e("验证订单url=", "https://api.health-service.example/json/payHealthService.htm");
        HttpUtil.post(this, "https://api.health-service.example/json/payHealthService.htm", param,
                new HttpUtil.OnResultListener() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("验证订单接口result=", "result=" + result);
                        if (!TextUtils.isEmpty(result)) {
                            // Success is decided before parsing, only when the raw reply contains
                            // the exact text "status":"1". Any other reply is read as a SimpleInfo
                            // so that its msg can be shown.
                            if (result.contains("\"status\":\"1\"")) {
                                AlipayResult alipayResult = JsonUtil.parseJsonToBean(result, AlipayResult.class);
                                if (alipayResult != null) {
                                    Body body;
                                    switch (payType) {
                                        case 0://微信
                                            // Each branch saves the order id first.
                                            // initHttpDialogReportPay sends nothing while hsOid is
                                            // empty.
                                            hsOid = alipayResult.getBody().get(0).hsOid;
                                            //初始化微信支付信息
                                            if (!UMShareAPI.get(ReportIntroductionDetailsActivity.this).isInstall(ReportIntroductionDetailsActivity.this, SHARE_MEDIA.WEIXIN)) {
                                                ToastUtil.show(ReportIntroductionDetailsActivity.this, "请安装微信");
                                                loadingDialog.dismiss();
                                                return;
                                            }
                                            // Payment starts with the prepay_id from the order
                                            // reply. Its outcome comes back later as a FirstEvent
                                            // handled by onEventMainThread, not through this
                                            // method.
                                            WechatPayBusiness.getInstance().init(ReportIntroductionDetailsActivity.this);
                                            WechatPayBusiness.getInstance().callpay(alipayResult.getBody().get(0).getPrepay_id());
                                            break;
                                        case 1://支付宝
                                            hsOid = alipayResult.getBody().get(0).hsOid;
                                            // Copies the order fields from the first reply entry
                                            // into a fresh Body for the Alipay call. className and
                                            // notify_url are set as public fields, and the rest
                                            // through setters.
                                            body = new Body();
                                            body.setInfo(alipayResult.getBody().get(0).getInfo());
                                            body.setIt_b_pay(alipayResult.getBody().get(0)
                                                    .getIt_b_pay());
                                            body.setOrder_no(alipayResult.getBody()
                                                    .get(0).getOrder_no());
                                            body.setGoodsName(alipayResult.getBody()
                                                    .get(0).getGoodsName());
                                            body.className = "daizifu";
                                            body.notify_url = alipayResult.getBody()
                                                    .get(0).notify_url;
                                            body.setPrice(alipayResult.getBody()
                                                    .get(0).getPrice());
                                            AliPayBusiness.getInstance()
                                                    .init(ReportIntroductionDetailsActivity.this,
                                                            "ReportIntroductionDetailsActivity");
                                            AliPayBusiness.getInstance().callpay(body);
                                            // The callback acts only on result status "9000",
                                            // which triggers verification. Every other status is
                                            // ignored, and the method always returns null.
                                            AliPayBusiness.getInstance().setCallBack(new AliPayBusiness.AliCallpayResult() {
                                                @Override
                                                public String getPayResult(String resultStatus) {
                                                    if ("9000".equals(resultStatus)) {//支付成功
                                                        //调用支付后验证接口
                                                        initHttpDialogReportPay();
                                                        // The page stays open until the verification reply
                                                        // shows its dialog.
                                                    }
                                                    return null;
                                                }
                                            });
                                            break;
                                        case 6://F码
                                            // An F-code order has no third-party payment step, so
                                            // verification starts at once with the stored order
                                            // id.
                                            hsOid = alipayResult.getBody().get(0).hsOid;
                                            initHttpDialogReportPay();
                                            break;
                                    }
                                } else {
                                    LogUtil.e("Json解析失败", "验证订单接口JSON解析失败");
                                }
                            } else {
                                //展示错误信息
                                SimpleInfo result1 = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                                if (result1 != null) {
                                    ToastUtil.show(App.getContext(), result1.msg);
                                } else {
                                    LogUtil.e("Json解析失败", "验证订单接口JSON解析失败");
                                }
                            }
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String error) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 微信支付完成回调
     */
    public void onEventMainThread(FirstEvent event) {
        LogUtil.e("微信支付回调r", event.getMsg());
        // Any FirstEvent posted to the default bus while this page is registered arrives here, not
        // only WeChat results. EventBus delivers methods named onEventMainThread on the main
        // thread. Only the exact message 支付成功 starts verification.
        if (!TextUtils.isEmpty(event.getMsg())) {
            if ("支付成功".equals(event.getMsg())) {
                initHttpDialogReportPay();
            }
        }
    }

    /**
     * 报告跳转
     */
    private void goActivity(String hlid) {
        // With an empty hlid the dialog's go action does nothing and the page stays open.
        if (TextUtils.isEmpty(hlid)) {
            return;
        }
        Intent oIntent = new Intent(this, ServiceProcessActivity.class);
        oIntent.putExtra("hlid", hlid);
        startActivity(oIntent);
        // This page finishes after the launch, so going back from the service-process page does
        // not return to the paid details page.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The unregister below pairs with the register in initView, so the bus stops calling
        // onEventMainThread on a destroyed activity.
        super.onDestroy();
        //解除注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 验证支付
     */
    private void initHttpDialogReportPay() {
        LogUtil.e("订单号", hsOid + "..");
        // Without a saved order id no request is sent, e.g. when a payment-success FirstEvent
        // arrives before any order reply.
        if (TextUtils.isEmpty(hsOid)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("hsOid", hsOid);
        loading.show();
        //发送http请求
        HttpUtil.post(this, "https://api.health-service.example/json/userHealthOrderInfo.htm", params, new HttpUtil.OnResultListener() {

            @Override
            public void onError(Exception e, String error) {
                loading.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                loading.dismiss();
                LogUtil.e("支付验证", result + "验证");
                SimplePayInfo infoo = JsonUtil.parseJsonToBean(result, SimplePayInfo.class);
                if (infoo != null) {
                    // Both reply status "1" and payStatus 1 on the first body entry are required
                    // to show the success dialog. Otherwise the server's msg is toasted and the
                    // page stays. A null parse shows nothing.
                    if (infoo.status.equals("1") && infoo.body.get(0).payStatus == 1) {
                        showDialog(infoo.body.get(0).hlid);
                    } else {
                        ToastUtil.show(App.getContext(), infoo.msg);
                    }
                }
            }

        });
    }

    /**
     * 支付成功的弹框
     */
    private void showDialog(final String hlid) {
        MyDialogReportPay myDialog;

        // In the success dialog, getGoActivity opens the service process for hlid, getFinsh closes
        // this page, and the dismiss flag is ignored.
        myDialog = new MyDialogReportPay(this);
        myDialog.show(new MyDialogReportPay.OnDismissListener() {

            @Override
            public void getIsDismiss(boolean b) {
            }

            @Override
            public void getGoActivity() {
                goActivity(hlid);
            }

            @Override
            public void getFinsh() {
                finish();

            }
        });
    }

}
