/*
 * Lets the user choose a time of day on three picker wheels and a set of repeat weekdays, then
 * saves the choice as a calendar reminder. Both picker callbacks go through selectTime, which
 * keeps startTime at today's date with the chosen hour and minute. The repeat screen's result goes
 * through dtToString, which rewrites rrule. When a CalendarBean arrives in the intent extra
 * "bean", initData seeds the labels and wheels from it and confirming edits that record; otherwise
 * confirming adds a new one. Confirming runs on a worker thread that may write a calendar event,
 * stores the record, posts an EventRemind and finishes.
 */
package com.lanranor.dongkang.kotlin.remind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.EventRemind;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.room.CalendarBean;
import com.lanranor.dongkang.utils.CalendarReminderUtils;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RemindSelectActivityJ extends BaseActivity {


    private FrameLayout fragmen_fragment;

    /**
     * Backing lists for the three independent wheels: AM/PM labels, hours "1" to "12", and minutes
     * "0" to "59". Wheel indexes are looked up in these lists, so index 0 of the hour wheel means
     * hour 1.
     */
    private ArrayList<String> timelist1 = new ArrayList<>();
    private ArrayList<String> timelist2 = new ArrayList<>();
    private ArrayList<String> timelist3 = new ArrayList<>();
    TextView tv_right_ok;
    TextView tv_cf_week;
    TextView tv_cf;

    /**
     * Recurrence rule in RRULE form, either "FREQ=DAILY;INTERVAL=1" or "FREQ=WEEKLY;BYDAY=..."; an
     * empty string means the reminder does not repeat.
     */
    String rrule = "";
    /**
     * Chosen start as epoch milliseconds; selectTime overwrites it whenever a wheel moves.
     */
    long startTime;

    /**
     * Record being edited, read from the "bean" extra; null when a new reminder is being added,
     * which decides the confirm path.
     */
    CalendarBean calendarBeanBean;
    View con_s;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_select);
        initView();
        getNoLinkData();
        initListener();
    }

    View rl_fanhui;
    TextView tv_Overall_title;

    private void initView() {
        tv_Overall_title = $(R.id.tv_Overall_title);
        fragmen_fragment = $(R.id.fragmen_fragment);
        tv_right_ok = $(R.id.tv_right_ok);
        tv_cf_week = $(R.id.tv_cf_week);
        tv_cf = $(R.id.tv_cf);
        con_s = $(R.id.con_s);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title.setText("添加闹钟");
        tv_right_ok.setText("确定");
        // The container stays invisible until initData has positioned and shown the picker, and is
        // then made visible.
        ViewUtils.showViews(View.INVISIBLE, con_s);
        tv_right_ok.setTextColor(OtherUtils.getColor(R.color.char_color13));
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);


        // Both the select listener and the select-changed listener call selectTime, so startTime
        // follows the wheels while they scroll, not only on a final selection.
        OptionsPickerView pvCustomTime = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectTime(options1, options2, options3);
            }


        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {


            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                selectTime(options1, options2, options3);

            }
        })
                .setLayoutRes(R.layout.pickerview_options_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                    }
                })
                .setBackgroundId(0)
                .setDividerColor(0xfff5f5f5)
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.5f)
                .setOutSideCancelable(false)
                .setDecorView(fragmen_fragment)

                .build();
        // Three unlinked lists are passed, so each wheel scrolls on its own and no wheel's options
        // depend on another's.
        pvCustomTime.setNPicker(timelist1, timelist2, timelist3);
        pvCustomTime.setKeyBackCancelable(false);
        initData(pvCustomTime);
    }

    private void initData(OptionsPickerView pvCustomTime) {
        // Default start is the current time formatted and parsed back with a minute-precision
        // pattern; it is replaced by the bean's dtstart when editing.
        long time = TimeUtil.getOneDayMill(TimeUtil.getToayTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
        calendarBeanBean = getIntent().getParcelableExtra("bean");

        if (calendarBeanBean != null) {
            time = calendarBeanBean.dtstart;
            rrule = calendarBeanBean.rrule;
            if (TextUtils.isEmpty(rrule)) {
                tv_cf_week.setText("不重复");
                tv_cf.setText("选择重复时间");
            } else {
                tv_cf.setText("重复");
                // A daily rule is matched as the whole string, so it is labelled before any BYDAY
                // scan.
                if ("FREQ=DAILY;INTERVAL=1".equals(rrule)) {
                    tv_cf_week.setText("每天");
                } else {
                    // Only the BYDAY segment, e.g. "BYDAY=MO,FR" in "FREQ=WEEKLY;BYDAY=MO,FR", is
                    // scanned for two-letter day codes. That example yields "周一 周五".
                    String substring2 = RemindAdapter.byDay(rrule);
                    if (!substring2.isEmpty()) {
                        // Counts the matched day codes; all seven are labelled "每天" instead of a
                        // list of weekdays.
                        int scheduleCustom = 0;
                        String yz = "";
                        if (substring2.contains("MO")) {
                            scheduleCustom++;
                            yz = yz + "周一";
                        }
                        if (substring2.contains("TU")) {
                            scheduleCustom++;
                            yz = yz + " " + "周二";
                        }
                        if (substring2.contains("WE")) {
                            scheduleCustom++;
                            yz = yz + " " + "周三";
                        }
                        if (substring2.contains("TH")) {
                            scheduleCustom++;
                            yz = yz + " " + "周四";
                        }
                        if (substring2.contains("FR")) {
                            scheduleCustom++;
                            yz = yz + " " + "周五";
                        }
                        if (substring2.contains("SA")) {
                            scheduleCustom++;
                            yz = yz + " " + "周六";
                        }
                        if (substring2.contains("SU")) {
                            scheduleCustom++;
                            yz = yz + " " + "周日";
                        }

                        if (scheduleCustom == 7 || "FREQ=DAILY;INTERVAL=1".equals(rrule)) {
                            tv_cf_week.setText("每天");
                        } else {
                            tv_cf_week.setText(yz);
                        }

                    }
                }
            }


            if (TextUtils.isEmpty(rrule)) {
                tv_cf.setText("选择重复时间");
            } else {
                tv_cf.setText("重复");
            }

        } else {
            tv_cf.setText("选择重复时间");
            tv_cf_week.setText("不重复");
        }

        // startTime takes the seeded value at once, so confirming without touching the wheels
        // still saves the existing or default time.
        startTime = time;


        // Wheel positions come from the seed time; one is subtracted from the hour because the
        // hour list begins at "1" at index 0.
        pvCustomTime.setSelectOptions(TimeUtil.getAMPMIng(time), TimeUtil.getHour(time) - 1, TimeUtil.getMinute(time));

        pvCustomTime.show(false);

        ViewUtils.showViews(View.VISIBLE, con_s);
    }

    private void initListener() {
        tv_right_ok.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Database and calendar work run on a new thread; toasts are posted back with
                // runOnUiThread because they touch the UI.
                new Thread() {
                    @Override
                    public void run() {
                        // Without a start time nothing is saved; the user gets a prompt and the
                        // thread ends.
                        if (startTime == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(App.getContext(), "请选择日期");
                                }
                            });
                            return;
                        }
                        LogUtil.e(TAG, "确定添加日期=" + startTime);


                        // TextUtils.isEmpty is also true for null, so a null rule becomes ""
                        // before it is used in queries or stored.
                        if (TextUtils.isEmpty(rrule)) {
                            rrule = "";
                        }
                        LogUtil.e(TAG, "确定添加规则=" + rrule);
                        //如果是修改数据，则要先进行删除
                        if (calendarBeanBean != null) {
                            // The stored row is looked up by the bean's old title, dtstart and
                            // rrule. If none matches, control falls through to the add path below.
                            List<CalendarBean> all = App.getDBRl().calendarDao().loadUserByDtStartAndRrule(calendarBeanBean.title, calendarBeanBean.dtstart, calendarBeanBean.rrule);
                            if (all != null && all.size() > 0) {
                                //修改操作
                                LogUtil.e(TAG, "" + all.size());
                                // The old calendar event must be deleted before dtstart and rrule
                                // are overwritten, since it is matched by those old values.
                                CalendarReminderUtils.deleteCalendarEvent(RemindSelectActivityJ.this, calendarBeanBean.title, calendarBeanBean.dtstart, calendarBeanBean.rrule);
                                //再执行添加
                                calendarBeanBean.dtstart = startTime;
                                calendarBeanBean.rrule = rrule;
                                //修改
                                long toayTimeMill = TimeUtil.getToayTimeMill();
                                LogUtil.e(TAG, "修改现在时间" + toayTimeMill);
                                LogUtil.e(TAG, "修改添加开始时间" + startTime);
                                LogUtil.e(TAG, "修改添加开始rrule" + rrule);
                                //不重复， 时间小于当前时间
                                if (TextUtils.isEmpty(rrule) && startTime < toayTimeMill) {
                                    LogUtil.e(TAG, "不写入提醒");
                                    //不会开系统闹钟
                                    calendarBeanBean.off = false;
                                } else {
                                    //开启闹钟
                                    if (calendarBeanBean.off) {
                                        LogUtil.e(TAG, "写入了提醒");
                                        CalendarReminderUtils.addCalendarEvent(RemindSelectActivityJ.this, calendarBeanBean.title, calendarBeanBean.dtstart, calendarBeanBean.rrule, "来自东康打卡提醒");

                                    }
                                }

                                // The edited bean is saved back over its row; listeners are told
                                // through an EventRemind carrying "r", then the screen closes.
                                App.getDBRl().calendarDao().updateUsers(calendarBeanBean);

                                //广播通知改变数据
                                EventBus.getDefault().post(new EventRemind("r"));
                                finish();


                                return;
                            }
                        }


                        // Add path: used for new reminders and for edits whose original row was
                        // not found.
                        long toayTimeMill = TimeUtil.getToayTimeMill();
                        LogUtil.e(TAG, "新增现在时间" + toayTimeMill);
                        LogUtil.e(TAG, "新增添加开始时间" + startTime);
                        LogUtil.e(TAG, "新增添加开始rrule" + rrule);
                        //先判断是 不是已经存在了这个值
                        {

                            // A row with the same title, start and rule counts as a duplicate; the
                            // user is warned and nothing is written.
                            List<CalendarBean> all = App.getDBRl().calendarDao().loadUserByDtStartAndRrule(title, startTime, rrule);

                            //如果查到的数据集合不为空并且数量大于0 ，则返回重复提示
                            if (all != null && all.size() > 0) {//存在该数据了


                                for (CalendarBean c : all) {
                                    LogUtil.e(TAG + "重复", c.toString());
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(App.getContext(), "不要添加重复数据");
                                    }
                                });

                                return;
                            }
                        }



                        CalendarBean bean = new CalendarBean();
                        bean.uid = uid;
                        bean.description = "来自东康打卡提醒";
                        bean.title = title;
                        bean.dtstart = startTime;
                        bean.rrule = rrule;
                        bean.off = false;
                        // muid is set last, after every other field, as the hash code of the
                        // bean's string form.
                        bean.muid = bean.toString().hashCode();

                        //不重复， 时间小于当前时间
                        if (TextUtils.isEmpty(rrule) && startTime < toayTimeMill) {
                            LogUtil.e(TAG, "不写入提醒");
                            bean.off = false;
                            //不会开系统闹钟
                        } else {
                            bean.off = true;
                            //开启闹钟
                            LogUtil.e(TAG, "写入了提醒");
                            // The result of adding the event is only logged; the row is inserted
                            // below whatever it returns.
                            boolean added = CalendarReminderUtils.addCalendarEvent(RemindSelectActivityJ.this, title, startTime, rrule, "来自东康打卡提醒");
                            LogUtil.e(TAG, "状态=" + added);
                        }

                        // The insert runs after the calendar write. The event is then posted and
                        // the activity finishes from this worker thread.
                        App.getDBRl().calendarDao().insertAll(bean);

                        //给离开本页面的界面发送广播
                        EventBus.getDefault().post(new EventRemind("r"));
                        finish();


                    }
                }.start();


            }
        });

        tv_cf_week.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Request code 8 matches the case handled in onActivityResult, and the current
                // rule is passed under "rrule".
                startActivityForResult(RemindRepeatActivity.class, 8, "rrule", rrule);
            }
        });


        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a missing intent leaves rrule and both labels unchanged.
        if (resultCode != RESULT_OK || data == null) {
            LogUtil.e(TAG, "resultCode=" + resultCode);
            LogUtil.e(TAG, "requestCode=" + requestCode);
        } else {
            switch (requestCode) {
                case 8:
                    // The repeat screen returns seven 0/1 flags under "mutableList". dtToString
                    // turns them into the label and, as a side effect, replaces rrule.
                    int[] integerArrayListExtra = data.getIntArrayExtra("mutableList");
                    String weekText = dtToString(integerArrayListExtra);
                    tv_cf_week.setText(weekText);

                    // tv_cf follows the new rrule: an empty rule shows the prompt to choose repeat
                    // days, and any other rule shows "重复".
                    if (TextUtils.isEmpty(rrule)) {
                        tv_cf.setText("选择重复时间");
                    } else {
                        tv_cf.setText("重复");
                    }
                    break;
            }
        }
    }

    /**
     * 填充时间选择器的上午/下午、小时、分钟选项
     */
    private void getNoLinkData() {

        timelist1.add("上午");
        timelist1.add("下午");

        for (int i = 1; i <= 12; i++) {
            timelist2.add(String.valueOf(i));
        }

        for (int i = 0; i < 60; i++) {
            timelist3.add(String.valueOf(i));
        }

    }

    /**
     * Index 0 is Sunday and index 6 is Saturday, and only a value of exactly 1 selects a day. For
     * example, [0,1,0,0,0,1,0] gives rrule "FREQ=WEEKLY;BYDAY=MO,FR" and the label "周一 周五 " with a
     * trailing space. All seven set gives "FREQ=DAILY;INTERVAL=1" and "每天".
     */
    private String dtToString(int[] mutableList) {
        LogUtil.e(TAG, "dtToString");
        // rrule is cleared first, so a null array, an empty array or one with no selected day
        // leaves it as "" and returns "不重复".
        rrule = "";
        String rl = "不重复";
        if (mutableList != null && mutableList.length != 0) {
            String days = "";
            int count = 0;
            for (int i = 0; i < mutableList.length; i++) {

                switch (i) {
                    case 0:
                        if (mutableList[i] == 1) {
                            days += "周日 ";
                            count++;
                            rrule += "SU,";
                        }
                        break;
                    case 1:
                        if (mutableList[i] == 1) {
                            days += "周一 ";
                            count++;
                            rrule += "MO,";
                        }
                        break;
                    case 2:
                        if (mutableList[i] == 1) {
                            days += "周二 ";
                            count++;
                            rrule += "TU,";

                        }
                        break;
                    case 3:
                        if (mutableList[i] == 1) {
                            days += "周三 ";
                            count++;

                            rrule += "WE,";


                        }
                        break;
                    case 4:
                        if (mutableList[i] == 1) {
                            days += "周四 ";
                            count++;

                            rrule += "TH,";


                        }

                        break;
                    case 5:
                        if (mutableList[i] == 1) {
                            days += "周五 ";
                            count++;
                            rrule += "FR,";

                        }

                        break;
                    case 6:
                        if (mutableList[i] == 1) {
                            days += "周六 ";
                            count++;
                            rrule += "SA,";
                        }
                        break;

                }
            }

            if (TextUtils.isEmpty(rrule)) {
                rrule = "";
            } else {
                if (count == 7) {
                    rrule = "FREQ=DAILY;INTERVAL=1";
                    rl = "每天";
                } else {

                    // Drops the trailing comma left by the last "XX," appended in the loop before
                    // the weekly prefix is added.
                    rrule = rrule.substring(0, rrule.length() - 1);
                    rrule = "FREQ=WEEKLY;BYDAY=" + rrule;
                    rl = days;
                }

            }

            LogUtil.e(TAG, "count=" + count);
            LogUtil.e(TAG, "转换后：" + rrule);

        }
        return rl;
    }

    private void selectTime(int options1, int options2, int options3) {
        String time = timelist1.get(options1) + timelist2.get(options2) + timelist3.get(options3);
        LogUtil.e(TAG, "time=" + time);
        String s1 = timelist1.get(options1);
        String s2 = timelist2.get(options2);
        String s3 = timelist3.get(options3);
        // Converts to 24-hour form: afternoon uses hour % 12 + 12, so "12" stays 12 and "3"
        // becomes 15; in the morning, "12" becomes 0 and other hours are kept.
        if (s1.equals("下午")) {
            int i = Integer.parseInt(s2);
            int i1 = i % 12 + 12;
            s2 = String.valueOf(i1);
        } else if (s2.equals("12")) {
            s2 = "0";
        }

        // Single digits are zero-padded so the text matches "HH:mm". For example, 上午, "9", "5"
        // gives "09:05".
        if (s2.length() == 1) {
            s2 = "0" + s2;
        }

        if (s3.length() == 1) {
            s3 = "0" + s3;
        }
        String s = s2 + ":" + s3;
        String toayTime = TimeUtil.getToayTime("yyyy-MM-dd");

        String time2 = toayTime + " " + s;
        LogUtil.e(TAG, "time2=" + time2);

        // The date part is always today, so a time earlier than now yields a past startTime. The
        // confirm path treats such a one-off as a reminder with no event.
        startTime = TimeUtil.getOneDayMill(time2, "yyyy-MM-dd HH:mm");
        long cs = TimeUtil.getOneDayMill("2019-12-17");
        LogUtil.e(TAG, "cs=毫秒=" + cs);
        LogUtil.e(TAG, "startTime=毫秒" + startTime);
        LogUtil.e(TAG, "startTime反=" + TimeUtil.getOneDayString(startTime, "yyyy-MM-dd HH:mm"));
    }
}
