/*
 * Takes an F code typed into id_et_code, posts it as "fcode" to the checkFcode endpoint, and acts
 * on the parsed reply. A status of "1" shows the server message and opens a ChatActivity
 * consultation. Any other status shows the message in a SignCheckFCodeDialog. onCreate calls
 * initView before initListener, so every field a click handler reads is already bound. The loading
 * dialog opens before the request and closes in both callbacks.
 */
package com.lanranor.dongkang.ui_new.signing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui_new.sign.dialog.SignCheckFCodeDialog;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SigningFCodeActivity extends BaseActivity {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_submit;
    EditText id_et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signing_fcode);
        initView();
        initListener();
    }

    private void initView() {
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_submit = $(R.id.tv_submit);
        id_et_code =$(R.id.id_et_code);
        TAG = "F码验证";
        tv_Overall_title.setText(TAG);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SigningFCodeActivity.this.finish();
            }
        });
        tv_submit.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // TextUtils.isEmpty rejects only null and "". The text is not trimmed, so a code
                // of spaces alone is still sent.
                String fcode = id_et_code.getText().toString();
                if (TextUtils.isEmpty(fcode)){
                    ToastUtil.show(App.getContext(),"请输入F码");
                    return;
                }
                initHttpFCode(fcode);
            }
        });
    }

    private void initHttpFCode(String fcode) {
        // The map carries only the "fcode" key; nothing else from this screen goes into the
        // request.
        Map<String, Object> map=new HashMap<>();
        map.put("fcode",fcode);
        loadingDialog.show();
        HttpUtil.postNoToast(this, "https://api.healthapp.example/json/checkFcode.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                // A reply that cannot be parsed gives null and falls through to the log-only
                // branch below.
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info !=null){
                    // Comparing from the literal side means a null status does not throw; it takes
                    // the dialog branch.
                    if ("1".equals(info.status)){
                        ToastUtil.show(App.getContext(),info.msg);
                        // These extras match the ones SigningTeamActivity sends from its consult
                        // button, so both screens open the same chat. The nickname comes from the
                        // "trueName" preference, or "" if unset.
                        Intent intent=new Intent(SigningFCodeActivity.this, ChatActivity.class);
                        intent.putExtra("userId", "health");
                        intent.putExtra("userNickName", "签约咨询");
                        intent.putExtra("chatType", 1);
                        intent.putExtra("nickname", PrefUtil.getString("trueName", "", App.getContext()));
                        intent.putExtra("avatarOfOhter", "");
                        intent.putExtra("nickNameOfOhter", "签约咨询");
                        startActivity(intent);
                    }else {
                        new SignCheckFCodeDialog(SigningFCodeActivity.this,info.msg).show();
                    }
                }else {
                    // By this point the loading dialog is already closed, so a bad reply ends with
                    // no message on screen.
                    LogUtil.e(TAG,"JSon解析失败");
                }
            }

            @Override
            public void onError(Exception e, String error) {
                // The request failure is not shown here; this callback only closes the dialog.
                loadingDialog.dismiss();
            }
        });
    }
}
