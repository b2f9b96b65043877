/*
 * Lets the user pick a height in cm on a RulerView and shows the current value as text. The start
 * value comes from the "Shengao" extra, or 170 when that extra is empty. Every ruler change
 * replaces the string mHeight, and that string is what the buttons use. The screen works in the
 * same three modes as the gender screen, chosen by "isLian" and "noHttp". In "isLian" mode tv_next
 * passes gender, birthday and mNick from the previous steps, plus mHeight, on to
 * InformationWeightActivity.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInformationAlter;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.RulerView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class InformationHeightActivity extends BaseActivity {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_right_ok;
    TextView tv_next;

    RulerView ruler_height;
    TextView tv_value;
    TextView tv_unit;
    TextView tv_ttt;
    boolean isLian ;
    /**
     * Height kept as text: the ruler's last reported string or the start value. It is sent,
     * returned or forwarded exactly as held.
     */
    String mHeight ;
    boolean noHttp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_height);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventInformationAlter msg) {
        finish();
    }

    private void initView() {
        isLian = getIntent().getBooleanExtra("isLian", false);
        noHttp = getIntent().getBooleanExtra("noHttp",false);
        // The incoming height uses the key "Shengao", but the value is forwarded onward under
        // "mHeight".
        mHeight = getIntent().getStringExtra("Shengao");
        EventBus.getDefault().register(this);
        TAG = "个人资料";
        tv_Overall_title = $(R.id.tv_Overall_title);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_right_ok = $(R.id.tv_right_ok);
        tv_next = $(R.id.tv_next);


        ruler_height = $(R.id.ruler_height);
        tv_value = $(R.id.tv_value);
        tv_unit = $(R.id.tv_unit);
        tv_Overall_title.setText(TAG);


        tv_ttt = $(R.id.tv_ttt);
        tv_ttt.setText("你的身高？");

        tv_unit.setText("cm");
        float current ;
        // A non-empty extra has to be numeric text, because Float.valueOf throws
        // NumberFormatException on anything else.
        if(!TextUtils.isEmpty(mHeight)){
            current = Float.valueOf(mHeight) ;
        }else{
            // With no extra, mHeight becomes String.valueOf(170f), which is "170.0". The label and
            // any immediate save use "170.0" until the ruler reports a change.
            current = 170 ;
            mHeight = String.valueOf(current) ;
        }

        tv_value.setText(mHeight);

        // The parsed start value is passed to the ruler together with the arguments 0, 300 and 1.
        ruler_height.setValue(current, 0, 300, 1);


        // Each change overwrites mHeight and the label, so the buttons always act on the last
        // value the ruler reported.
        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
                mHeight = value;
                tv_value.setText("" + value);
            }
        });

        if (isLian) {
            tv_right_ok.setText("取消");
            ViewUtils.showViews(View.VISIBLE, tv_next);
        } else {
            tv_right_ok.setText("确认");
            ViewUtils.showViews(View.GONE, tv_next);
        }
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);
    }

    private void initListener() {
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Gender (default 1), birthday and mNick come from the intent that opened this
                // screen. They are forwarded unchanged alongside mHeight.
                long gender = getIntent().getLongExtra("gender", 1);
                String birthday = getIntent().getStringExtra("birthday");
                String mNick = getIntent().getStringExtra("mNick");
                LogUtil.e("性别", gender + "");
                LogUtil.e("生日", birthday + "");
                LogUtil.e("身高", mHeight + "");
                Intent intent = new Intent(InformationHeightActivity.this, InformationWeightActivity.class);
                intent.putExtra("isLian", isLian);
                intent.putExtra("gender", gender);
                intent.putExtra("birthday", birthday);
                intent.putExtra("mHeight", mHeight);
                intent.putExtra("mNick", mNick);
                startActivity(intent);
                finish();
            }
        });

        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // "isLian" is checked before "noHttp". In "isLian" mode the right button posts a
                // close event rather than saving anything.
                if (isLian) {
                    //连续设置资料
                    EventBus.getDefault().post(new EventInformationAlter("close"));
                }else if(noHttp){
                    noHttpInfo(mHeight);
                }else {
                    //单独修改
                    updateInfo(mHeight);
                }
            }
        });

        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * 修改信息
     *
     * @param height 身高
     */
    private void updateInfo(final String height) {
        // Uses the same endpoint as the gender screen, with type "6" and the height string as
        // "value".
        Map<String, Object> params = new HashMap();
        params.put("uid", uid);
        params.put("type", "6");
        params.put("value", height);
        HttpUtil.post(this, "https://api.example/json/updateInfoV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改信息result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // On status "1" the caller receives the height under "value", the same key
                // noHttpInfo uses. Any other outcome shows a message and keeps the screen open.
                if (info != null && info.status.equals("1")) {
                    ToastUtil.show(App.getContext(), "修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("value", height);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.show(App.getContext(), info != null ? info.msg : "修改失败");
                }
            }

            @Override
            public void onError(Exception ex, String error) {

            }
        });
    }

    /**
     * 非网络修改
     * @param msg 身高
     */
    private void noHttpInfo(String msg){
        // Returns the current height string under "value" with RESULT_OK and closes, without
        // contacting the server.
        Intent intent = new Intent();
        intent.putExtra("value", msg);
        setResult(RESULT_OK, intent);
        finish();
    };
}
