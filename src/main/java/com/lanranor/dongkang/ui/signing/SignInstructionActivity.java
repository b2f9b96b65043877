/*
 * Shows a signing-service introduction fetched from the server. On create it binds the views,
 * shows a loading dialog and posts the stored uid with a fixed id to the audit-content endpoint. A
 * response with status "1" and a non-empty body fills the banner image, title, HTML web view and
 * button label from the first body entry, then shows the scroll view; any other parsed response
 * toasts its message. Both callbacks dismiss the loading dialog. The sign button opens the apply
 * screen, passing the price, only when the stored type is 0.
 */
package com.lanranor.dongkang.ui.signing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SignIntroInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SignInstructionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView id_im_sign_bg, im_fanhui;
    private WebView id_webview_intro;
    private Button id_btn_sign;
    private TextView tv_title, id_tv_instruction, id_tv_content;
    private SignIntroInfo.BodyBean bodyBean;
    /**
     * Also takes 2 and 3, which setInfo labels as signed and cannot sign; onClick acts only on 0.
     */
    private int type;//0表示马上签约，1表示待审核
    private ScrollView id_sv_sign;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_instruction);
        initView();
        initData();
        initListener();
    }


    private void initData() {
        // The dialog is shown before the request starts and is dismissed in both callbacks.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        // Falls back to 0 when no uid is stored, and that value is still sent.
        long uid = PrefUtil.getLong("uid", 0, this);
        final Map<String, Object> map = new HashMap<>();
        map.put("id", 1);
        map.put("uid", uid);
        LogUtil.e("签约说明url", "https://api.app.example/json/getAuditContent.htm");
        HttpUtil.post(this, "https://api.app.example/json/getAuditContent.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("签约说明info", result);
                SignIntroInfo info = JsonUtil.parseJsonToBean(result, SignIntroInfo.class);
                if (info == null) {
                    LogUtil.e("签约说明info", "JSOn解析失败");
                } else {
                    // Only status "1" with at least one body entry counts as success; a failed
                    // status shows the server's msg as a toast.
                    if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                        setInfo(info);
                        // The scroll view is made visible only after setInfo has filled its
                        // contents.
                        id_sv_sign.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(SignInstructionActivity.this, info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("签约说明error", error + "");
                loadingDialog.dismiss();
            }
        });


    }

    private void setInfo(SignIntroInfo info) {
        // Only the first body entry is used, even when the server returns more.
        bodyBean = info.body.get(0);
        if (bodyBean != null) {
            type = bodyBean.type;
            if (type == 0) {
                id_btn_sign.setText("马上签约");
            } else if (type == 1) {
                id_btn_sign.setText("待审核");
            } else if (type == 2) {
                id_btn_sign.setText("已签约");
            } else if (type == 3) {
                id_btn_sign.setText("不能签约");
            }
            id_tv_instruction.setText(bodyBean.title);
            // The banner is sized to getShieldingWidth with a 16:9 ratio using integer division,
            // so a width of 1080 gives a height of 1080 * 9 / 16 = 607.
            ViewGroup.LayoutParams layoutParams = id_im_sign_bg.getLayoutParams();
            layoutParams.width = OtherUtils.getShieldingWidth(this);
            layoutParams.height = layoutParams.width * 9 / 16;
            id_im_sign_bg.setLayoutParams(layoutParams);
            ImageUtil.show(id_im_sign_bg, bodyBean.img);
            // This cast needs the web view's parent in the layout to be a RelativeLayout, or it
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) id_webview_intro.getLayoutParams();
            params.bottomMargin = DensityUtil.dp2px(this, 32);
            params.topMargin = DensityUtil.dp2px(this, 10);
            id_webview_intro.setLayoutParams(params);
            id_webview_intro.loadDataWithBaseURL(null, bodyBean.context, "text/html", "UTF-8", null);//这种写法可以正确解码
        }

    }

    private void initListener() {
        id_btn_sign.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
    }

    private void initView() {
        id_im_sign_bg = $(R.id.id_im_sign_bg);
        id_webview_intro = $(R.id.id_webview_intro);
        id_btn_sign = $(R.id.id_btn_sign);
        im_fanhui = $(R.id.im_fanhui);
        tv_title = $(R.id.tv_title);
        id_sv_sign = $(R.id.id_sv_sign);
        id_tv_instruction = $(R.id.id_tv_instruction);
        tv_title.setText("签约服务");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_sign://签约
                if (type == 0) {
                    // Empties the stored bszz_pid value before the apply screen opens.
                    PrefUtil.putString("bszz_pid", "", this);
                    Intent intent = new Intent(this, SignApplyActivity.class);
                    intent.putExtra("signPrice", bodyBean.price);
                    startActivity(intent);
                }
                break;
            case R.id.im_fanhui://关闭
                finish();
                break;
        }
    }
}
