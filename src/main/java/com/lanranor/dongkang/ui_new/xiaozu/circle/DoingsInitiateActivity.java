/*
 * A form for starting a ranking activity in the circle given by the "sid" extra: a name, an
 * introduction, and start and end dates chosen from a date picker. The start picker begins at
 * tomorrow, and the end picker begins one day after the chosen start, so a start date must be
 * chosen first. submitData checks the fields in order, requires the end to come after the start,
 * and posts them. On a reply with status "1", it opens the activity list and closes this form. The
 * top-right button opens the same list.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 发起排名活动
 */
public class DoingsInitiateActivity extends BaseActivity {

    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_right_ok;

    TextView tv_time_start;
    TextView tv_time_end;
    EditText et_introduction;
    EditText et_title;
    TextView tv_submit;
    View view_title;

    /**
     * Circle id from the intent, sent with the save request and passed to the activity list.
     */
    String sid;
    /**
     * Null until picked in the date picker; the end picker and submitData both refuse to go on
     * without it.
     */
    String startTime;// 日程开始时间
    String endTime;// 日程结束时间

    // 1：开始时间，0：结束时间
    int mTpye;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doings_initiate_new);
        initView();
        initListener();

    }

    private void initView() {

        sid = getIntent().getStringExtra("sid");

        TAG = "发起排名活动";

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);
        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        tv_time_start = (TextView) $(R.id.tv_time_start);
        tv_time_end = (TextView) $(R.id.tv_time_end);
        et_introduction = (EditText) $(R.id.et_introduction);
        et_title = (EditText) $(R.id.et_title);

        tv_submit = (TextView) $(R.id.tv_submit);

        // The right-hand title button is turned into a link to the full list of activities.
        tv_right_ok.setText("全部活动");
        tv_right_ok.setTextColor(OtherUtils.getColor(R.color.char_color16));
        tv_right_ok.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);

    }

    private void initListener() {
        //退出
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DoingsInitiateActivity.this.finish();
            }
        });

        //全部活动
        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // flag 0 opens the list in its non-ranking mode, where tapping a row leads to the
                // detail screen.
                DoingsInitiateActivity.this.startActivity(DoingsHistoryActivity.class,
                        "sid", sid,
                        "flag", 0,
                        "type", 1);
            }
        });

        //提交发起
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "提交");

                submitData();

            }
        });

        //开始时间
        tv_time_start.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                LogUtil.e(TAG, "开始时间");

                showDatePicker(1);

            }
        });

        //截止时间
        tv_time_end.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.e(TAG, "截止时间");

                // The end picker's range is derived from startTime, so it cannot open before a
                // start date is chosen.
                if(TextUtils.isEmpty(startTime)){
                    ToastUtil.show(App.getContext(), "请先选择开始时间");
                    return;
                }

                showDatePicker(0);

            }
        });


    }

    private void showDatePicker(int tpye) {
        // Stored in a field so the picker callback knows whether to fill the start or the end
        // date.
        mTpye = tpye;

        // The keyboard is hidden before the picker opens.
        OtherUtils.hideKeyboard(DoingsInitiateActivity.this);
        //可选时间范围：开始时间为明天，截止时间为开始时间后一天，往后十年
        long startTime2 = mTpye == 1 ? TimeUtil.getTomorrowTimeMill() : TimeUtil.getAddOneDayMill(startTime);
        // One day is 86,400,000 ms; times 3650 that is 315,360,000,000, beyond the int range, so
        // the 1000L keeps the arithmetic in long.
        long endTime2 = startTime2 + (1000L * 60 * 60 * 24 * 3650);

        boolean[] type = {true, true, true, false, false, false};

        TimeUtil.selectDate(this, "", startTime2, endTime2, type, new TimeUtil.OnDateSelect() {
            @Override
            public void onTimeSelect(Date date) {
                // Picking a new start does not clear an end chosen earlier; submitData catches an
                // end that is no longer after the start.
                String time = TimeUtil.getOneDayString(date.getTime());
                if(mTpye == 1){
                    startTime = time;
                    tv_time_start.setText(startTime);
                }else{
                    endTime = time;
                    tv_time_end.setText(endTime);
                }

            }

            @Override
            public void onTimeSelectChanged(Date date) {

            }
        });
    }

    private void submitData() {

        // Trimmed, so input made only of spaces counts as empty.
        String introduction = et_introduction.getText().toString().trim();
        String title = et_title.getText().toString().trim();

        // The checks run as name, introduction, start and end; the first one that fails shows its
        // toast and stops the submit.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(App.getContext(), "请输入活动名称");
            return;
        }

        if (TextUtils.isEmpty(introduction)) {
            ToastUtil.show(App.getContext(), "请输入活动介绍");
            return;
        }

        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.show(App.getContext(), "请输入起始时间");
            return;
        }

        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.show(App.getContext(), "请输入截止时间");
            return;
        }

        // Handles a start changed after the end was picked; an end on or before the start is
        // rejected, even though the end picker itself starts one day after the start.
        long deffer = TimeUtil.getTimeDeffer(startTime, endTime, "yyyy-MM-dd");

        LogUtil.e("introduction=", introduction);
        LogUtil.e("startTime=", startTime);
        LogUtil.e("endTime=", endTime);
        LogUtil.e("deffer=", deffer + "");

        if (deffer <= 0) {
            ToastUtil.show(App.getContext(), "截止时间至少比开始时间大一天");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("name", title);
        params.put("info", introduction);
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        // The dialog is dismissed in both the success and the error callbacks.
        loadingDialog.show();
        HttpUtil.post(DoingsInitiateActivity.this, "https://api.app.example/json/socialCircleActivitySave.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {

                loadingDialog.dismiss();

                LogUtil.e(TAG, string);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(string, SimpleInfo.class);
                // Only status "1" counts as success; any other reply closes the dialog and leaves
                // the form as it is, with no message.
                if (simpleInfo != null && "1".equals(simpleInfo.status)) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);

                    // The list opens with the same extras as the top-right button, and the form
                    // then finishes so Back does not return to it.
                    DoingsInitiateActivity.this.startActivity(DoingsHistoryActivity.class,
                            "sid", sid,
                            "flag", 0,
                            "type", 1);

                    DoingsInitiateActivity.this.finish();
                }

            }

            @Override
            public void onError(Exception e, String msg) {
                // On error the typed input stays, so the user can submit again.
                loadingDialog.dismiss();
            }
        });
    }

}
