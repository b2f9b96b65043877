/*
 * Sends a family invitation to a mobile number the user types in. onCreate reads the optional
 * "tid" extra and wires the back and submit buttons. Submit trims the input and passes it to
 * invite. invite checks the number, posts uid, mobile and tid when there is one, and closes the
 * screen only when the server answers status "1". The loading dialog shown before the post is
 * dismissed in both callbacks.
 */
package com.lanranor.dongkang.ui.signing;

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
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Invites a family member by mobile number: the server sends the member an SMS invitation.
 * Opened from the family page (isFamily "1") or from signing for a family member (tid of the
 * service being signed).
 */
public class ForMyFamilyInviteActivity extends BaseActivity {
    private EditText id_et_phone;
    /**
     * Optional. When the extra is absent it stays null and no "tid" parameter is sent.
     */
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_my_family_invite);
        tid = getIntent().getStringExtra("tid");
        ImageView im_fanhui = $(R.id.im_fanhui);
        TextView tv_Overall_title = $(R.id.tv_Overall_title);
        TextView tv_submit = $(R.id.tv_submit);
        id_et_phone = $(R.id.id_et_phone);
        tv_Overall_title.setText("手机号邀请");
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite(id_et_phone.getText().toString().trim());
            }
        });
    }

    private void invite(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(App.getContext(), "请输入手机号");
            return;
        }
        // matches needs the whole string to fit: eleven digits with a leading 1. So "1" followed
        // by ten digits passes, while a ten-digit number, a leading 0 or a space inside is
        // refused.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.show(App.getContext(), "请输入正确的手机号");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("mobile", phone);
        if (!TextUtils.isEmpty(tid))
            map.put("tid", tid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthapp.example/json/inviteFamilySmsV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // An unparsable reply leaves the screen open with no message; the dialog is
                // already dismissed above.
                if (info == null)
                    return;
                ToastUtil.show(App.getContext(), info.msg);
                // The server message is shown for success and failure alike. Only status "1"
                // closes the screen, so a refused number can be corrected and sent again.
                if ("1".equals(info.status))
                    finish();
            }

            @Override
            public void onError(Exception e, String msg) {
                // A network error only closes the dialog and shows nothing, so the user can press
                // submit again.
                loadingDialog.dismiss();
            }
        });
    }
}
