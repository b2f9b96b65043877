/*
 * Runs the home screen: a banner carousel, a daily audio report with a play/pause control and a
 * circular progress ring, and a paged team list that loads more rows when scrolled to the bottom.
 * HomePresenterImpl fetches the data and calls back into setBannerInfo, setHomeInfo, setTeamInfo,
 * onTeamError and onTodayReportInfo. Playback goes through the static MediaManager, while
 * voiceRunnable on the main handler advances the ring once per second. The wake lock and audio
 * focus are taken when playback starts and given back on pause, reset and destroy. The paging
 * fields page, totalPage, rows and isLoad are shared by the scroll listener and the team
 * callbacks. initView must run before initData, because initCpb uses id_cpb, which initUI looks
 * up.
 */
package com.lanranor.dongkang.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info_new.MediaEvent;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.HomeInfo;
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.mvp.presenter.home.HomePresenterImpl;
import com.lanranor.dongkang.mvp.view.home.HomeIView;
import com.lanranor.dongkang.ui_new.adapter.home.HomeManageTeamAdapter;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.ui_new.home.JrbbListActivity;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CircleProgressBar;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.view.SchemeCbHolderView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * DESC：首页
 */
public class HomeNewFragment extends com.lanranor.dongkang.ui.base.BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , OnItemClickListener, HomeIView, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh container; onScroll enables it only while the list sits exactly at its top,
     * and both team callbacks clear its spinner.
     */
    private CustomSwipeToRefresh mSwipeHome;  //刷新布局控制
    /**
     * Hidden until a home or team response arrives with a non-empty body.
     */
    private LinearLayout id_ll_home;//今日任务和异常状态

    /**
     * Holds the header (banner and report) at position 0, then team rows, then the footer, so
     * adapter positions are one ahead of indexes into teams.
     */
    private ListView idListTeam;   //健管团队
    private ConvenientBanner mCbHome;   //banner布局
    private ImageView id_iv_expertPhoto; //今日播报的专家图片
    private FrameLayout id_fl_voice;//控制今日播报是否播放的布局
    private ImageView id_iv_play;   //今日播报的播放按钮
    private CircleProgressBar id_cpb;   //进度图
    private TextView id_tv_voiceTitle;  //播报的标题
    private TextView id_tv_expertZy; //专家的职衔
    private TextView id_tv_listenNum; //有多少人听过了
    private TextView id_tv_more1;    //更多
    private RelativeLayout id_rl_jrbb;    //今日播报列表

    //加载更多控件
    private View statusBarView; //状态栏改变颜色控件
    /**
     * Shown only after a later page loads and page has reached totalPage.
     */
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private View mFooterView;  //加载更多

    /**
     * Empty until setYybbInfo fills it; toPlayVoice refuses to play unless it contains ".mp3".
     */
    private String videoUrl = "";   //今日播报播放的url
    /**
     * Sent to the presenter's getPlayTodayReport while isTodayReport is still true.
     */
    private String videoId;   //今日播报的id
    private LoadingDialog loadingDialog;   //正在加载...
    private HomePresenterImpl mPresenter;
    private HomeManageTeamAdapter mAdapter;   //控制健管团队
    private List<HomeTeamInfo.ObjsBean> teams;  //健管团队list
    /**
     * Bound to the main looper, so voiceRunnable's view updates run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Length of the report in seconds from today.second; it is both the ring's maximum and the
     * point where voiceRunnable stops.
     */
    private long voiceSecond;  //当前的播放是多少秒
    /**
     * Seconds counted by voiceRunnable; resetVoice and the list-play event set it back to 0, and a
     * pause keeps it so a resume continues from there.
     */
    private long progressTime;
    /**
     * Not reference counted, so one release undoes any number of acquire calls.
     */
    private PowerManager.WakeLock wakeLock;
    private AudioManager audioManager;
    private List<BannerInfo.BodyBean> cbImageList;     //Card View列表
    /**
     * Last banner response, kept so a banner click can look up its item by position.
     */
    private BannerInfo info;
    private boolean isLoad = true;    //开启加载
    private int totalPage; //一共多少页
    /**
     * One-based; onScrollStateChanged raises it before requesting, onTeamError lowers it again,
     * and onRefresh resets it to 1.
     */
    private int page = 1;  //现在的页数
    /**
     * Only checked for being above 0, which shows that initPage has seen a valid page.
     */
    private int rows;  //一页有几行
    /**
     * Stays true until the presenter answers, so a listen-count request goes out on each tap until
     * the first answer arrives.
     */
    private boolean isTodayReport = true;   //当前语音播放是否已经统计了听的次数了

    /**
     * Result of requestAudioFocus; 1 is AudioManager.AUDIOFOCUS_REQUEST_GRANTED.
     */
    private int audioResult;

    /**
     * 计时器
     */
    private final Runnable voiceRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds one second per run and reposts while below voiceSecond; with voiceSecond 3 it
            // runs at 1, 2 and 3 s and stops on the third run.
            progressTime++;
            LogUtil.e("progressTime", progressTime + "");
            id_cpb.setFirstProgress(progressTime);
            if (progressTime < voiceSecond) {
                mHandler.postDelayed(this, 1000);
            } else {
                // Clamps overshoot: with voiceSecond 0 the first run makes progressTime 1, which
                // is pulled back to 0.
                progressTime = voiceSecond;
            }
        }
    };
    /**
     * Only a permanent focus loss acts, releasing the player and resetting the UI; gain and
     * transient losses leave playback as it is.
     */
    AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    MediaManager.release();
                    resetVoice();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };


    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.home_new_fragment, null);
        // The presenter is created before initUI, so it exists before any listener or callback can
        // reach it.
        mPresenter = new HomePresenterImpl(this, mActivity);
        initUI();
        return view;
    }

    /**
     * 初始化控件--在initView中被初始化
     */
    private void initUI() {
        // Unregistered in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);

        // Adds the status-bar overlay before the layout is searched; onScroll later tints it.
        setStatusBarView();

        mSwipeHome = (CustomSwipeToRefresh) findView(R.id.id_swipe_home);
        // Hands this fragment to the refresh layout, so a pull runs onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(mSwipeHome, mActivity, this);

        idListTeam = (ListView) findView(R.id.id_list_team);

        id_ll_home = (LinearLayout) findView(R.id.id_ll_home);

        //加载头布局
        View view = View.inflate(mActivity, R.layout.list_home_head, null);
        // Header is added before the footer, so it is list position 0.
        idListTeam.addHeaderView(view);

        //加载更多布局--加载更多布局必须放在头布局下面，否则可能出现异常
        addFootView();

        mCbHome = (ConvenientBanner) findView(view, R.id.id_cb_home);
        id_iv_expertPhoto = (ImageView) findView(view, R.id.id_iv_expertPhoto);
        id_fl_voice = (FrameLayout) findView(view, R.id.id_fl_voice);
        id_iv_play = (ImageView) findView(view, R.id.id_iv_play);
        id_cpb = (CircleProgressBar) findView(view, R.id.id_cpb);
        id_tv_voiceTitle = (TextView) findView(view, R.id.id_tv_voiceTitle);
        id_tv_expertZy = (TextView) findView(view, R.id.id_tv_expertZy);
        id_tv_listenNum = (TextView) findView(view, R.id.id_tv_listenNum);
        id_tv_more1 = (TextView) findView(view, R.id.id_tv_more1);
        id_rl_jrbb = (RelativeLayout) findView(view, R.id.id_rl_jrbb);
    }

    /**
     * 添加底部布局
     */
    private void addFootView() {
        // The footer is the list's last row; reaching it triggers loading more. It is not
        // clickable.
        mFooterView = View.inflate(mActivity, R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        //设置提示加载完毕view隐藏

        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        //加载动画
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        // Loads the loading_more drawable into the footer image once; later code only toggles its
        // visibility.
        Glide.with(App.getContext()).
                load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);

        // Both footer images start hidden until a load starts or the last page is reached.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);

        idListTeam.addFooterView(mFooterView);
    }

    @Override
    protected void initData() {
        PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        // A screen-dim lock keeps the screen on, dimmed, while the report plays.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "voiceLock");
        wakeLock.setReferenceCounted(false);
        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Needs id_cpb, which initUI found during initView.
        initCpb();
        // Only setTeamInfo and onTeamError dismiss this dialog; the banner and home callbacks
        // leave it showing.
        loadingDialog = LoadingDialog.getLoading(mActivity);
        loadingDialog.show();
        mPresenter.initData();
        // page is still 1 here, so the response replaces the list.
        mPresenter.getTeamInfo(page);
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBarView() {
        // Overlays a transparent view the height of the status bar on the top of the decor view.
        ViewGroup viewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
        statusBarView = new View(mActivity);
        int statusBarHeight = ViewUtils.getStatusBarHeight(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        viewGroup.addView(statusBarView);
    }

    @Override
    public void setBannerInfo(BannerInfo info) {
        this.info = info;
        // A null or empty body leaves the banner unchanged.
        if (info.body != null && info.body.size() > 0) {
            cbImageList = info.body;
            //动态修改banner尺寸
            ViewGroup.LayoutParams layoutParams = mCbHome.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(mActivity);
            // Height is 42% of the screen width: 1080 px gives (int) 453.6 = 453 px.
            layoutParams.height = (int) (layoutParams.width * 0.42);
            mCbHome.setLayoutParams(layoutParams);
            // Each page is built by SchemeCbHolderView from cbImageList, with dot indicators
            // centred horizontally.
            mCbHome
                    .setPages(new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new SchemeCbHolderView();
                        }
                    }, cbImageList)
                    .setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_select})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
      /*转盘时间*/
            mCbHome.startTurning(5000);
        }
    }


    @Override
    public void setHomeInfo(HomeInfo info) {
        // Only the first body element is used, for both the report and the task list.
        if (info.body != null && info.body.size() > 0) {
            id_ll_home.setVisibility(View.VISIBLE);
            HomeInfo.BodyBean bodyBean = info.body.get(0);
            setYybbInfo(bodyBean.todayReport);
            setTaskInfo(bodyBean);
        } else {
            LogUtil.e("setHomeInfo", "大哥不要逗我，没有东西很无奈啊");
        }
    }

    @Override
    public void setTeamInfo(final HomeTeamInfo info) {
        LogUtil.e("setTeamInfo", String.valueOf(info));
        // A null response clears the list, and the dialog and spinner are still closed below.
        if (info == null) {
            LogUtil.e("健管团队 onSuccess", "JSON解析失败");
            idListTeam.setAdapter(null);
        } else {
            // Success needs status "1" and a non-empty body; anything else goes to onTeamError
            // with the server message.
            if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                id_ll_home.setVisibility(View.VISIBLE);
                final HomeTeamInfo.BodyBean bodyBean = info.body.get(0);
                // Runs before the page check, so totalPage is current when the footer state is
                // set.
                initPage(bodyBean);
                // The first page, from startup or refresh, builds a new adapter; later pages
                // append to teams.
                if (page == 1) {
                    teams = bodyBean.objs;
                    mAdapter = new HomeManageTeamAdapter(mActivity, teams);
                    idListTeam.setAdapter(mAdapter);
                } else {
                    if (mActivity != null) {
                        // Appends on the UI thread, then reopens loading with isLoad.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                teams.addAll(bodyBean.objs);
                                idListTeam.requestLayout();
                                mAdapter.notifyDataSetChanged();
                                isLoad = true;
                                // With totalPage 3, the end image shows once page 3 has loaded.
                                mEndText.setVisibility(page >= totalPage ? View.VISIBLE : View.INVISIBLE);
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }
            } else {
                onTeamError(info.msg);
            }
        }
        //关闭 全屏 Dialog
        loadingDialog.dismiss();
        //关闭 下拉刷新
        if (mSwipeHome.isRefreshing()) {
            mSwipeHome.setRefreshing(false);
        }
    }

    @Override
    public void onTeamError(String e) {
        LogUtil.e("onTeamError", e);
        loadingDialog.dismiss();
        mSwipeHome.setRefreshing(false);
        ToastUtil.show(mActivity, e);
        // A failed first page clears the list, while a failed later page undoes the ++page from
        // onScrollStateChanged, so the same page is asked for again on the next scroll to the
        // bottom.
        if (page == 1) {
            idListTeam.setAdapter(null);
        } else {
            --page;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
        // Reopens loading after a failure.
        isLoad = true;
        if (mSwipeHome.isRefreshing())
            mSwipeHome.setRefreshing(false);
    }

    @Override
    public void onTodayReportInfo(PlayTodayReportInfo body) {
        // Set after any answer, even an empty body, so later taps stop sending the listen request.
        isTodayReport = false;
        if (body.body != null && body.body.size() > 0) {
            LogUtil.e("onTodayReportInfo", body.body.get(0).listenNum + "");
        }
    }

    /**
     * 设置加载更多需要用到的数据
     *
     * @param body
     */
    private void initPage(HomeTeamInfo.BodyBean body) {
        if (body != null) {
            // A null body leaves the previous totalPage and rows in place.
            totalPage = body.totalPage;
            rows = body.rows;
        }
    }

    /**
     * 初始化Cpb设置
     */
    private void initCpb() {
        // Sets the ring's look; its maximum is set per report in setYybbInfo.
        id_cpb.setMaxProgressWidth(0);
        id_cpb.setFirstProgressWidth(2);
        id_cpb.setFirstProgress(0);
        id_cpb.setCanDisplayDot(false);
        int color = ContextCompat.getColor(mActivity, R.color.char_color_2fc27d);
        id_cpb.setFirstProgressColor(color);
    }


    /**
     * 设置钥医必备内容
     *
     * @param today
     */
    private void setYybbInfo(HomeInfo.TodayReportBean today) {
        if (today != null) {
            voiceSecond = today.second;
            // The ring's maximum is in seconds, which matches voiceRunnable's one-second step.
            id_cpb.setMaxProgress(voiceSecond);
            videoUrl = today.videoUrl;
            videoId = today.id;
            ImageUtil.showRoundedImage1(id_iv_expertPhoto, today.logo, 16);
            id_tv_voiceTitle.setText("安和8点钟 | " + today.title);
            id_tv_expertZy.setText(today.time + "-" + today.autor + " (" + today.tag + ")");
            SpannableString spannableString = new SpannableString("已有" + today.listenNum + "人听过");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.char_color_2fc27d));
            // The text starts with two characters before the count, so the span runs from 2 to 2
            // plus the count's digits: listenNum 125 colours indexes 2 to 4.
            int i = String.valueOf(today.listenNum).length();
            spannableString.setSpan(colorSpan, 2, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            id_tv_listenNum.setText(spannableString);
        }
    }

    /**
     * 设置今日任务
     *
     * @param body
     */
    private void setTaskInfo(HomeInfo.BodyBean body) {
        if (body != null) {
            if (mActivity != null) {
                ((MainActivity) mActivity).setPathList(body.task);
            }
        }
    }

    /**
     * 完成任务
     *
     * @param task
     */
    public void completeTask(BaseTask task) {
        if (loadingDialog != null)
            loadingDialog.show();
        // The presenter receives the dialog along with the task.
        mPresenter.completeTask(task, loadingDialog);
    }

    /***********************************点击事件************************************/

    @Override
    protected void initListener() {
        // Wires banner, voice area, report list, team rows and scrolling to this fragment.
        super.initListener();
        mCbHome.setOnItemClickListener(this);
        id_fl_voice.setOnClickListener(this);
        id_rl_jrbb.setOnClickListener(this);
        id_tv_more1.setOnClickListener(this);
        idListTeam.setOnItemClickListener(this);
        idListTeam.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap records a listen while isTodayReport is true, then toggles playback.
            case R.id.id_fl_voice:
                if (isTodayReport)
                    mPresenter.getPlayTodayReport(videoId);
                toPlayVoice();
                break;
            case R.id.id_rl_jrbb:
                startActivity(JrbbListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position) {//banner 点击事件
        // Ignores positions outside the stored banner list.
        if (info != null && info.body != null && position < info.body.size()) {
            ViewUtils.skip(mActivity, info.body.get(position));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去头布局
        int i = position - 1;
        if (teams != null && i >= 0 && i < teams.size()) {
            HomeTeamInfo.ObjsBean objsBean = teams.get(i);
            startActivity(GroupNewDetailsActivity.class, "tid", objsBean.tid + "");
        }
    }


    /**
     * 设置刷新事件
     */
    @Override
    public void onRefresh() {
        // After 500 ms it stops any playback, resets the ring, goes back to page 1 and reloads,
        // and setTeamInfo then rebuilds the adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MediaManager.isPlaying())
                    MediaManager.stop();
                resetVoice();
                page = 1;
                mPresenter.initData();
                mPresenter.getTeamInfo(page);

            }
        }, 500);
    }

    /*******************************播放语音**************************/

    /**
     * 播放语音
     */
    private void toPlayVoice() {
        LogUtil.e("videoUrl", videoUrl);
        // Rejects an empty URL and any URL without ".mp3".
        if (TextUtils.isEmpty(videoUrl) || !videoUrl.contains(".mp3")) {
            LogUtil.e("今日播报路径有问题", videoUrl);
            return;
        }
        String path = MediaManager.getPath();
        LogUtil.e("首页 MediaManager path", path);
        // When MediaManager holds a different URL or none, a playing track is reset, so the toggle
        // below does not just pause another track.
        if (path == null || !videoUrl.equals(path)) {
            //暂停或者停止
            if (MediaManager.isPlaying()) {
                MediaManager.reset();
            }
        }
        // Playing means pause; otherwise it either resumes a paused track or starts a new one.
        if (MediaManager.isPlaying()) {
            LogUtil.e("语音播报", "暂停播放");
            MediaManager.pause();
            // Stops the timer but keeps progressTime, so a resume continues the ring.
            mHandler.removeCallbacks(voiceRunnable);
            id_iv_play.setImageResource(R.drawable.jrbb_stop);
            if (wakeLock != null) {
                wakeLock.release();
            }
            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusChangeListener);
            }
        } else {
            //开始播放
            id_iv_play.setImageResource(R.drawable.jrbb_play);
            if (wakeLock != null) {
                wakeLock.acquire();
            }
            // Asks for transient focus on the music stream.
            audioResult = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            LogUtil.e(TAG + " 首页 audioResult", audioResult + "");
            // Runs only when focus was granted.
            if (audioResult == 1) {
                audioManager.unregisterMediaButtonEventReceiver(new ComponentName(mActivity, mActivity.getPackageName()));
            }
            // A resume restarts the timer at once; a fresh start waits for onPrepared, so the ring
            // begins with the audio.
            if (MediaManager.isPause()) {
                LogUtil.e("语音播报", "继续播放");
                mHandler.postDelayed(voiceRunnable, 1000);
                MediaManager.resume();
            } else {
                LogUtil.e("语音播报", "开始播放");
                MediaManager.playSound(mActivity, videoUrl, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        resetVoice();
                        LogUtil.e("toPlayVoice", "播放完成");
                    }
                }, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();

                        LogUtil.e("onPrepared 语音播报准备好了", mp.toString());
                        // Records this fragment's hash code with the URL in MediaManager.
                        MediaManager.setPathMap(HomeNewFragment.this.hashCode(), videoUrl);
                        mHandler.postDelayed(voiceRunnable, 1000);
                    }
                });
            }
        }
    }

    /**
     * 还原语音--播放完毕或者切换页面的时候
     */
    private void resetVoice() {
        // Used on completion, permanent focus loss and refresh; it stops the timer and clears the
        // ring, icon, wake lock and focus.
        mHandler.removeCallbacks(voiceRunnable);
        progressTime = 0;
        // Clearing the pause flag makes the next tap start a new playback rather than a resume.
        MediaManager.setPause(false);
        id_cpb.setFirstProgress(0);
        id_iv_play.setImageResource(R.drawable.jrbb_stop);
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        // Stops the timer, unregisters events and gives back the wake lock and focus; this method
        // makes no MediaManager call.
        mHandler.removeCallbacks(voiceRunnable);
        EventBus.getDefault().unregister(this);
        id_iv_play.setImageResource(R.drawable.jrbb_stop);
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        mPresenter.onDestoryView();
    }


    /**
     * 接收EventBus传递过来的值
     */
    public void onEventMainThread(MediaEvent event) {//暂停语音
        String status = event.getPlayStatus();
        // Another screen has started playback, so this one stops its timer, zeroes the ring and
        // shows the stopped icon; the wake lock and focus are not touched here.
        if ("jrbbList_startPlay".equals(status)) {
            mHandler.removeCallbacks(voiceRunnable);
            id_iv_play.setImageResource(R.drawable.jrbb_stop);
            progressTime = 0;
            id_cpb.setFirstProgress(0);
            MediaManager.setPause(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling settles with the last row, the footer, visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            LogUtil.e("加载更多", " page=" + page + " ;totalPage=" + totalPage);
            // isLoad blocks a second request while one page is in flight. It is set back to true
            // when a later page arrives or fails. rows > 0 and page < totalPage both
            // depend on initPage having seen a valid first response.
            if (isLoad && rows > 0 && page < totalPage) {
                isLoad = false;
                mEndText.setVisibility(View.INVISIBLE);
                mLoadingMoreImage.setVisibility(View.VISIBLE);
                ++page;
                mPresenter.getTeamInfo(page);
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Refresh stays off unless position 0 is first and its top is at 0, so a header scrolled
        // up by 1 px turns it off.
        boolean enabled = false;
        if (idListTeam != null && idListTeam.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = idListTeam.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = idListTeam.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            enabled = firstItemVisible && topOfFirstItemVisible;
            if (firstVisibleItem == 0) {
                // 第一个可见item数目大于Banner区域的时候，状态栏透明部分的背景色变深色
                if (Math.abs(idListTeam.getChildAt(0).getTop()) > mCbHome.getMeasuredHeight()) {
                    statusBarView.setBackgroundColor(Color.parseColor("#4C000000"));//30%透明度
                } else {
                    statusBarView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
        // An empty list leaves enabled false, so refresh is off then.
        mSwipeHome.setEnabled(enabled);
    }
}
