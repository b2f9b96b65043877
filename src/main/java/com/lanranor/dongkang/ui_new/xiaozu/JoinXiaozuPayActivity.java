/*
 * Shows a group purchase passed in as the intent extra "bodyBean", lets the user choose a delivery
 * address and a payment method, then posts an order request and hands the server's reply to WeChat
 * or Alipay. initView must run before initData, because it binds the views and reads bodyBean, uid
 * and TAG. payType and address_id are changed by the click handlers and the address-screen result,
 * and toPay reads them when it builds the request. The WeChat result comes back as a FirstEvent on
 * EventBus, so the activity registers in initView and unregisters in onDestroy. The Alipay result
 * arrives through getPayResult; both paths end in paySuccess on success.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.EventJoinXiaoZu;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.info_new.JoinXiaozuPayInfo;
import com.lanranor.dongkang.info_new.JoinXiaozuToPayInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.shopping.AddressManageActivity;
import com.lanranor.dongkang.ui_new.create_team.CreateTeamSuccessActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyScrollView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing AliCallpayResult lets aliPayInfo register this activity as the receiver of the
 * Alipay outcome in getPayResult.
 */
public class JoinXiaozuPayActivity extends BaseActivity implements AliPayBusiness.AliCallpayResult {

    private com.lanranor.dongkang.view.MyScrollView scroll_view;
    private RelativeLayout rl_fanhui;
    private TextView tv_Overall_title;
    private TextView tv_buy;
    private TextView tv_big_title;
    private TextView tv_mid_title;

    private LinearLayout id_ll_address_null;
    private RelativeLayout id_rl_address;
    private RelativeLayout rl_address;//外围形成点击效果

    private TextView id_tv_username;//地址 姓名
    private TextView id_tv_userPhone;//地址 手机
    private TextView id_tv_userAddress;//地址  详细地址
    private TextView id_tv_idCard;//地址 身份证

    private TextView tv_server_day;
    private TextView tv_server_price;

    private TextView tv_fu_tips;
    ImageView im_fu;
    TextView tv_fu;

    private RelativeLayout confirmorder_wechatpay;
    private RelativeLayout confirmorder_alipay;
    private CheckBox confirmorder_alipay_check;
    private CheckBox confirmorder_wechatpay_check;

    View line1, line2, line3, line4;
    RelativeLayout rl_fu;


    /**
     * 0 means WeChat and 1 means Alipay. It starts at 0, so WeChat is sent unless the Alipay row
     * is tapped; toPay sends it, and setVideoPayInfo uses it to pick the branch.
     */
    int payType =0 ;


    /**
     * Read from the intent in initView and may be null; initData then returns early without
     * filling any views.
     */
    JoinXiaozuPayInfo.BodyBean bodyBean;

    /**
     * Falls back to 0 when no "uid" is stored in preferences.
     */
    long uid;


