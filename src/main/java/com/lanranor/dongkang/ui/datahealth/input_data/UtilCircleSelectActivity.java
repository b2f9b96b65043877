/*
 * Lets the user pick one body measurement on a circular seek bar and saves it to the server.
 * initView reads the title, unit, range, default and precision from the launching Intent. It turns
 * the range into an integer step count scaled by 10^digits, and initData seeds the bar with it.
 * The bar's listener turns each step back into a formatted string kept in mValue. Pressing save
 * posts uid, enName and mValue; on status "1" it posts an AddDataEvent, returns the value as the
 * activity result and closes.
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

public class UtilCircleSelectActivity extends  BaseActivity{
    private CircleSeekBar mSeekbar;
    private TextView tv_value;

    private TextView tv_overall_right;
    /**
     * Step count of the bar, (max - min) scaled by 10^digits; it keeps 100 only when digits is
     * outside 0..3.
     */
    int maxNum = 100;
    String title = "";
    private ImageView im_fanhui;
    /**
     * max, min and default_num come from float extras and are 0 when the caller omits them.
     */
    float max;//最大数值
    float min;//默认最小数值
    float default_num;//默认值
    /**
     * Starting step of the bar, counted from min in units of 10^-digits.
     */
    int default_num_int;//默认值
    //进度条的精度选择   |数据表示方式:0,整数;精度为1,精度为0.1;，3精度为0.001
    int digits;
    private TextView tv_unit;
    String unit;
    private TextView tv_Overall_title;
    /**
     * Text shown in tv_value and sent on save; initView sets it from the default and every bar
     * change overwrites it.
     */
    String mValue = "";
    LoadingDialog loadingDialog;
    /**
     * Sent under the "data" key so the server knows which measurement the value belongs to.
     */
    String enName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_util_circle_select);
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
                // Falls back to uid 0 when no uid is stored in preferences.
                long uid = PrefUtil.getLong("uid", 0, App.getContext());
                goHttp(uid, enName, mValue);
            }
        });
    }

    //保留1位小数
    public String formatPrice1(double price) {
        // DecimalFormat uses a dot as decimal separator and rounds half-even. The
        // string sent to the server is exactly the displayed text.
        DecimalFormat formater = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return formater.format(price);
    }

    //保留2位小数
    public String formatPrice2(double price) {
        // Same as formatPrice1 but with two decimals; the US symbols keep a dot whatever the
        // device locale.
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
        digits = getIntent().getIntExtra("digits", 0);
        unit = getIntent().getStringExtra("unit");
        max = getIntent().getFloatExtra("max", 0);
        min = getIntent().getFloatExtra("min", 0);
        default_num = getIntent().getFloatExtra("default_num", 0);
        enName = getIntent().getStringExtra("enName");
        mSeekbar = $(R.id.seekbar);
        tv_value = $(R.id.tv_value);
        im_fanhui = $(R.id.im_fanhui);
        tv_unit = $(R.id.tv_unit);
        tv_overall_right = $(R.id.tv_overall_right);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(title);
        tv_overall_right.setText("保存");
        if (TextUtils.isEmpty(unit)) {
            tv_unit.setText("");
        } else {
            tv_unit.setText(unit);
        }
        tv_overall_right.setVisibility(View.VISIBLE);
        mValue = "";
        if (digits==0){
            // The cast truncates, so a default of 36.7 with digits 0 shows "36" and starts 36 steps
            // above min.
            mValue=String.valueOf((int) default_num);
            // Each bound is truncated before subtracting, so min 35.5 and max 42 give 42 - 35 = 7
            // steps.
            default_num_int = (int) (default_num) - (int) min;
            maxNum=(int)max-(int)min;
        }else if (digits==1){
            mValue=formatPrice1(default_num);
            // Rounding absorbs float error: default 36.6 is stored as about 36.599998, so
            // 365.99998 - 350 becomes 16 steps rather than 15.
            default_num_int = (int) Math.round((double) default_num*10 - (double) min*10);
            // The range is cast, so it truncates instead of rounding: max 42, min 35 gives 420 -
            // 350 = 70 steps.
            maxNum=(int)((double) max*10-(double) min*10);
        }else if (digits==2){
            mValue=formatPrice2(default_num);
            default_num_int = (int) Math.round((double) default_num*100 - (double) min*100);
            maxNum=(int)((double) max*100-(double) min*100);
        }else if (digits==3){
            mValue=formatPrice3(default_num);
            default_num_int = (int) Math.round((double) default_num*1000 - (double) min*1000);
            maxNum=(int)((double) max*1000-(double) min*1000);
        }
        tv_value.setText(mValue);
        initData();
    }

    private void initData() {
        // Step 0 stands for min and step maxNum for max, matching the conversion in the listener.
        mSeekbar.setMaxProcess(maxNum);
        mSeekbar.setCurProcess(default_num_int);

        mSeekbar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                // Steps go back to a value by dividing by the same 10^digits and adding min.
                // Example: digits 1, min 0, step 365 gives "36.5". A digits value outside 0..3
                // leaves the previous text as it was.
                if (digits==0){
                    mValue=String.valueOf(curValue + (int) min) ;
                }else if (digits==1){
                    mValue=formatPrice1((double) curValue/10 + min) ;
                }else if (digits==2){
                    mValue=formatPrice2((double) curValue/100 + min) ;
                }else if (digits==3){
                    mValue=formatPrice3((double) curValue/1000 + min) ;
                }
                tv_value.setText(mValue);
            }
        });
    }

    private void goHttp(long uid, String enName, String mValue1) {
        // The dialog stays up until one of the two callbacks dismisses it.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("data", enName);
        // The value goes as the displayed string, not as a number.
        map.put("value", mValue1);
        LogUtil.e("选择的值是：", enName);
        LogUtil.e("选择的值是mData：", mValue1);
        final String url= "https://api.healthapp.example/json/saveOneBodyMeta.htm";
        HttpUtil.post(this,url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                LogUtil.e("提交数据",json);
                SimpleInfo simpeinfo = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                // If the reply cannot be parsed, only the dialog is closed and the screen stays
                // open.
                if (simpeinfo != null) {
                    ToastUtil.show( UtilCircleSelectActivity.this, simpeinfo.msg);
                    // Only status "1" counts as saved; any other status shows the server's msg and
                    // leaves the screen open.
                    if ("1".equals(simpeinfo.status)) {
                        LogUtil.e(TAG+" title",title);
                        // Subscribers get the title and value; the caller gets the same value
                        // under the "value" result extra.
                        EventBus.getDefault().post(new AddDataEvent(title, mValue));
                        Intent intent = new Intent();
                        intent.putExtra("value", mValue);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
            @Override
            public void onError(Exception e,String error) {
                // On failure no message is shown; the dialog closes and the user can press save
                // again.
                loadingDialog.dismiss();
            }});
    }}
