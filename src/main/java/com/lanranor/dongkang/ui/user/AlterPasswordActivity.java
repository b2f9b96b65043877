/*
 * Changes the logged-in user's password. The submit button checks three fields in order: old
 * password not empty, new password at least 6 characters, confirmation equal to the new one. Only
 * then does it post uid, old and new password to the changePassword endpoint. Each outcome is
 * reported through showDialog. Only a success dialog closes the screen when dismissed, and it also
 * removes the stored "password" preference.
 */
package com.lanranor.dongkang.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class AlterPasswordActivity extends BaseActivity {
    private ImageView mRback;
    /**
     * Set to this in intoView; the network call, dialogs and back animations all use it, so
     * intoView must run before variousClick's handlers can fire.
     */
    public Activity context;
    private EditText mOnePassword, mTwoPassword, et_quondam;
    private TextView tv_confirm;
    /**
     * Text form of the stored uid long; with no stored value it becomes "0".
     */
    private String uid;
    /**
     * Clear buttons for the old, new and confirmation password fields, in that order.
     */
    ImageView im_shan_cu1, im_shan_cu2, im_shan_cu3;

    private String oldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);

        intoView();
        variousClick();

    }


    /**
     * 各种点击事件
     */
    private void variousClick() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strOne = mOnePassword.getText().toString();
                String strTwo = mTwoPassword.getText().toString();
                oldPassword=et_quondam.getText().toString();

                if(TextUtils.isEmpty(et_quondam.getText().toString())){
                    showDialog("请输入原密码", false);
                    return;
                }
                // Checks stop at the first failure, for example "abc12" (5 characters) shows the
                // length message even when the confirmation differs.
                if (strOne.length() < 6) {
                    showDialog("新密码长度不够", false);
                    return;
                } else if (!strOne.equals(strTwo)) {
                    showDialog("两次输入密码不一致", false);
                    return;
                } else {

                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", "" + uid);
                    params.put("oldPassword", oldPassword);
                    params.put("newPassword","" + strOne);
                    params.put("uid", "" + uid);
                    HttpUtil.post(context, "https://api.app.example/json/changePassword.htm", params, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            SimpleInfo Info= JsonUtil.parseJsonToBean(result,SimpleInfo.class);
                            // The server marks success with status "1"; any other status shows the
                            // server's msg and the screen stays open.
                            if(Info.status.equals("1")){
                                // The saved password is removed, presumably so that an outdated
                                // password is not kept in the stored preferences.
                                PrefUtil.remove("password",context);
                                showDialog("修改成功",true);
                            }else {
                                showDialog(Info.msg,false);
                            }

                        }

                        @Override
                        public void onError(Exception e, String errorMessage) {
                            LogUtil.e("mssg",e.getMessage());
                            // A network failure shows only a toast, without a dialog, and the form
                            // keeps what was typed.
                            ToastUtil.showToast(context, errorMessage);
                        }
                    });
                }
            }
        });
        mRback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.back(context);
            }
        });

        im_shan_cu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            et_quondam.setText("");
        }
    });

        im_shan_cu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnePassword.setText("");
            }
        });

        im_shan_cu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwoPassword.setText("");
            }
        });

    }

    public void intoView() {
        im_shan_cu1 = (ImageView)findViewById(R.id.im_shan_cu1);
        im_shan_cu2 = (ImageView)findViewById(R.id.im_shan_cu2);
        im_shan_cu3 = (ImageView)findViewById(R.id.im_shan_cu3);
        tv_confirm = (TextView) findViewById(R.id.tv_overall_right);
        tv_confirm.setText("提交");
        tv_confirm.setVisibility(View.VISIBLE);
        context = this;
        mRback = (ImageView) findViewById(R.id.im_fanhui);
        TextView btn_rig = (TextView) findViewById(R.id.tv_Overall_title);
        btn_rig.setText("修改密码");

        mOnePassword = (EditText) findViewById(R.id.et_one_password_forget);
        mTwoPassword = (EditText) findViewById(R.id.et_two_password_forget);
        et_quondam  = (EditText) findViewById(R.id.et_quondam);
        uid = "" + PrefUtil.getLong("uid",0,context);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the extra finish is harmless, and
        // AnimUtil.back adds the reverse transition.
        super.onBackPressed();
        finish();
        AnimUtil.back(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the screen is paused, the soft keyboard is hidden if it is active and some view has
        // focus, so it does not stay open over the next screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
        View currentView = getCurrentFocus();
        if (imm != null && imm.isActive() && currentView != null) imm.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


    }


    /**
     * 各种状态提示框
     *
     * @param isCanBack 是否销毁当前页面
     */
    private void showDialog(String tips, final boolean isCanBack) {

        // Single-button prompt: the cancel button is hidden, and OK dismisses the dialog and, when
        // isCanBack is true, also closes the screen with the back animation.
        final MyDialog dialog = new MyDialog(this, tips);
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isCanBack) {
                    finish();
                    AnimUtil.back(context);
                }
            }
        });
        dialog.btnCancel.setVisibility(View.GONE);


    }
}
