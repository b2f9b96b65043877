/*
 * Runs the screen for applying to try a product. It loads the tryout's goods and any saved address
 * from the server, and the user finishes a test screen and picks an address in child activities
 * that report back through onActivityResult. Those results set isTested, uuid, isHaveAddress and
 * addressId, and applyTryout checks them before requesting payment details and passing the prepay
 * id to WechatPayBusiness. The payment outcome arrives later as a FirstEvent on EventBus, which is
 * registered in initView and unregistered in onDestroy. Each FirstEvent closes the screen.
 */
package com.lanranor.dongkang.ui.tryout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.TryoutAppInfo;
import com.lanranor.dongkang.info.WeixinPayFendaInfo;
import com.lanranor.dongkang.ui.shopping.AddressManageActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes itself to setOnClickListener and overrides onClick with a super call, so BaseActivity
 * must implement View.OnClickListener; every click on this screen is routed through onClick below.
 */
public class ApplyTryoutActivity extends BaseActivity {

    private ImageView im_fanhui;
    private TextView title;
    /**
     * Gates submission. It is true when the loaded address has any non-empty field or the address
     * picker returned RESULT_OK, and false after a cancelled or empty picker result.
     */
    private boolean isHaveAddress;

    /**
     * Read from preferences in getInfo, defaulting to 0 when nothing is stored, and reused in the
     * payment request.
     */
    private Long uid;
    private String tid;
    private String gid;
    /**
     * Set only from the test activity's result. toWeinxinPay refuses to send without it and sends
     * it as "awr".
     */
    private String uuid;
    private ImageView goods_img;
    private TextView tv_goods_name;
    private LinearLayout ll_tryout_test;
    private LoadingDialog loadingDialog;
    private TryoutAppInfo tryoutAppInfo;
    private LinearLayout ll_question;
    private EditText et_suggest;
    private TextView tv_username;
    private TextView tv_phone_num;
    private TextView tv_update_address;
    private TextView tv_address;
    private TextView tv_id_card;
    private Button btn_apply_ok;
    private TextView tv_try_price;
    private RelativeLayout rl_update_address;
    private RelativeLayout rl_add_address;
    /**
     * Address from the info response. Its id is handed to the address picker; a picker result does
     * not update this field.
     */
    private TryoutAppInfo.AddressBean addressInfo;
    private String username;
    private String phone_num;
    private String address;
    private String IDCard;
    /**
     * Address id sent with the payment request. It is set by setTryoutInfo or replaced by the
     * picker result.
     */
    private String addressId;
    private TextView tv_test_status;
    /**
     * Becomes true only when the test activity returns RESULT_OK. After that, tryoutTest does
     * nothing and leaving the screen asks for confirmation.
     */
    private boolean isTested;
    private LinearLayout ll_tryout;
    private ImageView iv_forwaord;
    private ScrollView id_sv_tryout;
    private LinearLayout id_ll_root;

