/*
 * Shows one day's punch-in detail page in an embedded X5 web view, chosen from a collapsible month
 * calendar limited to the activity's date window. The intent supplies sid, startTime and endTime.
 * initCalendar uses them to set the calendar's range, marks every day between them as a scheme
 * date and installs an intercept rule. Selecting a day builds a URL from sid, the day and uid and
 * loads it through initHttp. The shared loadingDialog is shown there and dismissed when the page
 * finishes. The visibility of rl_calendar and the flag isShowCalendar are kept in step only
 * through setShowCalendar.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoingsPunchWebActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener, CalendarView.OnCalendarInterceptListener{

    View rl_fanhui;
    TextView tv_Overall_title;
    View view_bj;
    ImageView im_overall_right1;

    String timeDate;
    TextView tv_date;

    private int mYear;
    CalendarLayout mCalendarLayout;
    CalendarView mCalendarView;
    boolean isShowCalendar=false;
    LinearLayout rl_calendar;
    String startTime,endTime;
    String sid;
    ImageView im_next,im_previous;

    X5WebView mWebView;
    String mHomeUrl;
    ViewGroup webView1;
    private int mMonth;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doings_punch_web);
        initView();
        initWebView();
        initCalendar();
        initListener();
    }

    protected void initView() {
        TAG = "单日打卡数据";
        // These extras are parsed as "yyyy-MM-dd" strings further on, so endTime in particular
        // must be present and in that format.
        sid=getIntent().getStringExtra("sid");
        startTime=getIntent().getStringExtra("startTime");
        endTime=getIntent().getStringExtra("endTime");
        LogUtil.e(TAG,"startTime="+startTime);
        LogUtil.e(TAG,"endTime="+endTime);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        im_overall_right1=(ImageView) $(R.id.im_overall_right1);
        view_bj=$(R.id.view_bj);
        im_overall_right1.setImageResource(R.drawable.nutritional_icon_date2x);
        // The calendar toggle icon is shown.
        ViewUtils.showViews(View.VISIBLE,im_overall_right1);

    }

    /**
     * Runs after initCalendar because setShowCalendar touches rl_calendar, which is only looked up
     * there.
     */
    protected void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        im_overall_right1.setOnClickListener(new NoDoubleClickListener(50) {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.e(TAG,"日历");
                // Flips the panel using the flag that setShowCalendar keeps, so the icon opens and
                // closes it alternately.
                setShowCalendar(!isShowCalendar);
            }
        });
        view_bj.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Tapping the background view only ever hides the panel; it never opens it.
                setShowCalendar(false);
            }
        });

    }

    private void initWebView() {
        webView1 = (ViewGroup) $(R.id.webView1);
        // The web view is created in code and added to the webView1 container, which fills the
        // container.
        mWebView = new X5WebView(this, null);
                webView1.addView(mWebView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same view, and returning true stops it from
                // being handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with loadingDialog.show() in initHttp; each finished page, including
                // redirects, dismisses it.
                loadingDialog.dismiss();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(com.tencent.smtt.sdk.WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            // These three fields carry the fullscreen-video state from onShowCustomView to
            // onHideCustomView.
            View myVideoView = null;
            View myNormalView = null;
            IX5WebChromeClient.CustomViewCallback callback = null;

            //视频放大的关键
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // For fullscreen video, the whole webView1 container is taken out of its parent
                // and the video view goes in its place; the container is kept so it can be put
                // back.
                FrameLayout normalView = (FrameLayout) findViewById(R.id.webView1);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // The callback is told first and then cleared, so a repeated hide does not notify
                // it twice.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    // This reverses the swap by removing the video view from the same parent and
                    // re-adding the saved container.
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                    myVideoView = null;
                }
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

        });
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess (true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);

        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setSupportMultipleWindows(false);
        /* 设置本地缓存*/
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // With MODE_PRIVATE these storage directories are private to the app.
        settings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath (getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        long time = System.currentTimeMillis();

        LogUtil.e("time-cost", "cost time: " + (System.currentTimeMillis() - time));
        // The cookie sync manager must be created before getInstance() is called on it.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a new intent carrying a data URI is loaded; anything else leaves the current page
        // unchanged.
        if (intent == null || mWebView == null || intent.getData() == null)
            return;
        mWebView.loadUrl(intent.getData().toString());
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the superclass teardown so its resources are released
        // while the activity still exists.
        if (mWebView!=null)
            mWebView.destroy();
        super.onDestroy();
    }


    private void initCalendar() {
        im_previous=(ImageView) $(R.id.im_previous);
        im_next=(ImageView)$(R.id.im_next);
        tv_date=(TextView) $(R.id.tv_date);
        rl_calendar=(LinearLayout) $(R.id.rl_calendar);
        mCalendarLayout=(CalendarLayout) $(R.id.calendarLayout);
        mCalendarView = (CalendarView) $(R.id.calendarView);
        // The panel starts hidden, using INVISIBLE, before any listener can toggle it.
        setShowCalendar(false);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mYear = mCalendarView.getCurYear();
        mMonth=mCalendarView.getCurMonth();
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap only expands a collapsed calendar; once it is expanded, a tap
                // opens the year picker for mYear.
                if (!mCalendarLayout.isExpand()){
                    mCalendarLayout.expand();
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                tv_date.setText(mYear+"年"+mMonth+"月");
                LogUtil.e(TAG,"111打开全视图");

            }
        });
        int nowYear=mCalendarView.getCurMonth();
        int nowMonth=mCalendarView.getCurMonth();
        LogUtil.e(TAG,mYear+"年"+nowYear+"月"+nowMonth+"日");


        //获取当前时间是否超过了结束日期
        long timeDeffer = TimeUtil.getTimeDeffer(TimeUtil.getToayTime("yyyy-MM-dd"), endTime, "yyyy-MM-dd");
        LogUtil.e(TAG,"是否限制="+timeDeffer);

        // The variable named startMonth receives endTime's year and startYear receives its month;
        // they are passed in that order as year and month below.
        int startMonth = TimeUtil.getYear(endTime, "yyyy-MM-dd");
        int startYear= TimeUtil.getMonth(endTime, "yyyy-MM-dd");
        int startDay= TimeUtil.getDay(endTime, "yyyy-MM-dd");


        // The calendar can be browsed from 2018-01-01 through day 31 of endTime's month; for
        // example, an endTime of 2019-06-15 gives an upper bound of 2019, 6, 31.
        mCalendarView.setRange(2018, 1, 1,startMonth,startYear,31);
        if (timeDeffer<0){
            //滚动到结束日期
            mCalendarView.scrollToCalendar(startMonth,startYear,startDay);
        }else {
            //根据系统时间滚动到当前月
            mCalendarView.scrollToCurrent();
        }


        // Registered after the range and scroll are set; from then on, onCalendarIntercept decides
        // which days can be picked.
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

        // Every day from startTime to endTime is marked as a scheme date.
        setDataCalendar(startTime,endTime);
    }

    /**
     * Builds a bare Calendar with only year, month and day set; setDataCalendar uses it both as
     * the map key, through toString(), and as the value.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // mYear and mMonth are kept in step so that the tv_date click handler reopens the year
        // picker at the selected year.
        mYear=calendar.getYear();
        mMonth=calendar.getMonth();
        String month=OtherUtils.formatInt2(calendar.getMonth());
        String day = OtherUtils.formatInt2(calendar.getDay());
        // The day is formatted with OtherUtils.formatInt2 for month and day, the same way
        // onCalendarIntercept builds signTime.
        timeDate=calendar.getYear()+"-"+month+"-"+day;
        LogUtil.e("日历选择",timeDate);
        // Selecting a day closes the panel and reloads the web page for that date.
        setShowCalendar(false);
        initHttp(timeDate);
    }

    @Override
    public void onYearChange(int year) {
        LogUtil.e("onYearChange"," 年份变化 "+year);
        LogUtil.e(TAG,"111年份变化");


    }

    @Override
    public void onMonthChange(int year, int month) {
        LogUtil.e("onMonthChange","月份变化"+year+"  --  "+month);
        // These are the values the tv_date click handler reads later; for example, year 2019 and
        // month 3 set the label to "2019年3月".
        mYear=year;
        mMonth=month;
        String timeDate=year+"年"+month+"月";
        LogUtil.e(TAG,timeDate);
        tv_date.setText(timeDate);
        LogUtil.e(TAG,"111月份变化");
        String monthString=OtherUtils.formatInt2(month);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar){
        int year=calendar.getYear();
        int month=calendar.getMonth();
        int day=calendar.getDay();
        String todayTime=TimeUtil.getToayTime("yyyy-MM-dd");
        String  signTime=year+"-"+OtherUtils.formatInt2(month)+"-"+OtherUtils.formatInt2(day);
        //今天与结束日期的间隔
        long timeDefferStart = TimeUtil.getTimeDeffer(todayTime, endTime, "yyyy-MM-dd");
        long timeDefferEnd=0;
        if (timeDefferStart>0) {
            timeDefferEnd = TimeUtil.getTimeDeffer(todayTime, signTime, "yyyy-MM-dd");
        }else {
            timeDefferEnd = TimeUtil.getTimeDeffer(endTime, signTime, "yyyy-MM-dd");
        }

        LogUtil.e("timeDefferStart=", timeDefferStart+"");
        LogUtil.e("timeDefferEnd=", timeDefferEnd+ "");
        // A positive difference from the chosen reference to the day blocks it; zero or negative
        // leaves it selectable.
        if (timeDefferEnd>0){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        // Blocked days are only logged, so tapping one changes nothing else.
        LogUtil.e(TAG + "拦截时间", calendar.toString());

    }
    private void setDataCalendar(String startTime,String endTime) {
        // A null or empty list from TimeUtil.getDays leaves the scheme dates unset.
        List<String> days = TimeUtil.getDays(startTime, endTime);
        if (days==null||days.size()==0)return;
        Map<String, Calendar> map=new HashMap<>();
        for (int i = 0; i < days.size(); i++) {
            String[] split = days.get(i).split("-");
            LogUtil.e("字符串分割",""+split.length);
            // The first entry that does not split into three parts ends the loop, so later days
            // are not marked.
            if (split.length<3)break;
            int year=Integer.parseInt(split[0]);
            int month=Integer.parseInt(split[1]);
            int day=Integer.parseInt(split[2]);
            LogUtil.e("字符串分割",year+"年"+month+"月"+day+"日");
            // Keying by toString() means duplicate days collapse into one entry.
            map.put(getSchemeCalendar(year, month, day).toString(),
                    getSchemeCalendar(year, month, day));
        }
        mCalendarView.setSchemeDate(map);
    }
    /**
     * 是否显示日历,true为显示,false为隐藏
     * @param isShow    //是否显示 boolean 类型
     */
    private void setShowCalendar(boolean isShow){
        // Hiding uses INVISIBLE rather than GONE, so the panel keeps its layout space.
        if (isShow){
            ViewUtils.showViews(View.VISIBLE,rl_calendar);
            isShowCalendar=true;
        }else {
            ViewUtils.showViews(View.INVISIBLE,rl_calendar);
            isShowCalendar=false;
        }
    }
    private void initHttp(String day) {

        // The page is picked by the group sid, the selected day and the inherited uid, passed as
        // query parameters.
        mHomeUrl="https://m.healthgroup.example/dk_native/group_rankdetail/group_rankdetail.html"+"?from_sid="+sid+"&from_time="+day+"&from_uid="+uid;
        LogUtil.e(TAG+"url=",mHomeUrl);
        loadingDialog.show();
        // The cache is cleared before each load, so switching days always fetches the page again.
        mWebView.clearCache(true);
        mWebView.loadUrl(mHomeUrl);	//加载url
        LogUtil.e("day=",day);
    }
}
