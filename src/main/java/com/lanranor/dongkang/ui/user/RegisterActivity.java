/*
 * Registers a new account by mobile number, SMS code and password. The code button checks the
 * number with the server and starts the countdown only on status "1". An SMS arriving through
 * EventBus fills the code field. The register button checks all three fields and posts them; on
 * success it stores uid and userName in preferences and opens PerfectActivity with the uid.
 * Leaving by back opens LoginActivity.
 */
package com.lanranor.dongkang.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.SmsEvent;
import com.lanranor.dongkang.info.login.LoginBody;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.CountDownButtonHelper;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ProvingUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * 注册：手机号、短信验证码、密码。成功后保存 uid，去完善信息（PerfectActivity）。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, mGetCode, mRegister, tv_protocol;
    private ImageView mFanhui;
    private EditText mNum, mIupCode, mOnePassword;
    /**
     * Read from the field again before each request; the success path stores this value as
     * "userName".
     */
    private String phoneNum;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
        // Lets SMS events reach onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mNum = (EditText) findViewById(R.id.et_number);
        mIupCode = (EditText) findViewById(R.id.et_identifying_code);
        mGetCode = (TextView) findViewById(R.id.tv_get_identifying_code);
        mRegister = (TextView) findViewById(R.id.tv_register);
        mOnePassword = (EditText) findViewById(R.id.et_one_password);
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        title = (TextView) findViewById(R.id.tv_Overall_title);
        title.setText("注册");
        mGetCode.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mFanhui.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_identifying_code:
                getVerificationCode();
                break;
            case R.id.tv_register:
                toRegister();
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
            case R.id.im_fanhui:
                // Routes the title-bar back icon through onBackPressed, so it and the system back
                // key both go to login.
                onBackPressed();
                break;
        }
    }

    /**
     * 短信到达时填入其中的验证码
     */
    public void onEventMainThread(SmsEvent event) {
        // EventBus calls this method on the main thread by its name, so the text field may be set
        // here. Concatenating with "" turns a null body into "null", which has no digits, so
        // nothing is filled. find takes the first run of four to six digits: "code 123456, valid 5
        // min" yields "123456", and a run of eight digits yields its first six.
        Matcher matcher = Pattern.compile("\\d{4,6}").matcher("" + event.getSmsBody());
        if (matcher.find()) {
            mIupCode.setText(matcher.group());
        }
    }

    private void getVerificationCode() {
        OtherUtils.hideKeyboard(this);
        phoneNum = mNum.getText().toString().trim();
        if (!ProvingUtil.isMobileNO(phoneNum)) {
            showDialog("请输入正确手机号");
            return;
        }
        // Built before the request so the callback can start it. A refused number or a network
        // error leaves the countdown unstarted.
        final CountDownButtonHelper helper = new CountDownButtonHelper(mGetCode, "倒计时", 180, 1, true);
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userName", phoneNum);
        HttpUtil.post(this, "https://api.healthapp.example/json/isTelephoneExistV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("验证码result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // An unparsable reply only closes the loading dialog, with no message.
                if (info == null) {
                    return;
                }
                if ("1".equals(info.status)) {
                    ToastUtil.showToast(RegisterActivity.this, info.msg);
                    helper.start();
                } else {
                    showDialog(info.msg);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                ToastUtil.showToast(RegisterActivity.this, msg);
            }
        });
    }

    private void toRegister() {
        phoneNum = mNum.getText().toString().trim();
        if (!ProvingUtil.isMobileNO(phoneNum)) {
            showDialog("请输入正确手机号");
            return;
        }
        String code = mIupCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            // Unlike the number check, a missing code is reported by a toast, not the dialog.
            ToastUtil.showL(this, "请输入验证码");
            return;
        }
        final String password = mOnePassword.getText().toString();
        // The first character must be a letter or digit and the rest letters, digits or
        // underscores, 6 to 19 characters in all. "a12345" passes; "_a1234" and "abc12" fail.
        if (!Pattern.compile("^[a-zA-Z0-9]\\w{5,18}$").matcher(password).matches()) {
            ToastUtil.showL(this, "密码格式不对");
            return;
        }
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userName", phoneNum);
        map.put("password", password);
        map.put("code", code);
        HttpUtil.post(this, "https://api.healthapp.example/json/register.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("注册result", result);
                LoginBody info = JsonUtil.parseJsonToBean(result, LoginBody.class);
                if (info == null) {
                    ToastUtil.showToast(RegisterActivity.this, "注册失败");
                } else if ("1".equals(info.status) && info.body != null && !info.body.isEmpty()) {
                    ToastUtil.showToast(RegisterActivity.this, info.msg);
                    long uid = info.body.get(0).uid;
                    // Kept in preferences for later screens; ForgetPasswordActivity prefills its
                    // number field from "userName".
                    PrefUtil.putLong("uid", uid, App.getContext());
                    PrefUtil.putString("userName", phoneNum, App.getContext());
                    Intent intent = new Intent(RegisterActivity.this, PerfectActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                    // Finished so going back from PerfectActivity does not return to the filled-in
                    // form.
                    finish();
                } else {
                    showDialog(info.msg);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                ToastUtil.showToast(RegisterActivity.this, msg);
            }
        });
    }

    /**
     * super is not called. Back always starts LoginActivity and finishes this screen, whichever
     * screen opened registration.
     */
    @Override
    public void onBackPressed() {
        OtherUtils.hideKeyboard(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        AnimUtil.back(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate; without it the bus would keep delivering SMS events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The same one-button message dialog as the password reset screen: cancel hidden, OK
     * dismisses.
     */
    private void showDialog(String str) {
        final MyDialog dialog = new MyDialog(this, str);
        dialog.show();
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