    /**
     * Request codes that onActivityResult uses to tell the address picker and the test screen
     * apart.
     */
    private static final int ADDRESS = 0;
    private static final int TRYOUTTEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tryout);
        // Views must be bound and EventBus registered before initData starts the request, because
        // its callbacks write into these views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Paired with the unregister in onDestroy; onEventMainThread receives the FirstEvent
        // posts.
        EventBus.getDefault().register(this);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.title);
        title.setText("申请试用");
        goods_img = (ImageView) findViewById(R.id.goods_img);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        ll_tryout_test = (LinearLayout) findViewById(R.id.ll_tryout_test);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        et_suggest = (EditText) findViewById(R.id.et_suggest);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_update_address = (TextView) findViewById(R.id.tv_update_address);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_id_card = (TextView) findViewById(R.id.tv_id_card);
        btn_apply_ok = (Button) findViewById(R.id.btn_apply_ok);
        tv_try_price = (TextView) findViewById(R.id.tv_try_price);
        rl_update_address = (RelativeLayout) findViewById(R.id.rl_update_address);
        rl_add_address = (RelativeLayout) findViewById(R.id.rl_add_address);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        ll_tryout = (LinearLayout) findViewById(R.id.ll_tryout);
        iv_forwaord = (ImageView) findViewById(R.id.iv_forwaord);
        id_sv_tryout = (ScrollView) findViewById(R.id.id_sv_tryout);
        id_ll_root = (LinearLayout) findViewById(R.id.id_ll_root);
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Either id stays null if its extra is absent. Only tid is used in the info request;
            // both are used when paying.
            tid = intent.getStringExtra("tid");
            gid = intent.getStringExtra("gid");
        }
        // Shown before the request; getInfo's callbacks dismiss it.
        loadingDialog.show();
        // The request is asynchronous, so the screen is shown empty until onSuccess fills it.
        getInfo();
    }

    private void getInfo() {
        uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tid", tid);
        map.put("uid", uid);
        LogUtil.e("申请试用url", "https://api.tryout-shop.example/json/tryout_sq_info.htm");
        HttpUtil.post(this, "https://api.tryout-shop.example/json/tryout_sq_info.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("申请试用 info", result);
                // A null result means parsing failed. That case is only logged, so the user sees
                // the dialog close with no message.
                tryoutAppInfo = JsonUtil.parseJsonToBean(result, TryoutAppInfo.class);
                if (tryoutAppInfo == null) {
                    LogUtil.e("JSON解析失败", "申请试用");
                } else {
                    // Only status "1" fills the page and makes ll_tryout visible, so on any other
                    // status the form stays hidden and the server's msg is toasted.
                    if (tryoutAppInfo.status.equals("1")) {
                        setTryoutInfo(tryoutAppInfo);
                        ll_tryout.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(ApplyTryoutActivity.this, tryoutAppInfo.msg + "");
                    }
                }
                // Dismissed on every success path, including a parse failure or a non-"1" status.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String content) {
                LogUtil.e("申请试用 error", ex + "");
                ToastUtil.show(ApplyTryoutActivity.this, content);
                loadingDialog.dismiss();
            }
        });
    }

    //设置页面申请试用详情详情内容
    private void setTryoutInfo(TryoutAppInfo tryoutAppInfo) {
        // With no body, nothing is filled and the address state keeps its defaults (isHaveAddress
        // false).
        if (tryoutAppInfo.body == null || tryoutAppInfo.body.size() <= 0) return;
        // Only the first body element is used; toWeinxinPay later reads try_price from this same
        // element.
        TryoutAppInfo.BodyBean bodyBean = tryoutAppInfo.body.get(0);
        ImageUtil.show(goods_img, bodyBean.goods_main_img);//加载商品图
        tv_goods_name.setText(bodyBean.goods_name);
        tv_try_price.setText(bodyBean.try_price + "");
        //设置地址
        if (bodyBean.address == null) return;
        addressInfo = bodyBean.address;
        LogUtil.e("addressInfo ==", addressInfo + "");
        if (addressInfo == null) return;
        addressId = addressInfo.addressId + "";
        // A single non-empty field is enough to count as a saved address. For example, a record
        // with only a mobile number still shows the edit block and allows submission.
        if (!TextUtils.isEmpty(addressInfo.name) || !TextUtils.isEmpty(addressInfo.mobile) ||
                !TextUtils.isEmpty(addressInfo.IDCard) || !TextUtils.isEmpty(addressInfo.areaName)) {
            tv_update_address.setVisibility(View.VISIBLE);
            rl_update_address.setVisibility(View.VISIBLE);
            rl_add_address.setVisibility(View.GONE);
            isHaveAddress = true;
            // The address line is areaName, a space, then area_info. The phone and ID numbers are
            // masked before display.
            setAddressInfo(addressInfo.name + "", getPhoneNum(addressInfo.mobile) + "",
                    addressInfo.areaName + " " + addressInfo.area_info,
                    getIDCard(addressInfo.IDCard) + "");
        } else {
            isHaveAddress = false;
            rl_update_address.setVisibility(View.GONE);
            rl_add_address.setVisibility(View.VISIBLE);
            tv_update_address.setVisibility(View.GONE);
        }
    }

    /**
     * Only writes the four text views; callers are responsible for masking.
     */
    private void setAddressInfo(String username, String phoneNum, String address, String IDcard) {
        tv_username.setText(username);
        tv_address.setText(address);
        tv_phone_num.setText(phoneNum);
        tv_id_card.setText(IDcard);
    }

    //隐藏身份证号码
    private String getIDCard(String IDcard) {
        // Stays null for null or empty input, which callers then turn into text with + "".
        String strIDCard = null;
        if (!TextUtils.isEmpty(IDcard)) {
            strIDCard = "";
            // Counts the characters between the first 3 and the last 4. For an 18-character ID,
            // this gives 11 asterisks.
            int length = IDcard.substring(3, IDcard.length() - 4).length();
            String astric = "";
            for (int i = 0; i < length; i++) {
                astric += "*";
            }
            // Keeps the first 3 and last 4 characters visible. For example, "ABC1234567890WXYZ9"
            // becomes "ABC" + 11 asterisks + "XYZ9".
            strIDCard = IDcard.substring(0, 3) + astric + IDcard.substring(IDcard.length() - 4, IDcard.length());
        }
        return strIDCard;
    }

    //隐藏手机号码
    private String getPhoneNum(String phoneNum) {
        String strPhoneNum = null;
        if (!TextUtils.isEmpty(phoneNum)) {
            // Always inserts exactly four asterisks. For example, "12345678901" becomes
            // "123****8901"; a longer number also loses its middle digits to those four stars.
            strPhoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
        }
        return strPhoneNum;
    }

    private void initListener() {
        ll_tryout_test.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        tv_update_address.setOnClickListener(this);
        rl_update_address.setOnClickListener(this);
        btn_apply_ok.setOnClickListener(this);
        ll_question.setOnClickListener(this);
        rl_add_address.setOnClickListener(this);

        //判断软键盘打开
        final View id_root_view = findViewById(R.id.id_ll_root);
        // Fires on every layout pass, comparing the window's root height with this layout's
        // height. A gap over 200dp is treated as the soft keyboard being open.
        id_root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootViewHeight = id_root_view.getRootView().getHeight();
                int keyboardViewHeight = id_root_view.getHeight();
                int heightDiff = rootViewHeight - keyboardViewHeight;
                LogUtil.e("initListener", heightDiff + "");
                if (heightDiff > DensityUtil.dp2px(ApplyTryoutActivity.this, 200)) {
                    LogUtil.e("initListener", "键盘打开了");
                    // Scrolls to y = 160dp each time a layout pass sees the keyboard open, so the
                    // scroll repeats while the keyboard stays up.
                    id_sv_tryout.smoothScrollTo(0, DensityUtil.dp2px(ApplyTryoutActivity.this, 160));
                } else {
                    LogUtil.e("initListener", "键盘关闭了");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle its own view ids before this switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_tryout_test:
                tryoutTest();
                break;
            case R.id.im_fanhui:
                String strSuggest = et_suggest.getText().toString().trim();
                // Same rule as onBackPressed: ask for confirmation once the test is done or a plan
                // has been typed, otherwise close at once.
                if (isTested || !TextUtils.isEmpty(strSuggest)) {
                    showDialog();
                } else {
                    finish();
                }
                break;
            case R.id.btn_apply_ok:
                applyTryout();
                break;
            case R.id.ll_question:
                showRemindDialog();
                break;
            case R.id.tv_update_address:
            case R.id.rl_update_address:
            // The address edit link, the address block and the add-address block all open the same
            // picker.
            case R.id.rl_add_address:
                addOrUpdateAddress();
                break;
        }
    }

    private void showRemindDialog() {
        final MyDialog dialog = new MyDialog(this,
                "目的:帮助我们更准确的筛选试用用户，并且有助于用户提高申请成功几率。\n" +
                        "内容：比如，可以简单介绍自己的性别，年龄，职业，是否有用过本商品经验？在使用申请报告时遇到了哪些问题？以上意见仅供参考。\n" +
                        "温馨提示：更多更好更完善的内容，会提高成功的几率。");
        dialog.tv_title.setText("试用计划填写说明");
        dialog.setLeft();
        dialog.show();
        // Hidden after show(), leaving only the OK button, which just closes the dialog.
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    //申请试用
    private void applyTryout() {
        String strSuggest = et_suggest.getText().toString().trim();
        // The checks run in this order (test, then plan, then address), so the toast names the
        // first missing piece only.
        if (!isTested) {
            ToastUtil.show(this, "你还未完成试用测试!");
            return;
        }
        if (TextUtils.isEmpty(strSuggest)) {
            ToastUtil.show(this, "试用计划不能为空!");
            return;
        }
        if (!isHaveAddress) {
            ToastUtil.show(this, "收货地址不能为空!");
            return;
        }
        // toWeinxinPay dismisses this on its early return and when the response or error arrives.
        loadingDialog.show();
        //调取微信支付
        toWeinxinPay();
    }

    /**
     * The picker result comes back through onActivityResult with request code ADDRESS.
     */
    private void addOrUpdateAddress() {
        Intent intent = new Intent(this, AddressManageActivity.class);
        intent.putExtra("CLASSNAME", "OrderConfirmActivity2");
        // The AddressID extra is added only when an address was loaded, so a user with none opens
        // the picker without a preselected id.
        if (addressInfo != null && !TextUtils.isEmpty(addressInfo.addressId + ""))
            intent.putExtra("AddressID", addressInfo.addressId + "");
        startActivityForResult(intent, ADDRESS);
    }

    private void tryoutTest() {
        // Once the test has succeeded, a second tap does nothing.
        if (isTested) return;
        Intent intent = new Intent(this, ApplyTestActivity2.class);
        intent.putExtra("tid", "" + tid);
        startActivityForResult(intent, TRYOUTTEST);
    }

    //调微信支付
    private void toWeinxinPay() {
        LogUtil.e("申请使用调微信支付 url==", "https://api.tryout-shop.example/json/payWeixin_Tryout.htm");
        Map<String, Object> maps = new HashMap<>();
        // Checks addressId and uuid as well as the plan text. If any check fails, the loading
        // dialog closes with no toast, so the user gets no message.
        if (TextUtils.isEmpty(addressId) ||
                TextUtils.isEmpty(et_suggest.getText().toString().trim()) ||
                TextUtils.isEmpty(tid + "") || TextUtils.isEmpty(gid + "") ||
                TextUtils.isEmpty(uuid)) {
            loadingDialog.dismiss();
            return;
        }
        maps.put("addressId", addressId + "");
        maps.put("context", et_suggest.getText().toString().trim());
        maps.put("tid", tid + "");
        maps.put("gid", gid + "");
        maps.put("uid", uid + "");
        // The price comes from the info loaded at startup, not from the price text view.
        maps.put("try_price", tryoutAppInfo.body.get(0).try_price + "");
        maps.put("payType", "1");
        maps.put("awr", uuid + "");

        HttpUtil.post(this, "https://api.tryout-shop.example/json/payWeixin_Tryout.htm", maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("申请试用 返回的支付信息", result);
                WeixinPayFendaInfo info = JsonUtil.parseJsonToBean(result, WeixinPayFendaInfo.class);
                if (info == null) {
                    LogUtil.e("Json解析失败");
                } else {
                    // A null status is treated as failure. On success, the payment request is
                    // started here, but its result only comes back later as a FirstEvent.
                    if (info.status != null && info.status.equals("1")) {
                        if (info.body != null) {
                            toPayMoney(info);
                        }
                    } else {
                        ToastUtil.show(ApplyTryoutActivity.this, info.msg + "");
                    }
                }
                // Runs after toPayMoney returns, so the dialog closes once the payment call has
                // been handed off.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String content) {
                LogUtil.e("申请试用 返回的支付信息 error", ex+"");
                ToastUtil.show(ApplyTryoutActivity.this, content);
                loadingDialog.dismiss();
            }
        });
    }

    private void toPayMoney(WeixinPayFendaInfo info) {
        // Initialised with this activity before every payment, then paid with the first body
        // element's prepay_id.
        WechatPayBusiness.getInstance().init(this);
        WechatPayBusiness.getInstance().callpay(info.body.get(0).prepay_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In this branch, any non-OK result or null data resets the screen to the no-address
        // state, even if an address had been loaded from the server.
        if (requestCode == ADDRESS) {
            //判断地址是否填写
            if (resultCode == RESULT_OK && data != null) {
                isHaveAddress = true;
                rl_update_address.setVisibility(View.VISIBLE);
                rl_add_address.setVisibility(View.GONE);
                tv_update_address.setVisibility(View.VISIBLE);
                // The + "" on each extra turns a missing extra into the text "null" instead of a
                // null reference.
                String trueName = data.getStringExtra("trueName") + "";
                String areaName = data.getStringExtra("areaName") + "";
                String address = data.getStringExtra("addressInfo") + "";
                String phoneNum = data.getStringExtra("userTel") + "";
                String IDcard = data.getStringExtra("userZip") + "";
                String status = data.getStringExtra("status") + "";
                String addressID = data.getStringExtra("addressId") + "";
                String idCard = data.getStringExtra("IDcard") + "";
                // Built the same way as in setTryoutInfo: area name, a space, then the detailed
                // address.
                String address_username = areaName + " " + address;
                // Replaces the id sent with the payment, so the picked address overrides the one
                // loaded at startup.
                addressId = addressID + "";
                LogUtil.e("地址ID==", addressId);
                setAddressInfo(trueName, getPhoneNum(phoneNum) + "", address_username, getIDCard(idCard) + "");
            } else {
                //未填地址
                isHaveAddress = false;
                rl_update_address.setVisibility(View.GONE);
                rl_add_address.setVisibility(View.VISIBLE);
                tv_update_address.setVisibility(View.GONE);
            }
        } else if (requestCode == TRYOUTTEST) {
            // Only a RESULT_OK with data marks the test as done. The uuid is kept for payment, the
            // forward arrow is hidden, and the status text is set to the completed state in green.
            if (resultCode == RESULT_OK && data != null) {
                uuid = data.getStringExtra("uuid");
                iv_forwaord.setVisibility(View.INVISIBLE);
                isTested = true;
                tv_test_status.setText("已完成");
                tv_test_status.setTextColor(Color.parseColor("#85c942"));
            }
        }
    }

    /**
     * Runs on the main thread for each posted FirstEvent, and every path finishes the activity.
     * Only the exact payment-success message also returns RESULT_OK with isPayed set to true and
     * clears MainActivity.pay_status.
     */
    public void onEventMainThread(FirstEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            if ("支付成功".equals(event.getMsg())) {
                Intent mIntent = new Intent();
                mIntent.putExtra("isPayed", true);
                setResult(RESULT_OK, mIntent);
                finish();
                // finish() does not stop the method, so pay_status is still cleared.
                MainActivity.pay_status = "";
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this unregister, EventBus would keep a reference to the finished activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        String strSuggest = et_suggest.getText().toString().trim();
        // Same rule as the back arrow in onClick.
        if (isTested || !TextUtils.isEmpty(strSuggest)) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDialog() {
        // OK closes the screen and drops the test result and any typed plan; Cancel only closes
        // the dialog.
        final MyDialog dialog = new MyDialog(this, "你是否要放弃试用?");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
