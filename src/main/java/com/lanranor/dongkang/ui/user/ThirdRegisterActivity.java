/*
 * Binds a phone number and password to the user id stored in preferences, using an SMS code, and
 * then opens MainActivity. onCreate builds the views, reads the uid and sets a per-uid "isThird"
 * flag, reads the className extra, and then wires the listeners. The code button checks the number
 * locally and posts it to the phone-check endpoint; the countdown on the button starts only when
 * the server answers status "1". The confirm button checks the number, code and password in turn
 * and posts them with the uid to the bind endpoint.
 */
package com.lanranor.dongkang.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdRegisterActivity extends BaseActivity implements View.OnClickListener{
    private TextView title,mGetCode,mRegister;
    private ImageView mFanhui;
    private EditText mNum,mIupCode, mOnePassword;
    private String className;
    private long uid;
    /**
     * phoneNum is rewritten from the field by each request. yzm keeps the body of the last
     * successful code response as a string.
     */
    private String  phoneNum,yzm="";
    private boolean isSuccess;
    /**
     * Shown before the code request and dismissed in both its success and error callbacks, so it
     * never stays up after a reply.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        // Read before any request; the default 0 makes toBindPhone return without any message.
        uid = PrefUtil.getLong("uid", 0, this);
        mNum = ((EditText) findViewById(R.id.et_number));
        mIupCode = ((EditText) findViewById(R.id.et_identifying_code));
        mGetCode = ((TextView) findViewById(R.id.tv_get_identifying_code));
        mRegister = ((TextView) findViewById(R.id.tv_register));
        mOnePassword = ((EditText) findViewById(R.id.et_one_password));
        mFanhui = ((ImageView) findViewById(R.id.im_fanhui));
        title= (TextView) findViewById(R.id.tv_Overall_title);
        title.setText("手机号验证");

        // The key joins the prefix with the uid, so uid 42 gives "isThird42" and each account
        // keeps its own flag; it is set each time this screen is created.
        PrefUtil.putBoolean("isThird" + uid, true, this);
    }
    private void initData() {
        Intent intent=getIntent();
        className=intent.getStringExtra("className");
    }

    private void initListener() {
        mNum.addTextChangedListener(watcher);
        mGetCode.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mFanhui.setOnClickListener(this);
    }

    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // The check runs only when the length is exactly 3, so typing fires it once, at the
            // third digit, while pasting a longer number skips it; setText("") calls this again
            // with length 0, which does not match, so it does not loop.
            if(s.toString().length() ==3 && !ProvingUtil.isMobileHead(s.toString().substring(0, 3))){
                showDialog("请输入正确手机号!", false);
                mNum.setText("");
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_identifying_code:
                getVerificationCode();
                break;
            case R.id.tv_register:
                toBindPhone();

                break;
            case R.id.im_fanhui:
                // The keyboard is hidden while the window is still attached; the back animation
                // helper is called after finish().
                OtherUtils.hideKeyboard(this);
                finish();
                AnimUtil.back(this);
                break;
        }
    }

    /**
     * 点击 确定  执行绑定请求
     */
    private void toBindPhone() {

        // Checks run in the order uid, phone, code, password, and the first failure returns, so
        // the user sees at most one toast.
        phoneNum = mNum.getText().toString();

        if (uid == 0) {
            return;
        }

        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showL(this, "请输入手机号");
            return;
        }

        final String code = mIupCode.getText().toString();

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showL(this, "请输入验证码");
            return;
        }

        String password = mOnePassword.getText().toString();

        // The pattern needs a letter or digit first, followed by 5 to 18 word characters, so 6 to
        // 19 characters in all, with underscores allowed after the first: "a_bcde" passes,
        // "_abcde" and "abc12" fail.
        if(TextUtils.isEmpty(password) || password.length() <= 5 || !Pattern.compile("^[a-zA-Z0-9]\\w{5,18}$").matcher(password).matches()){
            ToastUtil.showL(this, "密码格式不对");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("password", password);
        map.put("phone", phoneNum);
        map.put("code", code);
        map.put("uid", uid);

        // status "1" counts as bound; a response that fails to parse gives a null simpleInfo and
        // shows nothing.
        HttpUtil.post(this, "https://api.app.example/json/bingTelNo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);

                if (null != simpleInfo) {
                    LogUtil.e("info ==", simpleInfo + " info status==" + simpleInfo.status + " info msg==" + simpleInfo.msg);
                    if (null != simpleInfo.status && simpleInfo.status.equals("1")) {
                        // A per-uid success flag like "isThird"; finishing after starting
                        // MainActivity keeps Back from returning to this form.
                        PrefUtil.putBoolean("isThirdSuccess" + uid, true, ThirdRegisterActivity.this);
                        Intent intent = new Intent(ThirdRegisterActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showL(ThirdRegisterActivity.this, simpleInfo.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(ThirdRegisterActivity.this, msg);
            }
        });
    }

    /**
     * 获得验证码
     */
    private void getVerificationCode (){
        OtherUtils.hideKeyboard(ThirdRegisterActivity.this);
        // A new helper is built on every tap but started only after a status "1" reply, so a bad
        // number or a failed request leaves the button unchanged.
        final CountDownButtonHelper helper = new CountDownButtonHelper(mGetCode , "倒计时", 180, 1,true);
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {

            }
        });

        // The trimmed number must pass ProvingUtil.isMobileNO; otherwise a dialog is shown and no
        // request is sent.
        phoneNum = mNum.getText().toString().trim();
        if(!ProvingUtil.isMobileNO(phoneNum)){
            showDialog("请输入正确手机号",false);
        }else{
            loadingDialog.show();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userName", phoneNum);

            // The phone number travels under the "userName" parameter.
            HttpUtil.post(this, "https://api.app.example/json/isTelephoneExistV2.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    loadingDialog.dismiss();
                    LogUtil.e("验证码result", result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        // getString throws JSONException if "body" or "status" is missing.
                        // The error is then logged and a message is shown to the user.
                        String body = obj.getString("body");
                        String status = obj.getString("status");
                        String msg = obj.optString("msg");
                        LogUtil.e("into==", " body==" + body + " status==" + status + " msg===" + msg);
                        // On "1" the server msg is toasted, body is kept in yzm and the countdown
                        // starts; any other status shows msg in a dialog.
                        if (null !=status && status.equals("1")) {
                            ToastUtil.showToast(ThirdRegisterActivity.this, msg);
                            yzm=""+body;
                            helper.start();
                        } else {
                            showDialog(msg,false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e("错误信息",e.getMessage());
                        showDialog("获取验证码失败，请重试", false);
                    }
                }

                @Override
                public void onError(Exception e, String msg) {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(ThirdRegisterActivity.this, msg);

                }
            });
        }
    }
    /**
     * Shows a message dialog with only an OK button, which dismisses it; every caller passes
     * false, so touching outside does not close it.
     */
    private void showDialog(String str, boolean isCancellable) {
        final MyDialog dialog=new MyDialog(ThirdRegisterActivity.this,str);
        dialog.setCanceledOnTouchOutside(isCancellable);
        dialog.show();
        // The cancel button is hidden after show(), leaving OK as the only way to close.
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
