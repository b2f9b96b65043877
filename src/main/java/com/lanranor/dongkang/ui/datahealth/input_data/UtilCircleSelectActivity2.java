/*
 * Lets the user set blood pressure on two circular seek bars, high (systolic) on mSeekbar and low
 * (diastolic) on mSeekbar1, and saves both in one request. getIntentData reads each bar's unit,
 * range, default and precision from the Intent. countHighBP and countLowBP turn each range into an
 * integer step count scaled by 10^digits, find the starting step and show the formatted default.
 * initData then seeds both bars and attaches listeners that keep mHighValue and mLowValue in line
 * with the bars. Saving posts uid, idCode and both strings; on status "1" it posts an AddDataEvent
 * with the high value and closes.
 */
package com.lanranor.dongkang.ui.datahealth.input_data;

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
import com.lanranor.dongkang.widget.CircleSeekBar;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UtilCircleSelectActivity2 extends  BaseActivity{
    private CircleSeekBar mSeekbar;
    private TextView tv_value;

    private TextView tv_overall_right;
    /**
     * Step counts of the two bars; each stays 100 only when its digits value is outside 0..3.
     */
    int maxHighNum = 100;
    int maxLowNum = 100;
    String title = "";
    private ImageView im_fanhui;
    private TextView tv_unit;
    private TextView tv_Overall_title;

    private CircleSeekBar mSeekbar1;
    private TextView tv_value1;
    private TextView tv_unit1;
    LoadingDialog loadingDialog;

    //保存血压所需数据
    private String mTitle;
    private String mHighUnit;
    private String mHighEnName;
    private double mHighMax;
    /**
     * Filled from the extra key "hignMin", spelled that way, so a caller must use the same key.
     */
    private double mHignMin;
    private double mHighDefault;
    //精度选择   |数据表示方式:0,整数;精度为1,精度为0.1;，3精度为0.001
    private int mHighDigits;
    private  String mLowUnit;
    private String mLowEnName;
    private double mLowMax;
    private double mLowMin;
    private double mLowDefault;
    private  int mLowDigits;
    /**
     * Sent as "idCode" with the pressures; it is null in the map when the extra was not given.
     */
    private  String mIdCode;
    String mHighValue = "";
    String mLowValue = "";
    /**
     * Starting steps of the two bars, counted from each bar's minimum in units of 10^-digits.
     */
    private int mHighProgress;
    private int mLowProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_util_circle_select2);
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
            public void onClick(View view) {
                long uid = PrefUtil.getLong("uid", 0, App.getContext());
                goHttp(uid, mHighEnName, mHighValue);
            }
        });
    }

    //保留1位小数
    public String formatPrice1(double price) {
        DecimalFormat formater = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return formater.format(price);
    }

    //保留2位小数
    public String formatPrice2(double price) {
        DecimalFormat formater = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return formater.format(price);
    }

    //保留3位小数
    public String formatPrice3(double price) {
        DecimalFormat formater = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
        return formater.format(price);
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        title = getIntent().getStringExtra("title");
        // Must run before countHighBP and countLowBP, which read the range, default and digits
        // fields it fills.
        getIntentData();
        im_fanhui = $(R.id.im_fanhui);
        mSeekbar = $(R.id.seekbar);
        tv_value = $(R.id.tv_value);
        tv_unit = $(R.id.tv_unit);
        mSeekbar1 = $(R.id.seekbar1);
        tv_value1 = $(R.id.tv_value1);
        tv_unit1 = $(R.id.tv_unit1);
        tv_overall_right = $(R.id.tv_overall_right);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(title);
        tv_overall_right.setText("保存");
        if (TextUtils.isEmpty(mHighUnit)) {
            tv_unit.setText("");
        } else {
            tv_unit.setText(mHighUnit);
        }if (TextUtils.isEmpty(mLowUnit)) {
            tv_unit1.setText("");
        } else {
            tv_unit1.setText(mLowUnit);
        }
        tv_overall_right.setVisibility(View.VISIBLE);
        mHighValue = "";
        // Runs after the views are bound because it writes into tv_value, and before initData,
        // which needs the step counts and starting steps.
        countHighBP();
        countLowBP();
        initData();
    }

    //收缩压
    private void countHighBP() {
        if (mHighDigits==0){
            mHighValue=String.valueOf((int) mHighDefault);
            // Whole-number case, with each bound truncated first: default 120 and min 60 start at
            // step 60, and max 200 gives 140 steps.
            mHighProgress = (int) (mHighDefault) - (int) mHignMin;
            maxHighNum=(int)mHighMax-(int)mHignMin;
        }else if (mHighDigits==1){
            mHighValue=formatPrice1(mHighDefault);
            // The extras are floats widened to double, so rounding absorbs their error: default
            // 12.3 is about 12.3000002, and with min 0 that gives step 123.
            mHighProgress = (int) Math.round(mHighDefault*10 - mHignMin*10);
            maxHighNum=(int)(mHighMax*10-mHignMin*10);
        }else if (mHighDigits==2){
            mHighValue=formatPrice2(mHighDefault);
            mHighProgress = (int) Math.round(mHighDefault*100 - mHignMin*100);
            maxHighNum=(int)(mHighMax*100-mHignMin*100);
        }else if (mHighDigits==3){
            mHighValue=formatPrice3(mHighDefault);
            mHighProgress = (int) Math.round(mHighDefault*1000 - mHignMin*1000);
            maxHighNum=(int)(mHighMax*1000-mHignMin*1000);
        }
        tv_value.setText(mHighValue);
    }

    //舒张压
    private void countLowBP() {
        if (mLowDigits==0){
            mLowValue=String.valueOf((int) mLowDefault);
            // Same rules as countHighBP on the low bar's fields: min 40 and default 80 start at
            // step 40, and max 130 gives 90 steps.
            mLowProgress = (int) (mLowDefault) - (int) mLowMin;
            maxLowNum=(int)mLowMax-(int)mLowMin;
        }else if (mLowDigits==1){
            mLowValue=formatPrice1(mLowDefault);
            mLowProgress = (int) Math.round(mLowDefault*10 - mLowMin*10);
            maxLowNum=(int)(mLowMax*10-mLowMin*10);
        }else if (mLowDigits==2){
            mLowValue=formatPrice2(mLowDefault);
            mLowProgress = (int) Math.round(mLowDefault*100 - mLowMin*100);
            maxLowNum=(int)(mLowMax*100-mLowMin*100);
        }else if (mLowDigits==3){
            mLowValue=formatPrice3(mLowDefault);
            mLowProgress = (int) Math.round(mLowDefault*1000 - mLowMin*1000);
            maxLowNum=(int)(mLowMax*1000-mLowMin*1000);
        }
        tv_value1.setText(mLowValue);
    }

    private void getIntentData() {
       Intent intent=getIntent();
        mTitle = intent.getStringExtra("title");

        mHighUnit = intent.getStringExtra("highUnit");
        mHighEnName = intent.getStringExtra("highEnName");
        // Float extras are widened to double here; any missing key leaves its field at 0.
        mHighMax = intent.getFloatExtra("highMax", 0);
        mHignMin = intent.getFloatExtra("hignMin", 0);
        mHighDefault = intent.getFloatExtra("highDefault", 0);
        mHighDigits = intent.getIntExtra("highDigits", 0);
        mLowUnit =intent.getStringExtra("lowUnit");
        mLowEnName = intent.getStringExtra("lowEnName");
        mLowMax = intent.getFloatExtra("lowMax", 0);
        mLowMin = intent.getFloatExtra("lowMin", 0);
        mLowDefault = intent.getFloatExtra("lowDefault", 0);
        mLowDigits = intent.getIntExtra("lowDigits", 0);
        mIdCode = intent.getStringExtra("idCode");
    }

    private void initData() {
        // Each bar gets its own range, so step 0 on each stands for that bar's own minimum.
        mSeekbar.setMaxProcess(maxHighNum);
        mSeekbar.setCurProcess(mHighProgress);
        mSeekbar1.setMaxProcess(maxLowNum);
        mSeekbar1.setCurProcess(mLowProgress);

        mSeekbar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                // Steps go back to a value by dividing by 10^digits and adding the minimum.
                // Example: digits 1, min 0, step 125 gives "12.5". A digits value outside 0..3
                // keeps the previous text.
                if (mHighDigits==0){
                    mHighValue=String.valueOf(curValue + (int) mHignMin) ;
                }else if (mHighDigits==1){
                    mHighValue=formatPrice1((double) curValue/10 + mHignMin) ;
                }else if (mHighDigits==2){
                    mHighValue=formatPrice2((double) curValue/100 + mHignMin) ;
                }else if (mHighDigits==3){
                    mHighValue=formatPrice3((double) curValue/1000 + mHignMin) ;
                }
                tv_value.setText(mHighValue);
            }
        });
        mSeekbar1.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                // Mirrors the high bar's listener with the low bar's minimum and digits: digits 0,
                // min 40 and step 35 give "75".
                if (mLowDigits==0){
                    mLowValue=String.valueOf(curValue + (int) mLowMin) ;
                }else if (mLowDigits==1){
                    mLowValue=formatPrice1((double) curValue/10 + mLowMin) ;
                }else if (mLowDigits==2){
                    mLowValue=formatPrice2((double) curValue/100 + mLowMin) ;
                }else if (mLowDigits==3){
                    mLowValue=formatPrice3((double) curValue/1000 + mLowMin) ;
                }
                tv_value1.setText(mLowValue);
            }
        });
    }
    private void goHttp(long uid, String enName, String mValue1) {
        // The dialog stays up until one of the callbacks dismisses it.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("idCode", mIdCode);
        // Both pressures are sent as their displayed strings, which always use a dot as the
        // decimal separator.
        map.put("hypertension", mHighValue);
        map.put("hypotension", mLowValue);
        LogUtil.e(TAG+" idCode", mIdCode);
        final String url= "https://api.healthapp.example/hware_server/saveBP.htm";
        LogUtil.e("保存血压值",url);
        HttpUtil.post(this,url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                LogUtil.e("保存血压提交数据",json);
                SimpleInfo simpeinfo = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                // A reply that cannot be parsed is only logged, and the screen stays open.
                if (simpeinfo== null) {
                    LogUtil.e("保存血压提交数据","JSON解析失败");
                } else{
                    ToastUtil.show( UtilCircleSelectActivity2.this, simpeinfo.msg);
                    // Only status "1" closes the screen; any other status shows the server's msg
                    // and lets the user retry.
                    if ("1".equals(simpeinfo.status)) {
                        // The event carries a fixed title and only the high value; no result
                        // intent is set before finishing.
                        EventBus.getDefault().post(new AddDataEvent("血压", mHighValue));
                        finish();
                    }}
            }
            @Override
            public void onError(Exception e,String error) {
                // On failure the dialog closes without a message, and the bars keep their values
                // for another try.
                loadingDialog.dismiss();
            }});
    }
}
