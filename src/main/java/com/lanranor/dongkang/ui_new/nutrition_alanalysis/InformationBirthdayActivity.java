/*
 * Lets the user pick a birth date on three LoopView wheels, then either saves it to the server or
 * passes it on to the height screen. onCreate reads the incoming date, or today's date, and turns
 * it into wheel positions. It fills the year and month lists, then builds the day list for the
 * chosen month. Scroll listeners update the position fields and rebuild the day list. Change
 * listeners update the yitem, mitem and ditem strings and rewrite birthday and the label from
 * them. Every EventInformationAlter posted while the activity is registered finishes it, including
 * the close event its own cancel button posts in chain mode.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lanranor.dongkang.view.LoopView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description:设置生日
 */
@Deprecated
public class InformationBirthdayActivity extends BaseActivity {
    TextView tv_Overall_title, tv_right_ok, tv_next;
    RelativeLayout rl_fanhui;
    /**
     * Wheels for year, month and day; their items are the strings in yearList, monthList and
     * dayList, each ending in a unit character such as "1990年".
     */
    public LoopView yearLoopView, monthLoopView, dayLoopView;
    /**
     * yearList gets maxYear - minYear = 200 entries, 1900 through 2099, so 2100 itself is not
     * offered.
     */
    private int minYear = 1900;
    private int maxYear = 2100;
    /**
     * Zero-based wheel indexes: yearPos counts from minYear, monthPos 0 is January and dayPos 0 is
     * the 1st. They set the initial wheel positions and the day count.
     */
    private int yearPos = 0;
    private int monthPos = 0;
    private int dayPos = 0;
    List<String> yearList = new ArrayList<String>();
    List<String> monthList = new ArrayList<String>();
    List<String> dayList = new ArrayList<String>();
    TextView tv_birthday;
    /**
     * Selected date as year-month-day; once a wheel has changed it is not zero padded, e.g.
     * 1990-5-3, and this is the value that is sent or forwarded.
     */
    String birthday = "";
    /**
     * When true the screen is one step of a chain: the right button reads as cancel and the next
     * button is shown.
     */
    boolean isLian;
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }
    /**
     * initView runs first because it reads isLian and binds tv_next, which initListener uses;
     * initgender runs last so the wheels start from the incoming date.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_birthday);
        initView();
        initListener();
        initgender();
    }

    /**
     * Balances the register call in initView, so the finished activity no longer receives events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each posted EventInformationAlter, so every registered screen
     * of the chain closes together.
     */
    public void onEventMainThread(EventInformationAlter e) {
        this.finish();
    }


    private void initView() {
        isLian = getIntent().getBooleanExtra("isLian", false);
        EventBus.getDefault().register(this);
        TAG = "个人资料";
        tv_Overall_title = $(R.id.tv_Overall_title);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_right_ok = $(R.id.tv_right_ok);
        tv_next = $(R.id.tv_next);
        tv_birthday = $(R.id.tv_birthday);
        tv_Overall_title.setText(TAG);
        if (isLian) {
            tv_right_ok.setText("取消");
            ViewUtils.showViews(View.VISIBLE, tv_next);
        } else {
            tv_right_ok.setText("确认");
            ViewUtils.showViews(View.INVISIBLE, tv_next);
        }
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);

    }

    private void initgender() {
        // setSelectedDate must run before initPickerViews and initDayPickerView, because those
        // read yearPos, monthPos and dayPos for the initial positions and the day count.
        yearLoopView = (LoopView) findViewById(R.id.picker_year);
        monthLoopView = (LoopView) findViewById(R.id.picker_month);
        dayLoopView = (LoopView) findViewById(R.id.picker_day);
        birthday = getIntent().getStringExtra("birthday");
        if (TextUtils.isEmpty(birthday))
            birthday = getStrDate();
        setSelectedDate(birthday);
        // Scroll listeners only track indexes; year and month also rebuild the day list, because
        // the number of days can change.
        yearLoopView.setLoopListener(new LoopView.LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                yearPos = item;
                initDayPickerView();
            }
        });

        monthLoopView.setLoopListener(new LoopView.LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                monthPos = item;
                initDayPickerView();
            }
        });

        dayLoopView.setLoopListener(new LoopView.LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                dayPos = item;
            }
        });

        initPickerViews();
        initDayPickerView();
        // Change listeners receive the item text, e.g. "1990年", and rebuild birthday from all
        // three strings.
        yearLoopView.setChangeListener(new LoopView.ChangeListener() {
            @Override
            public void onChangeListener(String str) {
                yitem = str;
                LogUtil.e("年改变==", str);
                initBirthday2();
            }
        });

        monthLoopView.setChangeListener(new LoopView.ChangeListener() {
            @Override
            public void onChangeListener(String str) {
                LogUtil.e("月改变==", str);
                mitem = str;
                initBirthday2();
            }
        });
        dayLoopView.setChangeListener(new LoopView.ChangeListener() {
            @Override
            public void onChangeListener(String str) {
                LogUtil.e("日改变==", str);
                ditem = str;
                initBirthday2();
            }
        });

        // Shows the starting date on the label, with parseInt dropping leading zeros: "1990-05-03"
        // shows as 1990年5月3日.
        String[] split = birthday.split("-");
        if (split.length == 3) {
            String substring1y = "" + Integer.parseInt(split[0]) + "年" + Integer.parseInt(split[1]) + "月" + Integer.parseInt(split[2]) + "日";
            tv_birthday.setText(substring1y);

            LogUtil.e("字符串分割", "" + split.length);
        }
    }

    private void initListener() {
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Gender and nickname pass through unchanged from the incoming intent; gender
                // defaults to 1.
                long gend = getIntent().getLongExtra("gender", 1);
                String mNick = getIntent().getStringExtra("mNick");
                LogUtil.e("性别", "" + gend);
                LogUtil.e("生日", "" + birthday);
                Intent intent2 = new Intent(InformationBirthdayActivity.this, InformationHeightActivity.class);
                intent2.putExtra("isLian", isLian);
                intent2.putExtra("gender", gend);
                intent2.putExtra("birthday", birthday);
                intent2.putExtra("mNick", mNick);
                startActivity(intent2);
            }
        });
        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // In chain mode the button cancels the whole chain by posting the close event;
                // otherwise it saves birthday to the server.
                if (isLian)
                    EventBus.getDefault().post(new EventInformationAlter("close"));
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

    private void initDayPickerView() {
        Calendar c = Calendar.getInstance();
        dayList = new ArrayList<String>();
        // Calendar months are zero-based, so monthPos + 1 is the following month, and day 0 rolls
        // back to the last day of the selected month. For example, yearPos 100 and monthPos 1 set
        // 2000, March, day 0, which lands on 29 February and gives 29 days.
        c.set(minYear + yearPos, monthPos + 1, 0);
        int dayMaxInMonth = c.get(Calendar.DAY_OF_MONTH);
        Log.e("xx日 ", "dayMaxInMonth=" + dayMaxInMonth);
        Log.e("xx年", "=" + (minYear + yearPos));
        Log.e("xx月", "==" + monthPos);
        for (int i = 0; i < dayMaxInMonth; i++) {
            dayList.add((i + 1) + "日");
        }
        // A day past the new month's end is clamped to its last day, and ditem and birthday are
        // refreshed directly. Example: the 31st is selected, then February 2001 gives dayPos 27
        // and "28日".
        if (dayPos >= dayMaxInMonth) {
            dayPos = dayMaxInMonth - 1;
            ditem = dayList.get(dayPos);
            initBirthday2();
        }
        dayLoopView.setDataList((ArrayList<String>) dayList);
        // Keeps the previously chosen day index, capped at the month's last day, when the year or
        // month changes, so the day list is rebuilt without resetting the selection.
        dayLoopView.setInitPosition(dayPos);
        LogUtil.e("xx", (minYear + yearPos) + "年" + (monthPos + 1) + "月有" + dayMaxInMonth + "天");
    }

    private void initPickerViews() {
        // Runs once, from initgender; appends 200 year items and 12 month items, then positions
        // both wheels from yearPos and monthPos.
        int yearCount = maxYear - minYear;
        for (int i = 0; i < yearCount; i++) {
            yearList.add((minYear + i) + "年");
        }
        for (int i = 0; i < 12; i++) {
            monthList.add((i + 1) + "月");
        }
        yearLoopView.setDataList((ArrayList<String>) yearList);
        yearLoopView.setInitPosition(yearPos);
        monthLoopView.setDataList((ArrayList<String>) monthList);
        monthLoopView.setInitPosition(monthPos);
    }

    /**
     * 格式化为 05 ，12 之类的形式
     */
    public static String format2LenStr(int t) {
        return (t < 10 ? "0" + t : String.valueOf(t));
    }

    /**
     * Today's date as yyyy-MM-dd, used when no birthday extra arrives.
     */
    public static String getStrDate() {
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return dfDate.format(new Date());
    }

    /**
     * 根据 日期，设置 item 选择位置
     */
    public void setSelectedDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            long selectDayMills = getLongFromyyyyMMdd(date);
            Calendar c = Calendar.getInstance(Locale.CHINA);
            // If parsing failed, the positions keep their current values, which start at 0, i.e. 1
            // January 1900.
            if (selectDayMills != -1) {
                c.setTimeInMillis(selectDayMills);
                // Positions are offsets: 1990-05-03 gives yearPos 90, monthPos 4 and dayPos 2.
                yearPos = c.get(Calendar.YEAR) - minYear;
                monthPos = c.get(Calendar.MONTH);
                dayPos = c.get(Calendar.DAY_OF_MONTH) - 1;
            }
            String[] split = date.split("-");
            if (split.length == 3) {
                // These take the same form as the picker strings, with the unit character.
                yitem = Integer.parseInt(split[0]) + "年";
                mitem = Integer.parseInt(split[1]) + "月";
                ditem = Integer.parseInt(split[2]) + "日";
            }
        }
    }


    /**
     * 从yyyy-MM-dd字符串中获取long 值，解析失败返回-1
     */
    public static long getLongFromyyyyMMdd(String date) {
        // SimpleDateFormat parses leniently by default, so an out-of-range part such as month 13
        // rolls over into the next year instead of failing.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date d = null;
        try {
            d = sf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d != null)
            return d.getTime();
        else
            return -1;
    }

    /**
     * 监听年月日
     */
    private void initBirthday(final String birthday2) {
        LogUtil.e("监听年前", "" + birthday2);
        // Builds birthday from the list items at the current positions, dropping each item's last
        // character, the unit. The label shows the caller's birthday2 text instead.
        String yStr = yearList.get(yearPos);
        String mStr = monthList.get(monthPos);
        String dStr = dayList.get(dayPos);
        birthday = yStr.substring(0, yStr.length() - 1) + "-" + mStr.substring(0, mStr.length() - 1) + "-" + dStr.substring(0, dStr.length() - 1);
        LogUtil.e("监听年后", "" + birthday);
        // runOnUiThread runs the update at once when already on the main thread and otherwise
        // posts it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_birthday.setText(birthday2);
            }
        });
    }

    /**
     * Current wheel texts with their unit characters, set from the incoming date and by the change
     * listeners. initBirthday2 strips the last character of each, so each needs at least one
     * character when it runs.
     */
    String yitem = "", mitem = "", ditem = "";

    /**
     * 监听年月日
     */

    private void initBirthday2() {
        // The label keeps the units, as in 1990年5月3日, while birthday becomes 1990-5-3.
        final String birthday2 = yitem + mitem + ditem;
        birthday = yitem.substring(0, yitem.length() - 1) + "-" + mitem.substring(0, mitem.length() - 1) + "-" + ditem.substring(0, ditem.length() - 1);
        LogUtil.e("监听年后", "" + birthday);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_birthday.setText(birthday2);
            }
        });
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
                // Only a parsed response with status "1" counts as success; the result intent then
                // carries birthday under the key "birthday" and the screen closes. Otherwise the
                // server's msg, or a fixed failure text if parsing gave null, is shown and the
                // screen stays open.
                if (simpleInfo != null && simpleInfo.status.equals("1")) {
                    ToastUtil.show(App.getContext(), "修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("birthday",birthday);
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
