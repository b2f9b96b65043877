/*
 * Lets the user pick a birth date on a wheel picker from the pickerview library, embedded in the
 * screen, and then save it, return it, or pass it on to the height screen. initView fills birthday
 * from the intent, or with today's date, and shows it on the label. initgender builds the picker
 * inside mFrameLayout, starting at that date, and each wheel change rewrites birthday and the
 * label. The confirm button posts the chain close event in chain mode, returns the date directly
 * when noHttp is set, and otherwise sends it to the server. Every EventInformationAlter posted
 * while the activity is registered finishes it.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInformationAlter;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:设置生日
 */
public class InformationBirthdayActivity2 extends BaseActivity {
    TextView tv_Overall_title, tv_right_ok, tv_next;
    RelativeLayout rl_fanhui;
    TextView tv_birthday;
    /**
     * Selected date in yyyy-MM-dd form; initView replaces an empty or missing extra with today's
     * date.
     */
    String birthday = "";
    /**
     * Chain mode: the right button reads as cancel and the next button is shown.
     */
    boolean isLian;
    /**
     * Host view the picker is drawn into, set through setDecorView.
     */
    private FrameLayout mFrameLayout;
    /**
     * When true, confirm returns the date to the caller without a server request.
     */
    boolean noHttp;

    /**
     * initView must run before initgender, because the picker's start date is read from birthday.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_birthday2);
        initView();
        initListener();
        initgender();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes on any posted EventInformationAlter, including the close event this screen posts in
     * chain mode.
     */
    public void onEventMainThread(EventInformationAlter e) {
        this.finish();
    }


    private void initView() {
        birthday = getIntent().getStringExtra("birthday");
        isLian = getIntent().getBooleanExtra("isLian", false);
        noHttp = getIntent().getBooleanExtra("noHttp", false);
        EventBus.getDefault().register(this);
        TAG = "个人资料";
        tv_Overall_title = $(R.id.tv_Overall_title);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_right_ok = $(R.id.tv_right_ok);
        tv_next = $(R.id.tv_next);
        tv_birthday = $(R.id.tv_birthday);
        mFrameLayout = $(R.id.fragmen_fragment);
        tv_Overall_title.setText(TAG);
        if (isLian) {
            tv_right_ok.setText("取消");
            ViewUtils.showViews(View.VISIBLE, tv_next);
        } else {
            tv_right_ok.setText("确认");
            ViewUtils.showViews(View.INVISIBLE, tv_next);
        }
        if (!TextUtils.isEmpty(birthday)) {
            // Reformats the stored date from pattern yyyy-MM-dd to yyyy年MM月dd日 for display.
            String substring1y = TimeUtil.replacePattern(birthday, "yyyy-MM-dd", "yyyy年MM月dd日");
            tv_birthday.setText(substring1y);
        } else {
            birthday = TimeUtil.getToayTime("yyyy-MM-dd");
            String substring1y = TimeUtil.replacePattern(birthday, "yyyy-MM-dd", "yyyy年MM月dd日");
            tv_birthday.setText(substring1y);
        }
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);

    }

    private void initgender() {
        Calendar selectedDate = Calendar.getInstance();
        // initView has already replaced an empty birthday, so the else branch is reached only if
        // that replacement was empty too.
        if (!TextUtils.isEmpty(birthday)) {
            Long aLong = TimeUtil.getOneDayMill(birthday);
            selectedDate.setTimeInMillis(aLong);
        } else {
            String substring1yyMMdd = TimeUtil.getToayTime("yyyy年MM月dd");
            tv_birthday.setText(substring1yyMMdd);
        }
        //系统日历可以设置任意时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the allowed range runs from 1 February 1900 to 31
        // December 2100.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 31);


        // Shows only the year, month and day wheels. Both the select and the select-changed
        // callbacks write birthday and the label, so the value follows every wheel scroll.
        TimePickerView pvTime = new TimePickerBuilder(InformationBirthdayActivity2.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthday = TimeUtil.getOneDayString(date.getTime(), "yyyy-MM-dd");
                tv_birthday.setText(TimeUtil.getOneDayString(date.getTime(), "yyyy年MM月dd"));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                birthday = TimeUtil.getOneDayString(date.getTime(), "yyyy-MM-dd");
                tv_birthday.setText(TimeUtil.getOneDayString(date.getTime(), "yyyy年MM月dd"));
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

            @Override
            public void customLayout(View v) {

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setContentTextSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(mFrameLayout)
                .setBackgroundId(0)
                .setDividerColor(0xfff5f5f5)
                .setLineSpacingMultiplier(1.4f)
                .setOutSideCancelable(false)
                .build();
        pvTime.setKeyBackCancelable(false);//系统返回键监听屏蔽掉
        // show(false) displays without animation; since outside taps and the back key do not
        // cancel it, the embedded picker stays up while the activity lives.
        pvTime.show(false);
    }

    private void initListener() {
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Refuses to continue with an empty birthday. After starting the height screen
                // this one finishes, so going back from there skips it.
                if (TextUtils.isEmpty(birthday)) {
                    ToastUtil.show(App.getContext(), "请选择生日");
                    return;
                }
                long gend = getIntent().getLongExtra("gender", 1);
                String mNick = getIntent().getStringExtra("mNick");
                LogUtil.e("性别", "" + gend);
                LogUtil.e("生日", "" + birthday);
                Intent intent2 = new Intent(InformationBirthdayActivity2.this, InformationHeightActivity.class);
                intent2.putExtra("isLian", isLian);
                intent2.putExtra("gender", gend);
                intent2.putExtra("birthday", birthday);
                intent2.putExtra("mNick", mNick);
                startActivity(intent2);
                finish();
            }
        });
        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Three outcomes: chain cancel through the close event, a direct return when
                // noHttp is set, or a server update.
                if (isLian)
                    EventBus.getDefault().post(new EventInformationAlter("close"));
                else if (noHttp)
                    noHttpInfo(birthday);
                else
                    updateInfo(birthday);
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
     * 不请求接口，直接返回所选生日
     */
    private void noHttpInfo(String birthday) {
        Intent intent = new Intent();
        // The date comes back under the key "value", while updateInfo returns it under "birthday",
        // so a caller must read the key that matches the mode it launched.
        intent.putExtra("value", birthday);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void updateInfo(final String s) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("uid", uid);
        paramMap.put("type", "4");
        paramMap.put("value", s);
        HttpUtil.post(this, "https://api.health-app.example/json/updateInfoV2.htm", paramMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改信息result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Success needs a parsed response with status "1"; the result then carries the
                // birthday field. Otherwise the server's msg, or a fixed failure text when parsing
                // gave null, is shown and the screen stays open.
                if (simpleInfo != null && simpleInfo.status.equals("1")) {
                    ToastUtil.show(App.getContext(), "修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("birthday", birthday);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.show(App.getContext(), simpleInfo != null ? simpleInfo.msg : "修改失败");
                }
            }

            @Override
            public void onError(Exception e, String s1) {

            }
        });
    }

}
