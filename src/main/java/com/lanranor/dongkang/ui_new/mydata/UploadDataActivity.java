/*
 * Lets a user enter one health reading by hand and upload it. The "dataType" intent extra picks
 * one of four input panels: steps typed into a field, blood pressure on two circular seek bars,
 * blood sugar on one seek bar with a meal-timing selector, or height and weight on two rulers.
 * Each panel keeps its current value as text in a view, and the save button reads those texts
 * back. It joins them into a comma-separated "value" next to "type" and "uid" and asks for
 * confirmation in a dialog before posting. A successful response posts an AddDataEvent on the
 * default EventBus and closes the screen, while the chart icon opens a web page for the same data
 * type instead.
 */
package com.lanranor.dongkang.ui_new.mydata;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HealthLableInfo;
import com.lanranor.dongkang.info_new.ActivityUploadDataInfo;
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogDataUp;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.RulerView;
import com.lanranor.dongkang.widget.CircleSeekBar;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnTouchListener only so the two circular seek bars can keep their drag gestures, see
 * onTouch.
 */
public class UploadDataActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Meal timing of the blood sugar reading: 0 before a meal, 1 after a meal, 2 random, set by
     * the three selector tabs. It is sent as the first part of the value, so a random reading of
     * 7.3 goes out as "2,7.3".
     */
    int xueTangType = 0;
    /**
     * Screen title chosen from dataType, left empty for an unknown type, and reused as the title
     * of the chart web page.
     */
    String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_data);
        // initView must run after setContentView because it looks up every view in that layout; it
        // also builds the panel for the data type and installs the save and chart handlers.
        initView();
        initListener();
    }


    private void initView() {
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        ll_upload_data_root = $(R.id.ll_upload_data_root);
        ll_data_title = $(R.id.ll_data_title);
        tv_data_title = $(R.id.tv_data_title);
        tv_data_time = $(R.id.tv_data_time);
        im_look_data_line = $(R.id.im_look_data_line);

        //圆形滑动条
        rl_circle_1 = $(R.id.rl_circle_1);
        seekbar_1 = $(R.id.seekbar_1);
        tv_name_1 = $(R.id.tv_name_1);
        tv_value_1 = $(R.id.tv_value_1);
        tv_unit_1 = $(R.id.tv_unit_1);
        rl_circle_2 = $(R.id.rl_circle_2);
        seekbar_2 = $(R.id.seekbar_2);
        tv_name_2 = $(R.id.tv_name_2);
        tv_value_2 = $(R.id.tv_value_2);
        tv_unit_2 = $(R.id.tv_unit_2);
        tv_save = $(R.id.tv_save);

        //血糖选择区域
        ll_select_xuetang = $(R.id.ll_select_xuetang);
        tv_xuetang_1 = $(R.id.tv_xuetang_1);
        tv_xuetang_2 = $(R.id.tv_xuetang_2);
        tv_xuetang_3 = $(R.id.tv_xuetang_3);

        //身高体重布局
        ll_shenggaotizhong_root = $(R.id.ll_shenggaotizhong_root);
        tv_shenggao_num = $(R.id.tv_shenggao_num);//身高值
        ruler_height = $(R.id.ruler_height);//身高尺
        tv_shenggao = $(R.id.tv_shenggao);//身高文字
        tv_tizhong = $(R.id.tv_tizhong);//体重文字

        tv_tizhong_num = $(R.id.tv_tizhong_num);
        ruler_tizhong = $(R.id.ruler_tizhong);


        ll_bushu_root = $(R.id.ll_bushu_root);
        et_bushu = $(R.id.et_bushu);

        ll_jiedu = $(R.id.ll_jiedu);
        ll_jiedu_title = $(R.id.ll_jiedu_title);
        tv_jiedu_title = $(R.id.tv_jiedu_title);
        tv_jiedu_time = $(R.id.tv_jiedu_time);
        ll_jiedu_data = $(R.id.ll_jiedu_data);
        tv_jiedu_info = $(R.id.tv_jiedu_info);
        tv_jedu_num_di = $(R.id.tv_jedu_num_di);
        tv_jedu_num_z = $(R.id.tv_jedu_num_z);
        tv_jedu_num_gao = $(R.id.tv_jedu_num_gao);
        ll_jiedu_root = $(R.id.ll_jiedu_root);
        view_jd_line = $(R.id.view_jd_line);

        seekbar_1.setOnTouchListener(this);
        seekbar_2.setOnTouchListener(this);

        // Every optional panel starts hidden so that the init method chosen below only has to make
        // its own panel visible; with an unknown dataType none of them reappear.
        ViewUtils.showViews(View.GONE, rl_circle_1, rl_circle_2, ll_select_xuetang, ll_shenggaotizhong_root, ll_bushu_root, ll_jiedu, ll_jiedu_root, view_jd_line);

        // INVISIBLE rather than GONE hides the time text but keeps its space in the title row.
        ViewUtils.showViews(View.INVISIBLE, tv_data_time);

        dataType = getIntent().getStringExtra("dataType");
        //查看数据曲线
        String dononotmap = getIntent().getStringExtra("dononotmap");
        // Only the exact string "1" hides the chart icon; an INVISIBLE view keeps its space but no
        // longer receives taps.
        if ("1".equals(dononotmap)) {
            ViewUtils.showViews(View.INVISIBLE, im_look_data_line);
        }
        // Each branch sets the title and builds exactly one input panel. The same four strings are
        // matched again in the save and chart handlers, so a new type has to be added in all three
        // places.
        if ("0".equals(dataType)) {
            mTitle = "运动数据";
            tv_Overall_title.setText(mTitle);
            initDataBushu();
        } else if ("1".equals(dataType)) {
            mTitle = "血压数据";
            tv_Overall_title.setText(mTitle);
            initDataXueYa();
        } else if ("2".equals(dataType)) {
            mTitle = "血糖数据";
            tv_Overall_title.setText(mTitle);
            initDataXueTang();
        } else if ("3".equals(dataType)) {
            mTitle = "身体数据";
            tv_Overall_title.setText(mTitle);
            initDataShenggaotizhong();
        }

        tv_save.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // A fresh map is built on each click; type and uid are always sent and only value
                // depends on the panel.
                Map mapPost = new HashMap<>();
                mapPost.put("type", dataType);
                mapPost.put("uid", uid);
                String showTitle;
                if ("0".equals(dataType)) {
                    String bushu = et_bushu.getText().toString();
                    // An empty step field stops here with a prompt, before any dialog or request.
                    // The other panels always have a value because their text views were filled
                    // with defaults when they were built.
                    if (TextUtils.isEmpty(bushu)) {
                        ToastUtil.show(App.getContext(), "请输入步数");
                        return;
                    }
                    LogUtil.e(TAG, "步数=" + bushu);
                    mapPost.put("value", bushu);
                    showTitle = "步数为：" + bushu + "步";
                } else if ("1".equals(dataType)) {
                    String gaoya = tv_value_1.getText().toString();
                    String diya = tv_value_2.getText().toString();
                    LogUtil.e(TAG, "高压=" + gaoya);
                    LogUtil.e(TAG, "低压=" + diya);
                    // Systolic first, then diastolic; the untouched defaults give "110,75".
                    mapPost.put("value", gaoya + "," + diya);
                    showTitle = OtherUtils.addString("血压为：", gaoya + "/" + diya, "mmHg");
                } else if ("2".equals(dataType)) {
                    String xuetang = tv_value_1.getText().toString();
                    LogUtil.e(TAG, "血糖=" + xuetang);
                    LogUtil.e(TAG, "xueTangTyp=" + xueTangType);
                    // Meal type first, then the level; an untouched before-meal reading gives
                    // "0,6.0".
                    mapPost.put("value", xueTangType + "," + xuetang);
                    showTitle = OtherUtils.addString("血糖为：", xuetang, "mml/L");
                } else if ("3".equals(dataType)) {
                    String shenggao = tv_shenggao_num.getText().toString();
                    String tizhong = tv_tizhong_num.getText().toString();
                    LogUtil.e(TAG, "身高=" + shenggao);
                    LogUtil.e(TAG, "体重=" + tizhong);
                    // Height then weight, exactly as the ruler texts show them; the defaults give
                    // "170.0,53.0".
                    mapPost.put("value", shenggao + "," + tizhong);
                    showTitle = OtherUtils.addString("身高为：", shenggao, "cm", "\n", "体重为:", tizhong, "kg");
                } else {
                    ToastUtil.show(App.getContext(), "上传类型错误");
                    return;//类型错误不做上传
                }
                LogUtil.e("上传参数", mapPost.toString());

                // Nothing is uploaded until the dialog's confirm callback runs; dismissing it only
                // logs. The callback captures the map, so it is sent exactly as built above.
                MyDialogDataUp myDialogDataUp = new MyDialogDataUp(UploadDataActivity.this, showTitle);
                myDialogDataUp.show(new MyDialogDataUp.OnDialogListener() {
                    @Override
                    public void onDismiss() {
                        LogUtil.e("msg", "取消上传");
                    }

                    @Override
                    public void onClick() {
                        // Posts the map to the save endpoint; the loading dialog and the handling
                        // of the result live in initHttpSave.
                        initHttpSave("https://api.health-app.example/json/saveOneBodyMetaV2.htm", mapPost);
                    }
                });
            }
        });
        im_look_data_line.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "查看数据曲线图");
                // The chart page numbers types differently from dataType. Steps stay 0, blood
                // pressure 1 becomes 2, blood sugar 2 becomes 1, and body data 3 becomes 4, while
                // an unknown type falls back to 0.
                int type = 0;
                if ("0".equals(dataType)) {
                    type = 0;
                } else if ("1".equals(dataType)) {
                    type = 2;
                } else if ("2".equals(dataType)) {
                    type = 1;
                } else if ("3".equals(dataType)) {
                    type = 4;
                }
                // The query carries the stored idCode (empty if none is saved), the uid and the
                // mapped type. The same URL is passed as both the path and loadUrl extras.
                String url = "https://m.health-app.example/dk_native/mini_program/data_show.html?idCode=" + PrefUtil.getString("idCode", "", App.getContext()) + "&uid=" + uid + "&type=" + type;
                Intent intent = new Intent(UploadDataActivity.this, WebViewX5Activity.class);
                intent.putExtra("path", url);
                intent.putExtra("loadUrl", url);
                intent.putExtra("title", mTitle);
                startActivity(intent);
            }

        });
    }


    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both circular panels are used. Seek bar 1 holds systolic pressure from 0 to 300 mmHg
     * starting at 110, and seek bar 2 holds diastolic pressure from 0 to 200 starting at 75, both
     * in whole numbers.
     */
    private void initDataXueYa() {
        ViewUtils.showViews(View.VISIBLE, rl_circle_1, rl_circle_2);
        tv_data_title.setText("血压手动录入");
        ViewUtils.showViews(View.GONE, tv_jiedu_title, tv_jiedu_info);
        //高压
        HealthLableInfo.Obj obja = new HealthLableInfo.Obj();
        //低压
        HealthLableInfo.Obj objb = new HealthLableInfo.Obj();
        obja.title = "收缩压";
        obja.unit = "mmHg";
        obja.digits = 0;
        obja.max = 300;
        obja.min = 0;
        obja.default_num = 110;
        obja.type = 0;
        obja.word = "hypertension";
        objb.title = "舒张压";
        objb.unit = "mmHg";
        objb.digits = 0;
        objb.max = 200;
        objb.min = 0;
        objb.default_num = 75;
        objb.type = 0;
        objb.word = "hypotension";
        //高压
        initDataYuan1(obja);
        //低压
        initDataYuan2(objb);
    }


    /**
     * Fills circular panel 1 from a value description. The seek bar works in integer steps, so a
     * value with n decimal digits is scaled by 10^n. For blood sugar, digits 1, default 6 and max
     * 40 give progress 60 of 400 and show "6.0"; a later progress of 73 shows "7.3".
     */
    private void initDataYuan1(final HealthLableInfo.Obj obja) {
        int stepIntervalMax = 0;
        int stepInterval = 0;
        final double default_num = obja.default_num;//初始值
        final double max = obja.max;//最大值
        final double min = obja.min;//最小值
        String valueShowTv = "";
        // Progress counts from zero and is not offset by min, so the shown value equals the scaled
        // progress only while min is 0, as it is in every description built in this class.
        switch (obja.digits) {
            case 0:
                //没有小数
                stepInterval = (int) obja.default_num;
                valueShowTv = String.valueOf(stepInterval);
                stepIntervalMax = (int) obja.max - (int) obja.min;
                break;
            case 1:
                //一位小数
                valueShowTv = formatPrice1(default_num);
                stepInterval = (int) (default_num * 10);
                stepIntervalMax = (int) (max * 10 - min * 10);
                break;
            case 2:
                //两位小数
                valueShowTv = formatPrice2(default_num);
                stepInterval = (int) (default_num * 100);
                stepIntervalMax = (int) (max * 100 - min * 100);
                break;
            case 3:
                //三位小数
                valueShowTv = formatPrice3(default_num);
                stepInterval = (int) (default_num * 1000);
                stepIntervalMax = (int) (max * 1000 - min * 1000);
                break;
            // Any other digits count leaves progress at 0, a range of 100 and an empty text, and
            // the listener below never updates that text.
            default:
                stepIntervalMax = 100;
                break;
        }
        //标题
        tv_name_1.setText(obja.title);
        //单位
        tv_unit_1.setText(obja.unit);
        //显示值
        tv_value_1.setText(valueShowTv);
        seekbar_1.setMaxProcess(stepIntervalMax);//最大值
        seekbar_1.setCurProcess(stepInterval);//初始值
        // This method is called again on every blood sugar tab switch, so the listener built here
        // works from the description passed most recently.
        seekbar_1.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                String stepshow = "";
                switch (obja.digits) {
                    case 0:
                        stepshow = String.valueOf(curValue);
                        tv_value_1.setText(stepshow);
                        break;
                    case 1:
                        stepshow = formatPrice1((double) curValue / 10);
                        tv_value_1.setText(stepshow);
                        break;
                    case 2:
                        stepshow = formatPrice2((double) curValue / 100);
                        tv_value_1.setText(stepshow);
                        break;
                    case 3:
                        stepshow = formatPrice3((double) curValue / 1000);
                        tv_value_1.setText(stepshow);
                        break;
                }
            }

        });
    }

    /**
     * Applies the same scaling as initDataYuan1 to panel 2 (seek bar 2 and its texts); only
     * diastolic pressure uses it.
     */
    private void initDataYuan2(final HealthLableInfo.Obj objb) {
        int stepIntervalMax = 0;
        int stepInterval = 0;
        final double default_num = objb.default_num;//初始值
        final double max = objb.max;//最大值
        final double min = objb.min;//最小值
        String valueShowTv = "";
        switch (objb.digits) {
            case 0:
                //没有小数
                stepInterval = (int) objb.default_num;
                valueShowTv = String.valueOf(stepInterval);
                stepIntervalMax = (int) objb.max - (int) objb.min;
                break;
            case 1:
                //一位小数
                valueShowTv = formatPrice1(default_num);
                stepInterval = (int) (default_num * 10);
                stepIntervalMax = (int) (max * 10 - min * 10);
                break;
            case 2:
                //两位小数
                valueShowTv = formatPrice2(default_num);
                stepInterval = (int) (default_num * 100);
                stepIntervalMax = (int) (max * 100 - min * 100);
                break;
            case 3:
                //三位小数
                valueShowTv = formatPrice3(default_num);
                stepInterval = (int) (default_num * 1000);
                stepIntervalMax = (int) (max * 1000 - min * 1000);
                break;
            default:
                stepIntervalMax = 100;
                break;
        }
        //标题
        tv_name_2.setText(objb.title);
        //单位
        tv_unit_2.setText(objb.unit);
        //显示值
        tv_value_2.setText(valueShowTv);
        seekbar_2.setMaxProcess(stepIntervalMax);//最大值
        seekbar_2.setCurProcess(stepInterval);//初始值
        seekbar_2.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                String stepshow = "";
                switch (objb.digits) {
                    case 0:
                        stepshow = String.valueOf(curValue);
                        tv_value_2.setText(stepshow);
                        break;
                    case 1:
                        stepshow = formatPrice1((double) curValue / 10);
                        tv_value_2.setText(stepshow);
                        break;
                    case 2:
                        stepshow = formatPrice2((double) curValue / 100);
                        tv_value_2.setText(stepshow);
                        break;
                    case 3:
                        stepshow = formatPrice3((double) curValue / 1000);
                        tv_value_2.setText(stepshow);
                        break;
                }
            }

        });
    }

    /**
     * Blood sugar uses only circular panel 1 plus the three-tab selector. All three descriptions
     * share the range 0 to 40 mmol/L with one decimal and a default of 6, so they differ only in
     * title and in the meal type that is sent.
     */
    private void initDataXueTang() {
        ViewUtils.showViews(View.VISIBLE, ll_select_xuetang, rl_circle_1);
        tv_data_title.setText("血糖手动录入");
        ViewUtils.showViews(View.GONE, tv_jiedu_title, tv_jiedu_info);
        HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();//餐前血糖
        HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();//餐后血糖
        HealthLableInfo.Obj obj3 = new HealthLableInfo.Obj();//随机血糖
        obj1.title = "餐前血糖";
        obj1.unit = "mmol/L";
        obj1.digits = 1;
        obj1.max = 40;
        obj1.min = 0;
        obj1.default_num = 6;
        obj1.type = 0;
        obj1.word = "beforeMealBloodSugar";
        obj2.title = "餐后血糖";
        obj2.unit = "mmol/L";
        obj2.digits = 1;
        obj2.max = 40;
        obj2.min = 0;
        obj2.default_num = 6;
        obj2.type = 0;
        obj2.word = "afterMealBloodSugar";
        obj3.title = "随机血糖";
        obj3.unit = "mmol/L";
        obj3.digits = 1;
        obj3.max = 40;
        obj3.min = 0;
        obj3.default_num = 6;
        obj3.type = 0;
        obj3.word = "randomMealBloodSugar";
        // Starts on the before-meal tab. The field must be set before initDataXueTangSwitch runs,
        // because that method reads it to pick the highlighted tab.
        xueTangType = 0;
        //餐前血糖
        initDataXueTangSwitch(obj1);
        //餐前血糖
        tv_xuetang_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "餐前血糖");
                // Each tab sets the type first and then rebuilds panel 1, which also resets the
                // reading to the default 6.0.
                xueTangType = 0;
                initDataXueTangSwitch(obj1);
            }
        });
        //餐后血糖
        tv_xuetang_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "餐后血糖");
                xueTangType = 1;
                initDataXueTangSwitch(obj2);
            }
        });
        //随机血糖
        tv_xuetang_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "随机血糖");
                xueTangType = 2;
                initDataXueTangSwitch(obj3);
            }
        });
    }

    /**
     * Highlights the tab matching xueTangType (main color, 15dp, bold) and dims the other two
     * (grey, 11dp, normal). Any value other than 0 or 1 counts as the third tab. Afterwards it
     * reloads panel 1 with objT.
     */
    private void initDataXueTangSwitch(HealthLableInfo.Obj objT) {
        if (xueTangType == 0) {
            tv_xuetang_1.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_xuetang_2.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_xuetang_3.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));

            tv_xuetang_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_xuetang_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_xuetang_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

            tv_xuetang_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_xuetang_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_xuetang_3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else if (xueTangType == 1) {
            tv_xuetang_1.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_xuetang_2.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_xuetang_3.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));

            tv_xuetang_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_xuetang_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_xuetang_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

            tv_xuetang_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_xuetang_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_xuetang_3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tv_xuetang_1.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_xuetang_2.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_xuetang_3.setTextColor(OtherUtils.getColor(R.color.main_color));

            tv_xuetang_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_xuetang_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_xuetang_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            tv_xuetang_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_xuetang_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_xuetang_3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
        initDataYuan1(objT);
    }

    /**
     * Height runs from 0 to 300 cm starting at 170, and weight from 0 to 1000 kg starting at 53.
     * Both use one decimal and are shown on two rulers.
     */
    private void initDataShenggaotizhong() {
        ViewUtils.showViews(View.VISIBLE, ll_shenggaotizhong_root);
        HealthLableInfo.Obj obj1 = new HealthLableInfo.Obj();//身高
        HealthLableInfo.Obj obj2 = new HealthLableInfo.Obj();//体重
        obj1.title = "身高";//标题
        obj1.unit = "cm";//单位
        obj1.digits = 1;
        obj1.max = 300;
        obj1.min = 0;
        obj1.default_num = 170;
        obj1.type = 1;//身高类型
        obj1.word = "Shengao";
        obj2.title = "体重";
        obj2.unit = "kg";
        obj2.digits = 1;
        obj2.max = 1000;
        obj2.min = 0;
        obj2.default_num = 53;
        obj2.type = 0;
        obj2.word = "Tizhong";
        shenggaotizhongSwitch(obj1, obj2);

    }

    /**
     * For each ruler, the digits count picks both the display format and the ruler step; digits 1
     * shows 170 as "170.0" and steps by 0.1. From then on, each text view shows exactly the string
     * its ruler reports, and save uploads that text.
     */
    private void shenggaotizhongSwitch(final HealthLableInfo.Obj obj1, final HealthLableInfo.Obj obj2) {
        tv_data_title.setText("身高体重手动录入");//title
        ViewUtils.showViews(View.GONE, tv_jiedu_title, tv_jiedu_info);//隐藏结论
        switch (obj1.digits) {
            case 0:
                //没有小数
                tv_shenggao_num.setText(formatPrice0(obj1.default_num));
                ruler_height.setValue((float) obj1.default_num, (float) obj1.min, (float) obj1.max, 1);
                break;
            case 1:
                //一位小数
                tv_shenggao_num.setText(formatPrice1(obj1.default_num));
                ruler_height.setValue((float) obj1.default_num, (float) obj1.min, (float) obj1.max, (float) 0.1);
                break;
            case 2:
                //两位小数
                tv_shenggao_num.setText(formatPrice2(obj1.default_num));
                ruler_height.setValue((float) obj1.default_num, (float) obj1.min, (float) obj1.max, (float) 0.01);
                break;
            case 3:
                //三位小数
                tv_shenggao_num.setText(formatPrice3(obj1.default_num));
                ruler_height.setValue((float) obj1.default_num, (float) obj1.min, (float) obj1.max, (float) 0.001);
                break;
        }
        // The ruler hands over its value as ready-made text, so no formatting is applied here.
        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
                tv_shenggao_num.setText(value);
            }
        });
        switch (obj2.digits) {
            case 0:
                //没有小数
                tv_tizhong_num.setText(formatPrice0(obj2.default_num));
                ruler_tizhong.setValue((float) obj2.default_num, (float) obj2.min, (float) obj2.max, 1);
                break;
            case 1:
                //一位小数
                tv_tizhong_num.setText(formatPrice1(obj2.default_num));
                ruler_tizhong.setValue((float) obj2.default_num, (float) obj2.min, (float) obj2.max, (float) 0.1);
                break;
            case 2:
                //两位小数
                tv_tizhong_num.setText(formatPrice2(obj2.default_num));
                ruler_tizhong.setValue((float) obj2.default_num, (float) obj2.min, (float) obj2.max, (float) 0.01);
                break;
            case 3:
                //三位小数
                tv_tizhong_num.setText(formatPrice3(obj2.default_num));
                ruler_tizhong.setValue((float) obj1.default_num, (float) obj2.min, (float) obj2.max, (float) 0.001);
                break;
        }
        ruler_tizhong.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
                tv_tizhong_num.setText(value);
            }
        });
    }

    /**
     * Steps are typed rather than picked, so only the step panel is shown and the keyboard is
     * opened for it. The field stays empty until the user types.
     */
    private void initDataBushu() {
        ViewUtils.showViews(View.VISIBLE, ll_bushu_root);
        tv_data_title.setText("运动手动录入");
        ViewUtils.showViews(View.GONE, tv_jiedu_title, tv_jiedu_info);
        //edittext弹出输入法
        openKey(et_bushu);
    }


    /**
     * 两位小数
     */
    public String formatPrice2(double value) {
        // The pattern always prints exactly two decimals, e.g. 6 gives "6.00", and extra digits
        // are rounded half-even.
        DecimalFormat fnum = new DecimalFormat("0.00");
        return fnum.format(value);
    }

    /**
     * 一位小数
     */
    public String formatPrice1(double value) {
        // One decimal: 170 gives "170.0", and 7.25 gives "7.2" under half-even rounding.
        DecimalFormat fnum = new DecimalFormat("0.0");
        return fnum.format(value);
    }


    /**
     * 没有小数
     */
    public String formatPrice0(double value) {
        // No decimals: 170.0 gives "170", and 2.5 rounds half-even to "2".
        DecimalFormat fnum = new DecimalFormat("0");
        return fnum.format(value);
    }

    /**
     * 三位小数
     */
    public String formatPrice3(double value) {
        // Exactly three decimals: 6 gives "6.000".
        DecimalFormat fnum = new DecimalFormat("0.000");
        return fnum.format(value);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is on either circular seek bar, the parent is told not to intercept, so a
        // scrolling container cannot take over the circular drag. The request is lifted on
        // ACTION_UP.
        if (v.getId() == R.id.seekbar_1 || v.getId() == R.id.seekbar_2) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            //处理按住拉动事件等
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the seek bar itself, which does the actual dragging.
        return false;
    }


    /**
     * Shows the loading dialog for the duration of the request; both callbacks dismiss it before
     * doing anything else.
     */
    private void initHttpSave(String url, Map map) {
        loadingDialog.show();
        HttpUtil.post(UploadDataActivity.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String content) {
                loadingDialog.dismiss();
                LogUtil.e("上传数据", content);
                ActivityUploadDataInfo activityUploadDataInfo = JsonUtil.parseJsonToBean(content, ActivityUploadDataInfo.class);
                // A body that does not parse ends here with no message, and the screen stays open.
                if (activityUploadDataInfo == null) return;
                // Only status "1" counts as saved: the event tells other subscribers to refresh,
                // the server message is toasted and the screen closes. Any other status leaves the
                // user on this screen with no message.
                if ("1".equals(activityUploadDataInfo.status)) {
                    //刷新列表
                    EventBus.getDefault().post(new AddDataEvent("", ""));
                    ToastUtil.show(App.getContext(), activityUploadDataInfo.msg);
                    finish();
                }

            }

            @Override
            public void onError(Exception e, String content) {
                // An error only closes the loading dialog, leaving the entered values in place for
                // another try.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * One of "0" steps, "1" blood pressure, "2" blood sugar or "3" body data, read from the intent
     * in initView and sent unchanged as the upload type.
     */
    String dataType;//上传的类型
    //上传区域
    LinearLayout ll_upload_data_root;
    View view_jd_line;
    //声明引用
    View rl_fanhui;
    TextView tv_Overall_title;
    LinearLayout ll_data_title;
    TextView tv_data_title;
    TextView tv_data_time;
    ImageView im_look_data_line;

    //圆形滑动条
    RelativeLayout rl_circle_1;
    CircleSeekBar seekbar_1;
    TextView tv_name_1;
    TextView tv_value_1;
    TextView tv_unit_1;
    RelativeLayout rl_circle_2;
    CircleSeekBar seekbar_2;
    TextView tv_name_2;
    TextView tv_value_2;
    TextView tv_unit_2;
    TextView tv_save;


    //步数
    LinearLayout ll_bushu_root;
    EditText et_bushu;

    //血糖
    LinearLayout ll_select_xuetang;
    TextView tv_xuetang_1;
    TextView tv_xuetang_2;
    TextView tv_xuetang_3;

    //身高体重
    LinearLayout ll_shenggaotizhong_root;
    /**
     * These two label views are looked up, but saving reads only the _num texts below.
     */
    TextView tv_shenggao,tv_tizhong;
    TextView tv_shenggao_num;
    RulerView ruler_height;
    TextView tv_tizhong_num;
    RulerView ruler_tizhong;


    //解读区域
    LinearLayout ll_jiedu;
    LinearLayout ll_jiedu_title;//初级区域
    TextView tv_jiedu_title;//初级
    TextView tv_jiedu_time;//时间

    LinearLayout ll_jiedu_data;//初级数据区域
    TextView tv_jiedu_info;//指南
    TextView tv_jedu_num_di;//低值
    TextView tv_jedu_num_z;//中值
    TextView tv_jedu_num_gao;//高值

    LinearLayout ll_jiedu_root;//结论数据区域
}
