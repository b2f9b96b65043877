/*
 * Shows the user's latest summary readings: steps, blood pressure, pulse, blood sugar, height and
 * weight. It also opens a detail page for each of these groups. onCreate finds the views, fetches
 * the user info for the inherited uid, and fills each text view from the first body entry of the
 * reply. Tapping one of the four group rows passes a code to goMyDataActivity, which maps it to a
 * page type and starts SomeDataActivity with a built URL. Each posted AddDataEvent makes the
 * screen fetch and fill in the readings again.
 */
package com.lanranor.dongkang.ui_new.mydata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.info_new.MyDataListInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import de.greenrobot.event.EventBus;

public class MyDataListActivity extends BaseActivity {
    View rl_fanhui;
    TextView tv_Overall_title;
    LinearLayout ll_yundong, ll_xueya, ll_xuetang, ll_shengti;
    /**
     * Loaded from preferences in initView, with an empty string as the default.
     */
    String idCode;
    TextView tv_buNum, tv_highPressure, tv_lowVoltage, tv_pulse, tv_afterMealBloodSugar, tv_beforeMealBloodSugar,
            tv_randomMealBloodSugar, tv_Shengao, tv_Tizhong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data_list);
        initView();
        initHttp();
        initListener();
    }

    /**
     * Registers for EventBus before anything else so that onEventMainThread can refresh the page;
     * onDestroy unregisters. This runs before initHttp, which needs the text views found here.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        TAG = "我的数据";
        idCode = PrefUtil.getString("idCode", "", App.getContext());
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        ll_yundong = $(R.id.ll_yundong);
        ll_xueya = $(R.id.ll_xueya);
        ll_xuetang = $(R.id.ll_xuetang);
        ll_shengti = $(R.id.ll_shengti);
        tv_buNum = $(R.id.tv_buNum);
        tv_highPressure = $(R.id.tv_highPressure);
        tv_lowVoltage = $(R.id.tv_lowVoltage);
        tv_pulse = $(R.id.tv_pulse);
        tv_afterMealBloodSugar = $(R.id.tv_afterMealBloodSugar);
        tv_beforeMealBloodSugar = $(R.id.tv_beforeMealBloodSugar);
        tv_randomMealBloodSugar = $(R.id.tv_randomMealBloodSugar);

        tv_Shengao = $(R.id.tv_Shengao);
        tv_Tizhong = $(R.id.tv_Tizhong);
    }

    /**
     * No loading dialog is shown here. On success the reply is parsed and passed to initData; on
     * error nothing changes, so the views keep their current text.
     */
    private void initHttp() {
        String url = "https://api.healthapp.example/json/getUserInfoV4.htm?uid=" + uid;
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, s);
                MyDataListInfo dataInfo = JsonUtil.parseJsonToBean(s, MyDataListInfo.class);
                if (dataInfo != null) {
                    initData(dataInfo);
                } else {
                    LogUtil.e(TAG, "JSon解析失败");
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
            }
        });
    }

    private void initData(MyDataListInfo dataInfo) {
        // Only the first body entry is read. An empty or missing body, or a null first entry,
        // leaves every view unchanged.
        if (dataInfo.body == null || dataInfo.body.isEmpty()) return;
        MyDataListInfo.BodyBean body = dataInfo.body.get(0);
        if (body == null) return;

        // Each reading is shown with its unit appended, and only when it is non-empty, so a
        // missing field keeps the view's current text; a buNum of "8000" shows as "8000步".
        if (!TextUtils.isEmpty(body.buNum)) {
            tv_buNum.setText(body.buNum + "步");
        }
        if (!TextUtils.isEmpty(body.highPressure)) {
            tv_highPressure.setText(body.highPressure + "mmHg");//收缩压
        }
        if (!TextUtils.isEmpty(body.lowVoltage)) {
            tv_lowVoltage.setText(body.lowVoltage + "mmHg");//舒张压
        }
        if (!TextUtils.isEmpty(body.pulse)) {
            tv_pulse.setText(body.pulse + "次/min");
        }
        if (!TextUtils.isEmpty(body.afterMealBloodSugar)) {
            tv_afterMealBloodSugar.setText(body.afterMealBloodSugar + "mmol/L");//餐后血糖
        }
        // The before-meal sugar view takes its value from the result field.
        if (!TextUtils.isEmpty(body.result)) {
            tv_beforeMealBloodSugar.setText(body.result + "mmol/L");//餐前血糖
        }
        if (!TextUtils.isEmpty(body.randomMealBloodSugar)) {
            tv_randomMealBloodSugar.setText(body.randomMealBloodSugar + "mmol/L");//随机血糖
        }
        if (!TextUtils.isEmpty(body.Shengao)) {
            tv_Shengao.setText(body.Shengao + "cm");
        }
        if (!TextUtils.isEmpty(body.Tizhong)) {
            tv_Tizhong.setText(body.Tizhong + "kg");
        }
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each of the four group rows passes its own code, "0" to "3", to goMyDataActivity.
        ll_yundong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyDataActivity("0");
            }
        });
        ll_xueya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyDataActivity("1");
            }
        });
        ll_xuetang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyDataActivity("2");
            }
        });
        ll_shengti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyDataActivity("3");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each AddDataEvent; it refetches so that readings
     * added elsewhere appear here.
     */
    public void onEventMainThread(AddDataEvent event) {
        initHttp();
    }

    /**
     * Turns the row code into a page type and a title. The order differs from the codes: "1"
     * (blood pressure) sends type 2, "2" (blood sugar) sends type 1 and "3" sends 4. Any other
     * code keeps type 0 and an empty title.
     */
    private void goMyDataActivity(String dataType) {
        String title = "";
        int type = 0;
        if ("0".equals(dataType)) {
            type = 0;
            title = "运动数据";
        } else if ("1".equals(dataType)) {
            type = 2;
            title = "血压数据";
        } else if ("2".equals(dataType)) {
            type = 1;
            title = "血糖数据";
        } else if ("3".equals(dataType)) {
            type = 4;
            title = "身体数据";
        }
        // The idCode is read from preferences again rather than from the field. The URL carries it
        // along with the inherited uid and the mapped type, and dataType and title go along as
        // extras.
        String path = "https://m.healthapp.example/dk_native/mini_program/data_show.html?idCode=" + PrefUtil.getString("idCode", "", App.getContext()) + "&uid=" + uid + "&type=" + type;
        startActivity(new Intent(this, SomeDataActivity.class).putExtra("path", path).putExtra("dataType", dataType).putExtra("title", title));
    }
}
