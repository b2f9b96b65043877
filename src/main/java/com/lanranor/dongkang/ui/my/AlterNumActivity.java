/*
 * Binds a phone number to the logged-in account in two steps. First, the get-code button checks
 * the number and posts it to isTelephoneExist.htm; any status other than "0" starts a 60-second
 * countdown on the button. Second, the bind button validates the code and password, posts them
 * with the phone and stored uid to bingTelNo.htm, and opens MainActivity on status "1". A
 * TextWatcher on the number field rejects an unrecognised three-digit prefix while the user types.
 * findById must run before variousClick, because the listeners use the views it assigns.
 */
package com.lanranor.dongkang.ui.my;

import android.app.Activity;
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
import com.lanranor.dongkang.info.CheckNum;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.CountDownButtonHelper;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ProvingUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class AlterNumActivity extends BaseActivity {

    EditText ed_num, et_code,et_password;
    TextView iv_get_code, tv_bound;
    /**
     * Activity reference for toasts and requests inside anonymous listeners, where this would mean
     * the listener.
     */
    Activity context = this;
    ImageView iv_rback;
    String phoneNum;
    /**
     * Last parsed response of the existence check; it is read only inside that request's callback.
     */
    private CheckNum into;//回复的验证信息
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks only when the text is exactly three characters, so the prefix is tested once
            // while typing; pasting a full number jumps past length 3 and skips this check.
            if (s.toString().length() == 3) {
                if (!ProvingUtil.isMobileHead(s.toString().substring(0, 3))) {
                    showDialog("请输入正确手机号!");
                    // Clearing the field fires afterTextChanged again with length 0, which the
                    // length test ignores, so there is no loop.
                    ed_num.setText("");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_num);
        findById();
        variousClick();
    }

    private void variousClick() {
        iv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.hideKeyboard(AlterNumActivity.this);
                // A new helper is built on each click, before validation; it is started only after
                // a non-"0" response, so an invalid number or a server rejection starts no
                // countdown.
                final CountDownButtonHelper helper = new CountDownButtonHelper(iv_get_code, "倒计时", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                    }
                });
                phoneNum = ed_num.getText().toString();
                // isMobileNO is the full check here; the watcher only screened the first three
                // digits.
                if (!ProvingUtil.isMobileNO(phoneNum)) {
                    ToastUtil.showToast(context, "请输入正确手机号");
                } else {
                    String url = "https://api.app.example/json/isTelephoneExist.htm?userName=" + phoneNum;
                    HttpUtil.post(context, url, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e("验证码result", result);
                            into = JsonUtil.parseJsonToBean(result, CheckNum.class);
                            // A null parse result is ignored without any message or countdown.
                            if (into != null) {
                                // Both branches show the server message; only a non-"0" status
                                // starts the countdown.
                                if (into.status.equals("0")) {
                                    ToastUtil.showToast(context, into.msg);
                                } else {
                                    ToastUtil.showToast(context, into.msg);
                                    helper.start();
                                    try {
                                        // Integer.parseInt fails on anything that is not a plain
                                        // digit string within int range. The failure is only logged,
                                        // so the code request still counts as sent.
                                        PrefUtil.putInt("unReadNum",Integer.parseInt(phoneNum),AlterNumActivity.this);
                                    }catch (Exception e){
                                        LogUtil.e("手机字符串转换",e.getMessage());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e, String msg) {
                            ToastUtil.show(context, msg);
                        }
                    });
                }
            }
        });
        tv_bound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = ed_num.getText().toString();
                // A uid of 0 means no stored login; the click then does nothing and shows no
                // message.
                long uid = PrefUtil.getLong("uid", 0, context);
                if (uid != 0) {
                    if (!TextUtils.isEmpty(phoneNum)) {
                        String code = et_code.getText().toString();
                        if (!TextUtils.isEmpty(code)) {
                            String pwd = et_password.getText().toString();
                            // A password of 5 characters or fewer gets the same message as one
                            // that fails the pattern.
                            if (!TextUtils.isEmpty(pwd) && pwd.length() > 5) {
                                // The first character must be a letter or digit, followed by 5 to
                                // 18 word characters (letters, digits, underscore), for 6 to 19 in
                                // total; for example, "abc_12" matches and "_abc12" does not.
                                String regex = "^[a-zA-Z0-9]\\w{5,18}$";
                                Pattern pattern = Pattern.compile(regex);
                                if (pattern.matcher(pwd).matches()) {
                                    // The uid goes into the map as a long; the code and password
                                    // travel in the POST body rather than the URL.
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("password", pwd);
                                    map.put("phone", phoneNum);
                                    map.put("code", code);
                                    map.put("uid", uid);
                                 HttpUtil.post(context, "https://api.app.example/json/bingTelNo.htm", map, new HttpUtil.OnResultListener() {
                                         @Override
                                         public void onSuccess(String result) {
                                             SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                                             // A null parse result gives no feedback and leaves
                                             // the screen open.
                                             if (info != null) {
                                                 // On status "1" MainActivity is started but this
                                                 // activity is not finished, so it stays on the back
                                                 // stack beneath it.
                                                 if (info.status.equals("1")){
                                                     startActivity(new Intent(AlterNumActivity.this,MainActivity.class));
                                                 }else {
                                                     ToastUtil.showL(context, info.msg);
                                                 }
                                             }
                                         }

                                         @Override
                                         public void onError(Exception e, String msg) {
                                             ToastUtil.show(context, msg);
                                         }
                                     }
                                    );
                                } else {
                                    ToastUtil.showL(context, "密码格式不对");
                                }
                            } else {
                                ToastUtil.showL(context, "密码格式不对");
                            }
                        } else {
                            ToastUtil.showL(context, "请输入验证码");
                        }
                    } else {
                        ToastUtil.showL(context, "请输入手机号");
                    }
                }
            }
        });
        iv_rback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow and the back key both run finish and then AnimUtil.back.
                finish();
                AnimUtil.back(context);
            }
        });
    }

    private void findById() {
        ed_num = (EditText) findViewById(R.id.ed_num);
        et_code = (EditText) findViewById(R.id.et_code);
        iv_get_code = (TextView) findViewById(R.id.iv_get_code);
        tv_bound = (TextView) findViewById(R.id.tv_bound);
        iv_rback = (ImageView) findViewById(R.id.im_fanhui);
        et_password = (EditText) findViewById(R.id.et_password);
        ed_num.addTextChangedListener(watcher);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("绑定");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AnimUtil.back(context);
    }

    private void showDialog(String str) {
        // The buttons are configured after show(): cancel is hidden, and OK only dismisses, so the
        // dialog is purely a notice.
        final MyDialog dialog = new MyDialog(AlterNumActivity.this, str);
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
