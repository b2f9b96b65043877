/*
 * Lets the user pick a number on a RulerView and either saves it to the server or returns it
 * straight to the caller. initView reads the title, unit, range, default and precision from the
 * Intent, seeds mValue with the default and configures the ruler. The ruler's change listener
 * keeps mValue and the on-screen value in step. On save, the "isNet" extra decides between goHttp
 * and an immediate result. goHttp closes the screen with RESULT_OK only on status "1".
 */
package com.lanranor.dongkang.ui.datahealth.input_data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.RulerView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 单位录入模版
 */
public class UtilRulerSelectActivity extends BaseActivity {
    private ImageView im_fanhui;
    private TextView tv_Overall_title;
    private TextView tv_overall_right;
    LoadingDialog loadingDialog;

    /**
     * Number of decimal places, handled for 0 to 3; it selects both the display pattern and the
     * ruler step in initView.
     */
    int digits;
    String title = "";
    String unit;
    float max;
    float min;
    float default_num;
    //选择的数值
    String mValue = "";
    String enName = "";
    private TextView tv_unit;

    private RulerView ruler_height;
    private TextView tv_value;
    private boolean isNet=true;//默认TURE 点击保存按钮提交网络数据     false  不提交网络数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_util_ruler_select);
        initView();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_overall_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long uid = PrefUtil.getLong("uid", 0, App.getContext());
                // With isNet the value reaches the caller only after the server confirms it;
                // otherwise the current mValue is returned at once with RESULT_OK and no request
                // is made.
                if (isNet){
                    goHttp(uid, enName, mValue);
                }else {

                    Intent intent = new Intent();
                    intent.putExtra("value", mValue);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            }
        });

        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String mValue1) {
                // The parameter has a different name from the field, so this assignment updates
                // the field that save and goHttp read; the ruler's string is shown verbatim.
                mValue = mValue1;
                tv_value.setText(mValue);

            }
        });
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_unit = (TextView) $(R.id.tv_unit);
        tv_overall_right = (TextView) $(R.id.tv_overall_right);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        ruler_height = (RulerView) $(R.id.ruler_height);
        tv_value = (TextView) $(R.id.tv_value);

        title = getIntent().getStringExtra("title");
        digits = getIntent().getIntExtra("digits", 0);
        unit = getIntent().getStringExtra("unit");
        max = getIntent().getFloatExtra("max", 0);
        min = getIntent().getFloatExtra("min", 0);
        default_num = getIntent().getFloatExtra("default_num", 0);
        // This raw string can differ from the formatted display: a default of 60 with digits 0
        // stores "60.0" while tv_value shows "60", until the ruler reports a change.
        mValue = String.valueOf(default_num);
        enName = getIntent().getStringExtra("enName");
        // A missing extra means true, so a caller must pass false to skip the upload; the same
        // flag sets the button text to 保存 or 确认 below.
        isNet = getIntent().getBooleanExtra("isNet",true);

        // digits 0, 1, 2, 3 give steps 1, 0.1, 0.01, 0.001; for example digits 1 and default 65.5
        // show "65.5" and the ruler moves in tenths. Any other digits value matches no case, so
        // neither tv_value nor the ruler is set.
        switch (digits) {
            case 0:
                tv_value.setText(formatPrice0(default_num));
                ruler_height.setValue(default_num, min, max, 1);

                break;
            case 1:
                tv_value.setText(formatPrice1(default_num));
                ruler_height.setValue(default_num, min, max, 0.1f);

                break;
            case 2:
                tv_value.setText(formatPrice2(default_num));

                ruler_height.setValue(default_num, min, max, 0.01f);
                break;
            case 3:
                tv_value.setText(formatPrice3(default_num));

                ruler_height.setValue(default_num, min, max, 0.001f);
                break;
        }


        tv_Overall_title.setText(title);
        if (isNet){
            tv_overall_right.setText("保存");
        }else {
            tv_overall_right.setText("确认");
        }
        // A missing or empty unit shows an empty label rather than the text "null".
        if (TextUtils.isEmpty(unit)){
            tv_unit.setText("");
        }else {
            tv_unit.setText(unit);
        }
        tv_overall_right.setVisibility(View.VISIBLE);
    }

    //0表示小数点后面0位
    public String formatPrice0(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("0");
        return decimalFormat.format(price);
    }

    public String formatPrice1(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(price);
    }

    /**
     * The fixed zeros keep trailing digits, so 70 formats as "70.00"; the four formatters differ
     * only in their pattern.
     */
    public String formatPrice2(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(price);
    }

    public String formatPrice3(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        return decimalFormat.format(price);
    }


    /**
     * 提交数据
     */
    private void goHttp(long uid, String data, String mData) {
        // The dialog is shown before the request and dismissed in both callbacks.
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("data", data);
        params.put("value", mData);
        LogUtil.e("选择的值是：", data);
        LogUtil.e("选择的值是mData：", mData);
        HttpUtil.post(this, "https://api.healthapp.example/json/saveOneBodyMeta.htm", params,
                new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String str) {
                        loadingDialog.dismiss();
                        LogUtil.e("提交数据", str);
                        SimpleInfo info = JsonUtil.parseJsonToBean(str, SimpleInfo.class);
                        // A null parse falls through silently: no toast, and the screen stays
                        // open.
                        if (info != null) {
                            ToastUtil.show(UtilRulerSelectActivity.this, info.msg);

                            if ("1".equals(info.status)) {
                                // Subscribers get an event labelled "体重" with the value, and the
                                // caller receives the same text under "value" with RESULT_OK.
                                EventBus.getDefault().post(new AddDataEvent("体重", mValue));

                                Intent intent = new Intent();
                                intent.putExtra("value", mValue);
                                UtilRulerSelectActivity.this.setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e, String msg) {
                        // Errors only close the dialog; no message is shown and save can be tapped
                        // again.
                        loadingDialog.dismiss();
                    }
                });
    }
}