    /**
     * Comes from bodyBean.address in initData or from the address screen's result. toPay sends it
     * as addressId only when it is non-empty, and addOrUpdateAddress passes it on as AddressID.
     */
    String address_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_xiaozu_pay);

        initView();
        initData();
        initListener();

    }
    private void initView() {
        // Registration is needed for onEventMainThread to get the FirstEvent that ends a WeChat
        // payment; onDestroy removes it.
        EventBus.getDefault().register(this);

        bodyBean = this.getIntent().getParcelableExtra("bodyBean");
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        // TAG is reused as the page title and as the CLASSNAME extra sent to the address screen.
        TAG = "小组购买支付";
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_buy = (TextView) $(R.id.tv_buy);

        tv_Overall_title.setText(TAG);
        scroll_view = (com.lanranor.dongkang.view.MyScrollView) $(R.id.scroll_view);
        tv_big_title = (TextView) $(R.id.tv_big_title);
        tv_mid_title = (TextView) $(R.id.tv_mid_title);



        id_ll_address_null = (LinearLayout) $(R.id.id_ll_address_null);
        id_rl_address = (RelativeLayout) $(R.id.id_rl_address);
        rl_address = (RelativeLayout) $(R.id.rl_address);
        id_tv_username = (TextView) $(R.id.id_tv_username);
        id_tv_userPhone = (TextView) $(R.id.id_tv_userPhone);
        id_tv_userAddress = (TextView) $(R.id.id_tv_userAddress);
        id_tv_idCard = (TextView) $(R.id.id_tv_idCard);

        tv_server_day = (TextView) $(R.id.tv_server_day);
        tv_server_price = (TextView) $(R.id.tv_server_price);

        tv_fu_tips = (TextView) $(R.id.tv_fu_tips);

        confirmorder_wechatpay = (RelativeLayout) $(R.id.confirmorder_wechatpay);
        confirmorder_alipay = (RelativeLayout) $(R.id.confirmorder_alipay);
        confirmorder_alipay_check = (CheckBox) $(R.id.confirmorder_alipay_check);
        confirmorder_wechatpay_check = (CheckBox) $(R.id.confirmorder_wechatpay_check);


        rl_fu = (RelativeLayout) $(R.id.rl_fu);
        im_fu = (ImageView) $(R.id.im_fu);
        tv_fu = (TextView) $(R.id.tv_fu);

        line1 = $(R.id.line1);
        line2 = $(R.id.line2);
        line3 = $(R.id.line3);
        line4 = $(R.id.line4);



    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // toPay is reached only through onNoDoubleClick of NoDoubleClickListener, built here with
        // 1000.
        tv_buy.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {

                LogUtil.e(TAG, "去购买");

                toPay();

            }
        });
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "选地址");
                addOrUpdateAddress();
            }
        });
        confirmorder_wechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "选微信");
                // The two checkboxes are kept exclusive by hand here and in the Alipay handler, so
                // payType and the ticked box always agree after a tap.
                payType = 0;
                confirmorder_alipay_check.setChecked(false);
                confirmorder_wechatpay_check.setChecked(true);
            }
        });
        confirmorder_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "选支付宝");
                payType = 1;
                confirmorder_alipay_check.setChecked(true);
                confirmorder_wechatpay_check.setChecked(false);
            }
        });


    }
    private void initData() {
        if (bodyBean==null){
            LogUtil.e(TAG,"bodyBean没有传过来");
            return;
        }
        tv_big_title.setText(bodyBean.advertisement);
        tv_mid_title.setText(bodyBean.name+"详情");


        // Joining with "" turns the value into text, so setText receives a String whatever the
        // field's type.
        tv_server_day.setText(""+bodyBean.serviceTime);
        tv_server_price.setText(""+bodyBean.price);

            // lsTypeV2 1 shows a gift goods image and name, and 2 shows a video course topic with
            // the free-gift tip. Any other value hides rl_fu and clears the tip.
            if (bodyBean.lsTypeV2 == 1) {
                tv_fu_tips.setText("");
                ViewUtils.showViews(View.VISIBLE, rl_fu);
                ImageUtil.showGoodsImage(im_fu, bodyBean.goodsImg);
                tv_fu.setText(bodyBean.goodsName);
            } else if (bodyBean.lsTypeV2 == 2) {
                tv_fu_tips.setText("系列视频课程是免费赠送");
                ViewUtils.showViews(View.VISIBLE, rl_fu);
                ImageUtil.showGoodsImage(im_fu, bodyBean.videoCourseTopicImg);
                tv_fu.setText(bodyBean.videoCourseTopicName);
            } else {
                tv_fu_tips.setText("");
                ViewUtils.showViews(View.GONE, rl_fu);
            }



        // An address with an empty addressId counts as no address. The empty prompt is shown and
        // address_id stays unset, so toPay sends no addressId.
        if (bodyBean.address == null || TextUtils.isEmpty(bodyBean.address.addressId)) {
            ViewUtils.showViews(View.VISIBLE, id_ll_address_null);
            ViewUtils.showViews(View.GONE, id_rl_address);
        } else {
            ViewUtils.showViews(View.VISIBLE, id_rl_address);
            ViewUtils.showViews(View.GONE, id_ll_address_null);

            id_tv_username.setText(bodyBean.address.trueName);
            id_tv_userPhone.setText(bodyBean.address.mobile);
            String adr;
            // areaName is prepended without a separator only when it is non-empty; for example,
            // areaName "A" and addressInfo "B" give "AB".
            if (TextUtils.isEmpty(bodyBean.address.areaName)){
                adr = bodyBean.address.addressInfo ;
            }else {
                adr = bodyBean.address.areaName + bodyBean.address.addressInfo;
            }

            id_tv_userAddress.setText(adr);
            id_tv_idCard.setText(bodyBean.address.IDCard);

            address_id = bodyBean.address.addressId;

        }
    }
    /**创建地址*/
    private static final int ADD_ADDRESS=1;
    //选择地址(添加或修改)
    private void addOrUpdateAddress(){
        Intent intent = new Intent(JoinXiaozuPayActivity.this, AddressManageActivity.class);
        intent.putExtra("CLASSNAME", TAG);

        // AddressID is added only when an address is already chosen; otherwise only CLASSNAME is
        // sent.
        if (!TextUtils.isEmpty(address_id)) {
            // 修改地址需要传过去地址id
            intent.putExtra("AddressID", address_id);

        }
        // The chosen address comes back in onActivityResult under request code ADD_ADDRESS.
        startActivityForResult(intent, ADD_ADDRESS);
    }
    /**
     * 此方法是【回调】 得到 【创建地址界面】 选地址的数据
     * 若是修改地址也是要回调这个方法
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the shown address and address_id unchanged.
        if (resultCode == RESULT_OK ) {
            if (data != null) {
                switch (requestCode) {
                    case ADD_ADDRESS:
                        setAddressInfo(data);
                        break;
                }
            }

        }
    }
    //设置地址数据（通过选地址界面设置 ）
    private void setAddressInfo(Intent data){
        // The filled-address block is shown whatever the extras contain, even when some are null.
        ViewUtils.showViews(View.VISIBLE, id_rl_address);
        ViewUtils.showViews(View.GONE, id_ll_address_null);

        String userName = data.getStringExtra("trueName");// 收货人
        String areaName = data.getStringExtra("areaName");// 地址
        String addressInfo = data.getStringExtra("addressInfo");// 地址详情
        String userPhone = data.getStringExtra("userTel");// 联系电话
        String addressId = data.getStringExtra("addressId");//地址ID
        String IDcard = data.getStringExtra("IDcard");//身份证号
        String userZip = data.getStringExtra("userZip");// 邮编
        String status = data.getStringExtra("status");//  0,否；1，是 这个判断是否是默认地址

        id_tv_username.setText(userName);
        id_tv_userPhone.setText(userPhone);

        String adr;
        if (TextUtils.isEmpty(areaName)){
            adr= addressInfo;
        }else {
            adr= areaName+addressInfo;
        }
        id_tv_userAddress.setText(adr);
        id_tv_idCard.setText(IDcard);

        // The value is replaced even if the extra is null, and a null value makes toPay leave out
        // addressId.
        address_id = addressId;
    }





    /**
     * 去购买
     */
    private void toPay() {
        //        uid，lsid  小组id
//        price 小组价格
//        payType  0,微信，1支付宝
        Map<String, Object> params = new HashMap<>();
        // lsid and price come from bodyBean, uid from preferences and payType from the selected
        // row.
        params.put("lsid", bodyBean.lsid);
        params.put("uid", uid);
        params.put("price", bodyBean.price);
        params.put("payType", payType);
        if (!TextUtils.isEmpty(address_id)) {
            params.put("addressId", address_id);
        }

        // On the success path the dialog stays up after onSuccess and is closed later by the
        // payment callbacks or by the missing-WeChat or missing-prepay-id checks. Parse failure,
        // a rejected status and onError close it here.
        loadingDialog.show();
        String url = "https://api.shop.example/json/paySocialCircle.htm";
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String data) {
                LogUtil.e("支付result", data);
                JoinXiaozuToPayInfo joinXiaozuInfo = JsonUtil.parseJsonToBean(data, JoinXiaozuToPayInfo.class);
                if (joinXiaozuInfo == null) {
                    LogUtil.e("订单支付", "JSON解析失败");
                    loadingDialog.dismiss();

                } else {
                    // The reply is accepted only when status is "1" and body has at least one
                    // element. Otherwise the server's msg is shown as a toast, and only
                    // body.get(0) is ever used.
                    if (!"1".equals(joinXiaozuInfo.status) || joinXiaozuInfo.body == null || joinXiaozuInfo.body.isEmpty()) {
                        ToastUtil.show(App.getContext(), joinXiaozuInfo.msg);
                        loadingDialog.dismiss();
                        return;
                    }
                    setVideoPayInfo(joinXiaozuInfo.body.get(0));
                }
            }

            @Override
            public void onError(Exception ex, String data) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 去支付
     */
    private void setVideoPayInfo(JoinXiaozuToPayInfo.BodyBean body) {
        // WeChat needs a non-empty prepay_id to start. The Alipay branch copies the reply's fields
        // into a Body and sets className "pay".
        if (payType == 0) {
            if (!TextUtils.isEmpty(body.prepay_id)) {
                wxPayInfo(body);
            } else {
                loadingDialog.dismiss();
                ToastUtil.show(App.getContext(), "没有支付ID");
            }
        } else {
            Body data = new Body();
            // Each setter returns the Body, which is what allows the chain.
            data.setInfo(body.info).setIt_b_pay(body.it_b_pay).setOrder_no(body.order_no)
                    .setGoodsName(body.title).setPrice(body.price).setClassName("pay").setNotify_url(body.notifyUrl);
            aliPayInfo(data);

        }

    }

    /**
     * 微信支付
     */
    private void wxPayInfo(JoinXiaozuToPayInfo.BodyBean body) {
        // UMShareAPI checks whether WeChat is installed before any payment call, so a missing app
        // ends with a toast and a closed dialog.
        boolean isWXInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
        if (!isWXInstall) {
            loadingDialog.dismiss();
            ToastUtil.show(App.getContext(), "请先安装微信");
        } else {
            // init receives this activity before callpay; the outcome comes back as a FirstEvent
            // on EventBus, not through a return value.
            WechatPayBusiness.getInstance().init(this);
            WechatPayBusiness.getInstance().callpay(body.prepay_id, body.nStr, body.timeStamp, body.sgStr);
        }
    }

    /**
     * 支付宝支付
     */
    private void aliPayInfo(Body body) {
        // The page name passed to init and the callback set afterwards are the only links between
        // AliPayBusiness and this screen.
        AliPayBusiness.getInstance().init(this, "groupGoodsPayActivity");
        AliPayBusiness.getInstance().callpay(body);
        AliPayBusiness.getInstance().setCallBack(this);
    }

    @Override
    public String getPayResult(String resultStatus) {
        // Only resultStatus "9000" leads to paySuccess; any other status is only logged, and the
        // user stays on this screen. The returned null is not used here.
        loadingDialog.dismiss();
        if (("9000").equals(resultStatus)) {
            paySuccess();
        } else {
            LogUtil.e(TAG + " 商品支付 支付宝", "支付失败");
        }

        return null;
    }

    // 在事件处理方法中loadingDialog.dismiss();
    public void onEventMainThread(FirstEvent firstEvent) {
        // Success is recognised only when the event message equals "支付成功"; any other message,
        // including an empty one, is logged as a failure.
        loadingDialog.dismiss();
        if (!TextUtils.isEmpty(firstEvent.getMsg()) && "支付成功".equals(firstEvent.getMsg())) {
            paySuccess();
        } else {
            LogUtil.e(TAG + "商品支付 微信支付", "失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further FirstEvent delivery to this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    //支付成功，以及展示界面
    private void paySuccess() {
        // Other EventBus subscribers are told about the joined group with EventJoinXiaoZu("1")
        // before the screen changes.
        EventBus.getDefault().post(new EventJoinXiaoZu("1"));

        Intent intent = new Intent(JoinXiaozuPayActivity.this, CreateTeamSuccessActivity.class);
        // After the success screen starts, finish removes the payment page so Back does not return
        // to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", "小组购买支付");
        intent.putExtra("msg", "购买成功，马上进组领取\n你的健康营养活动吧～");
        startActivity(intent);
        finish();
    }



}
