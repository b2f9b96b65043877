/*
 * Shows one day's meal records as four pages under a tab bar: three per-meal pages and one
 * combined page, with a pop-up month calendar for choosing the day. Selecting a calendar day
 * updates timeDate, timeDateMD and the header sentence, then requests that day's meal list.
 * initData splits the first body element into breakfast, lunch and dinner for the three meal
 * fragments and passes it whole to the combined fragment. Separately, every month the calendar
 * shows triggers a record request whose days are marked on the calendar, and an EventBus event
 * reloads both the selected day and the current month. initView must run before the date and
 * calendar setup, because those steps write into the views it binds.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.info_new.CalendarInfo;
import com.lanranor.dongkang.info_new.EventInNutritional;
import com.lanranor.dongkang.info_new.NutritionalAnalysisInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.MyViewPagerByMain;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NutritionalAnalysisActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarInterceptListener,
        View.OnClickListener {
    /**
     * Page indices for the four tabs; showPage maps each one to the ViewPager position with the
     * same number.
     */
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;
    private static final int TAB_3 = 3;
    /**
     * Year and month the calendar is on, written by initCalendar, onMonthChange and
     * onCalendarSelect; the event handler reads them to refetch that month's marked days.
     */
    private int mYear;
    private int mMonth;
    /**
     * Selected day as "MM月dd日", passed to every fragment alongside timeDate.
     */
    String timeDateMD;
    /**
     * Selected day as "yyyy-MM-dd"; sent as the "day" parameter of the meal request and passed to
     * the fragments.
     */
    String timeDate;
    View rl_fanhui;
    CalendarLayout mCalendarLayout;
    CalendarView mCalendarView;
    RelativeLayout ll__1, ll__2, ll__3, ll__4;
    MyViewPagerByMain viewPager;
    View line_xz1, line_xz2, line_xz3, line_xz4;
    TextView tv__1, tv__2, tv__3, tv__4;
    List<Fragment> fragments = new ArrayList<>();
    FragmentAdapter adapter;
    TextView tv_Overall_title, tv_head_msg;
    ImageView im_overall_right1;
    TextView tv_add, tv_analyze;
    TextView tv_date;
    ImageView im_next, im_previous;
    LinearLayout rl_calendar;
    View view_bj;
    /**
     * Mirrors whether rl_calendar is visible; setShowCalendar is the only writer, and the
     * title-bar toggle reads it to flip the state.
     */
    boolean isShowCalendar = false;
    /**
     * Kept as fields so initData can push data straight into each page without going through the
     * adapter.
     */
    NutritionalAnalysisFragment nutritionalAnalysisFragment1, nutritionalAnalysisFragment2, nutritionalAnalysisFragment3;
    NutritionalAnalysisAllFragment nutritionalAnalysisFragment4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utritional_analysis);
        initView();
        // Defaults the selection to today, so an EventBus refresh before any calendar tap still
        // has a day to request.
        timeDate = TimeUtil.getToayTime("yyyy-MM-dd");
        timeDateMD = TimeUtil.getToayTime("MM月dd日");
        initDateData("今天");
        initCalendar();
        initListener();
    }

    private void initView() {
        // Registers this activity for onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        TAG = "膳食评价";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_overall_right1 = (ImageView) $(R.id.im_overall_right1);
        tv_head_msg = (TextView) $(R.id.tv_head_msg);
        ll__1 = (RelativeLayout) $(R.id.ll__1);
        tv__1 = (TextView) $(R.id.tv__1);
        line_xz1 = $(R.id.line_xz1);
        ll__2 = (RelativeLayout) $(R.id.ll__2);
        tv__2 = (TextView) $(R.id.tv__2);
        line_xz2 = $(R.id.line_xz2);
        ll__3 = (RelativeLayout) $(R.id.ll__3);
        tv__3 = (TextView) $(R.id.tv__3);
        line_xz3 = $(R.id.line_xz3);
        ll__4 = (RelativeLayout) $(R.id.ll__4);
        tv__4 = (TextView) $(R.id.tv__4);
        line_xz4 = $(R.id.line_xz4);
        viewPager = (MyViewPagerByMain) $(R.id.viewpager);
        tv_add = (TextView) $(R.id.tv_add);
        tv_analyze = (TextView) $(R.id.tv_analyze);
        mCalendarLayout = (CalendarLayout) $(R.id.calendarLayout);
        mCalendarView = (CalendarView) $(R.id.calendarView);
        tv_date = (TextView) $(R.id.tv_date);
        im_next = (ImageView) $(R.id.im_next);
        im_previous = (ImageView) $(R.id.im_previous);
        rl_calendar = (LinearLayout) $(R.id.rl_calendar);
        view_bj = $(R.id.view_bj);
        tv_Overall_title.setText(TAG);
        ll__1.setOnClickListener(this);
        ll__2.setOnClickListener(this);
        ll__3.setOnClickListener(this);
        ll__4.setOnClickListener(this);
        im_overall_right1.setImageResource(R.drawable.nutritional_icon_date2x);
        ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        viewPager.setNoScroll(false);
        nutritionalAnalysisFragment1 = new NutritionalAnalysisFragment();
        nutritionalAnalysisFragment2 = new NutritionalAnalysisFragment();
        nutritionalAnalysisFragment3 = new NutritionalAnalysisFragment();
        nutritionalAnalysisFragment4 = new NutritionalAnalysisAllFragment();
        fragments.add(nutritionalAnalysisFragment1);
        fragments.add(nutritionalAnalysisFragment2);
        fragments.add(nutritionalAnalysisFragment3);
        fragments.add(nutritionalAnalysisFragment4);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // With only four pages, a limit of 4 keeps every fragment alive while swiping, so initData
        // can refresh pages that are not on screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        // A swipe calls showPage, so swipes and tab taps share one highlighting path.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Posts uid and the given day, then parses the reply and hands it to initData. onError is
     * empty, so a failed request leaves the pages showing their previous contents.
     */
    private void initHttp(String lastTime) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("day", lastTime);
        HttpUtil.post(this, "https://api.mealtracker.example/json/mealList.htm", paramsMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "=1=", result);
                NutritionalAnalysisInfo nutritionalAnalysisInfo = JsonUtil.parseJsonToBean(result,
                        NutritionalAnalysisInfo.class);
                if (nutritionalAnalysisInfo != null) {
                    initData(nutritionalAnalysisInfo);
                } else {
                    LogUtil.e(TAG, "Json解析失败");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
            }
        });
    }


    private void initData(NutritionalAnalysisInfo nutritionalAnalysisInfo) {
        // A null or empty body only logs, so the previous day's data stays on screen. Only element
        // 0 of body is ever read.
        if (nutritionalAnalysisInfo.body == null || nutritionalAnalysisInfo.body.size() == 0) {
            LogUtil.e(TAG, "沒有数据");
        } else {
            // The int argument is the meal index: 0, 1 and 2 match the breakfast, lunch and dinner
            // pages.
            nutritionalAnalysisFragment1.onRefresh("你暂时还没有早餐数据呦~\n快去添加早餐记录吧", timeDate, timeDateMD, 0,
                    nutritionalAnalysisInfo.body.get(0).breakfast);
            nutritionalAnalysisFragment2.onRefresh("你暂时还没有中餐数据呦~\n快去添加中餐记录吧", timeDate, timeDateMD, 1,
                    nutritionalAnalysisInfo.body.get(0).lunch);
            nutritionalAnalysisFragment3.onRefresh("你暂时还没有晚餐数据呦~\n快去添加晚餐记录吧", timeDate, timeDateMD, 2,
                    nutritionalAnalysisInfo.body.get(0).dinner);
            nutritionalAnalysisFragment4.onRefresh(timeDate, timeDateMD, nutritionalAnalysisInfo.body.get(0));
        }
    }

    private void initListener() {
        // Toggles the calendar panel from the title-bar icon by inverting isShowCalendar.
        im_overall_right1.setOnClickListener(new NoDoubleClickListener(50) {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.e(TAG, "日历");
                setShowCalendar(!isShowCalendar);
            }
        });
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Tapping view_bj always closes the calendar panel.
        view_bj.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.e(TAG, "点击view_bj");
                setShowCalendar(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll__1:
                showPage(TAB_0);
                break;
            case R.id.ll__2:
                showPage(TAB_1);
                break;
            case R.id.ll__3:
                showPage(TAB_2);
                break;
            case R.id.ll__4:
                showPage(TAB_3);
                break;
        }
    }

    /**
     * Resets all four underlines and label colours, then highlights only the chosen tab and moves
     * the pager there without animation. A value outside 0 to 3 leaves every tab unhighlighted and
     * the pager where it was.
     */
    private void showPage(int page) {
        line_xz1.setVisibility(View.INVISIBLE);
        line_xz2.setVisibility(View.INVISIBLE);
        line_xz3.setVisibility(View.INVISIBLE);
        line_xz4.setVisibility(View.INVISIBLE);
        tv__1.setTextColor(OtherUtils.getColor(R.color.char_color1));
        tv__2.setTextColor(OtherUtils.getColor(R.color.char_color1));
        tv__3.setTextColor(OtherUtils.getColor(R.color.char_color1));
        tv__4.setTextColor(OtherUtils.getColor(R.color.char_color1));
        switch (page) {
            case TAB_0:
                viewPager.setCurrentItem(0, false);
                line_xz1.setVisibility(View.VISIBLE);
                tv__1.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
            case TAB_1:
                viewPager.setCurrentItem(1, false);
                line_xz2.setVisibility(View.VISIBLE);
                tv__2.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
            case TAB_2:
                viewPager.setCurrentItem(2, false);
                line_xz3.setVisibility(View.VISIBLE);
                tv__3.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
            case TAB_3:
                viewPager.setCurrentItem(3, false);
                line_xz4.setVisibility(View.VISIBLE);
                tv__4.setTextColor(OtherUtils.getColor(R.color.main_color));
                break;
        }
    }


    /**
     * Sets rl_calendar's visibility and isShowCalendar together, so the toggle never sees a stale
     * flag.
     */
    private void setShowCalendar(boolean showCalendar) {
        if (showCalendar) {
            ViewUtils.showViews(View.VISIBLE, rl_calendar);
            isShowCalendar = true;
        } else {
            ViewUtils.showViews(View.INVISIBLE, rl_calendar);
            isShowCalendar = false;
        }
    }

    /**
     * Builds "year-MM-dd" from the parts and compares it with today's "yyyy-MM-dd" string. A match
     * gives the header the word for "today"; otherwise it gets the full year/month/day text. The
     * match depends on formatInt2 padding month and day to two digits, the same as the date
     * pattern.
     */
    private void initDateData(int year, int month, int day) {
        String month2 = OtherUtils.formatInt2(month);
        String day2 = OtherUtils.formatInt2(day);
        String date = TimeUtil.getToayTime("yyyy-MM-dd");
        String selectDate = year + "-" + month2 + "-" + day2;
        if (date.equals(selectDate)) {
            initDateData("今天");
        } else {
            initDateData(year + "年" + month2 + "月" + day2 + "日");
        }
    }

    /**
     * Wraps the date phrase in the prompt sentence and colours the phrase with the main colour. If
     * getHighlight returns null, the sentence is shown unstyled.
     */
    private void initDateData(String date) {
        String data = "请添加你" + date + "所吃的食物以估算营养，如果以下食物不能涵盖你所吃的食物，请搜索并添加：";

        SpannableStringBuilder highlight = OtherUtils.getHighlight(data, date,
                OtherUtils.getColor(R.color.main_color), true);
        if (highlight != null) {
            tv_head_msg.setText(highlight);
        } else {
            tv_head_msg.setText(data);
        }
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        // Starts mYear and mMonth at the calendar's current month, so the first event-driven
        // refresh targets that month.
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the calendar layout is collapsed, the first tap only expands it. A tap on
                // the expanded layout opens the year picker and rewrites the header.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                tv_date.setText(mYear + "年" + mMonth + "月");
            }
        });

        int curMonth = mCalendarView.getCurMonth();
        int curDay = mCalendarView.getCurDay();
        LogUtil.e(TAG, mYear + "年" + curMonth + "月" + curDay + "日");
        // Selectable range runs from the start of 2000 to day 31 of the current month. Later days
        // within this month are kept out by onCalendarIntercept rather than by the range.
        mCalendarView.setRange(2000, 1, 1, mYear, curMonth, 31);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        im_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mCalendarView.scrollToNext(true);
            }
        });
        im_previous.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mCalendarView.scrollToPre(true);
            }
        });
        // Fetches marks for the current month once at setup; later months are fetched from
        // onMonthChange.
        String time = TimeUtil.getToayTime("yyyy-MM");
        httpCalendar(time);

        mCalendarView.scrollToCurrent();
    }

    /**
     * Builds a Calendar carrying only year, month and day. setDataCalendar uses it both as map
     * value and, through toString, as map key.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * 日历选中日期
     *
     * @param calendar
     * @param isClick
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Stores the selected month, formats timeDate and timeDateMD from the chosen day, closes
        // the panel, updates the header and requests meals. timeDate is set before initHttp
        // because initData passes it to the fragments when the reply arrives.
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        String month = OtherUtils.formatInt2(calendar.getMonth());
        String day = OtherUtils.formatInt2(calendar.getDay());
        timeDate = calendar.getYear() + "-" + month + "-" + day;
        timeDateMD = month + "月" + day + "日";
        LogUtil.e("onCalendarSelect", timeDate);
        setShowCalendar(false);
        initDateData(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        initHttp(timeDate);
    }

    @Override
    public void onYearChange(int year) {
        LogUtil.e("onYearChange", " 年份变化 " + year);
    }

    @Override
    public void onMonthChange(int year, int month) {
        LogUtil.e("onMonthChange", "月份变化" + year + "  --  " + month);
        mYear = year;
        mMonth = month;
        tv_date.setText(year + "年" + month + "月");
        String time = year + "-" + OtherUtils.formatInt2(month);
        httpCalendar(time);
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {

        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        String currentTime = TimeUtil.getToayTime("yyyy-MM-dd");
        String selectTime = year + "-" + OtherUtils.formatInt2(month) + "-" + OtherUtils.formatInt2(day);

        long timeDeffer = TimeUtil.getTimeDeffer(currentTime, selectTime, "yyyy-MM-dd");
        LogUtil.e(TAG + "时间今天", "" + currentTime);
        LogUtil.e(TAG + "时间其他", "" + selectTime);
        LogUtil.e(TAG + "时间差", "" + timeDeffer);
        if (timeDeffer <= 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        LogUtil.e(TAG + "拦截时间", calendar.toString());
    }

    /**
     * Turns each "yyyy-MM-dd" day from the reply into a marked calendar day. A null or empty body
     * returns early without touching the marks already set.
     */
    private void setDataCalendar(CalendarInfo.BodyBean body) {
        if (body == null || body.data == null || body.data.size() == 0) {
            return;
        }
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < body.data.size(); i++) {
            String day = body.data.get(i).day;
            String[] timeSplit = day.split("-");
            LogUtil.e("字符串分割", "" + timeSplit.length);
            // break ends the whole loop, so entries after the first one with fewer than three
            // dash-separated parts are dropped too, while earlier ones are still marked.
            if (timeSplit.length < 3) {
                break;
            }
            int year = Integer.parseInt(timeSplit[0]);
            int month = Integer.parseInt(timeSplit[1]);
            int d = Integer.parseInt(timeSplit[2]);
            LogUtil.e("字符串分割", "" + year + "年" + month + "月" + d + "日");

            // Keys come from toString, so a day listed twice produces a single map entry.
            map.put(getSchemeCalendar(year, month, d).toString(),
                    getSchemeCalendar(year, month, d));

        }

        mCalendarView.setSchemeDate(map);
    }

    /**
     * Posts uid and a "yyyy-MM" month, then marks days from the first body element only. onError
     * is empty, so a failed request leaves the current marks as they are.
     */
    private void httpCalendar(String time) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("day", time);
        HttpUtil.post(this, "https://api.mealtracker.example/json/selectCalendarRecord.htm", paramsMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "日历=1-", result);
                CalendarInfo calendarInfo = JsonUtil.parseJsonToBean(result, CalendarInfo.class);
                if (calendarInfo != null && calendarInfo.body != null && calendarInfo.body.size() > 0) {
                    setDataCalendar(calendarInfo.body.get(0));
                } else {
                    LogUtil.e("JSon解析失败", TAG + "日历");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each EventInNutritional event. It reloads meals for the
     * selected day and marks for the month held in mYear and mMonth.
     */
    public void onEventMainThread(EventInNutritional event) {
        initHttp(timeDate);
        String month = OtherUtils.formatInt2(mMonth);
        httpCalendar(mYear + "-" + month);
    }


    /**
     * Only page selection matters here: it keeps the tab highlight in step with swipes.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            showPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


}
