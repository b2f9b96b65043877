/*
 * Resets a forgotten password in two server steps. The code button checks the mobile number with
 * the server and starts the button countdown only when the server answers status "1". The confirm
 * button checks number, code and both password fields, then posts them. On success it clears the
 * stored password and returns the number to the caller as result extra "phoneNum". Validation
 * failures and server refusals show through showDialog, while network errors become toasts.
 */
package com.lanranor.dongkang.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.CountDownButtonHelper;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ProvingUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码：手机号收验证码后设新密码，成功后把手机号交回登录页（"phoneNum"）。
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNum, mIupCode, mOnePassword, mTwoPassword;
    private TextView mGetCode, tv_confirm;
    private ImageView mFanhui;
    /**
     * Read from the field again in each step, so the number returned as the result is the one sent
     * with the reset, not necessarily the one the code was requested for.
     */
    private String phoneNum;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Shown only around the reset request; the code request runs without it.
        loadingDialog = LoadingDialog.getLoading(this);
        mNum = (EditText) findViewById(R.id.et_number);
        mIupCode = (EditText) findViewById(R.id.et_identifying_code);
        mGetCode = (TextView) findViewById(R.id.tv_get_identifying_code);
        mOnePassword = (EditText) findViewById(R.id.et_one_password_forget);
        mTwoPassword = (EditText) findViewById(R.id.et_two_password_forget);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("忘记密码");
        // Prefilled from the "userName" preference, which RegisterActivity stores as the
        // registered phone number; empty when nothing is stored.
        mNum.setText(PrefUtil.getString("userName", "", this));
        mGetCode.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        mFanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_identifying_code:
                getVerificationCode();
                break;
            case R.id.tv_confirm:
                resetPassword();
                break;
            case R.id.im_fanhui:
                finish();
                AnimUtil.back(this);
                break;
        }
    }

    private void getVerificationCode() {
        OtherUtils.hideKeyboard(this);
        phoneNum = mNum.getText().toString().trim();
        if (!ProvingUtil.isMobileNO(phoneNum)) {
            showDialog("请输入正确手机号");
            return;
        }
        // Created before the request and final so the callback can start it. Because it starts
        // only on status "1", a refused number or a network error leaves the button without a
        // countdown.
        final CountDownButtonHelper helper = new CountDownButtonHelper(mGetCode, "倒计时", 180, 1, true);
        Map<String, Object> map = new HashMap<>();
        map.put("userName", phoneNum);
        HttpUtil.post(this, "https://api.healthapp.example/json/isTelephoneExistV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // An unparsable reply matches neither branch and shows nothing.
                if (info != null && "1".equals(info.status)) {
                    ToastUtil.showToast(ForgetPasswordActivity.this, info.msg);
                    helper.start();
                } else if (info != null) {
                    showDialog(info.msg);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.showToast(ForgetPasswordActivity.this, msg);
            }
        });
    }

    private void resetPassword() {
        phoneNum = mNum.getText().toString().trim();
        String code = mIupCode.getText().toString().trim();
        // Not trimmed, unlike the number and code, so leading or trailing spaces count toward the
        // length and must be repeated in the second field.
        String strOne = mOnePassword.getText().toString();
        // Checks run in this order and stop at the first failure, so each press shows one message.
        // A valid number, a code and "abc12" stop at the length check before the two fields are
        // compared.
        if (!ProvingUtil.isMobileNO(phoneNum)) {
            showDialog("请输入正确手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showDialog("请输入验证码");
            return;
        }
        // Six characters minimum; no upper limit or character rule is applied here.
        if (strOne.length() < 6) {
            showDialog("新密码长度不够");
            return;
        }
        if (!strOne.equals(mTwoPassword.getText().toString())) {
            showDialog("两次输入密码不一致");
            return;
        }
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userName", phoneNum);
        map.put("code", code);
        map.put("password", strOne);
        HttpUtil.post(this, "https://api.healthapp.example/json/forgotPassword.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    ToastUtil.showToast(ForgetPasswordActivity.this, info.msg);
                    // The stored password was set before the reset, so it is dropped here.
                    PrefUtil.remove("password", ForgetPasswordActivity.this);
                    Intent data = new Intent();
                    data.putExtra("phoneNum", phoneNum);
                    // Only this path sets a result; a failure or leaving by back gives the caller
                    // the default cancelled result without the number.
                    setResult(RESULT_OK, data);
                    finish();
                } else if (info != null) {
                    showDialog(info.msg);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                // Dismissed here too, so a failed request does not leave the loading dialog over
                // the form.
                loadingDialog.dismiss();
                ToastUtil.showToast(ForgetPasswordActivity.this, msg);
            }
        });
    }

    /**
     * Shows str in a MyDialog with the cancel button hidden, leaving one OK button that only
     * dismisses it.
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
