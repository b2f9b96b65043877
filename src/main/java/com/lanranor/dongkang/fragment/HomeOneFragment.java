/*
 * Builds the home screen fragment. It inflates the layout, looks up its views and creates a
 * presenter, which reports back through setBannerInfo and setHomeInfo to fill a banner carousel, a
 * daily audio report card and several horizontal lists. Taps go through onClick and the adapter
 * callbacks, either to other activities or to log output. The report audio plays through
 * MediaManager while a main-thread Handler ticks a circular progress ring once a second; videoUrl,
 * voiceSecond and progressTime are shared by the play toggle, the ticker, resetVoice, refresh and
 * the lifecycle callbacks. initData depends on initView having run first, because it uses the
 * progress ring and the presenter that initView sets up.
 */
package com.lanranor.dongkang.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.HomeInfo;
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.mvp.presenter.home.HomePresenterImpl;
import com.lanranor.dongkang.mvp.view.home.HomeIView;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.home.HomePhysicalAdapter;
import com.lanranor.dongkang.ui.adapter.home.HomeProjectAdapter;
import com.lanranor.dongkang.ui.adapter.home.HomeTeamAdapter;
import com.lanranor.dongkang.ui.adapter.home.HomeTravelAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui_new.course_video.CourseSearchActivity2;
import com.lanranor.dongkang.ui_new.home.FendaListActivity;
import com.lanranor.dongkang.ui_new.home.JrbbListActivity;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CircleProgressBar;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.view.MyScrollView;
import com.lanranor.dongkang.view.SchemeCbHolderView;

import java.util.List;

/**
 * The fragment is its own listener for refresh, banner clicks, presenter results, adapter item
 * clicks, team clicks and scrolling, so each registration below passes this and every event
 * arrives at a method of this class.
 */
public class HomeOneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, HomeIView, CommonRecyclerViewAdapter.OnItemClickLitener, HomeTeamAdapter.OnClickListener, MyScrollView.OnScrollListener {

    private CustomSwipeToRefresh mSwipeHome;
    private MyScrollView mSvHome;
    private View statusBarView;
    private ConvenientBanner mCbHome;
    private TextView id_tv_nutrition;
    private TextView id_tv_classroom;
    private TextView id_tv_welfare;
    private ImageView id_iv_expertPhoto;
    private FrameLayout id_fl_voice;
    private ImageView id_iv_play;
    private CircleProgressBar id_cpb;
    private TextView id_tv_voiceTitle;
    private TextView id_tv_expertZy;
    private TextView id_tv_listenNum;
    private RecyclerView id_recycle_physical;
    private RecyclerView id_recycle_project;
    private RecyclerView id_recycle_team;
    private RecyclerView id_recycle_travel;
    private ImageView id_iv_connerPhoto;
    private TextView id_tv_testNum;
    private TextView id_tv_condition;
    private Button id_btn_test;
    private ImageView id_iv_team;
    private TextView id_tv_more1;
    private TextView id_tv_more2;
    private TextView id_tv_more3;
    private TextView id_tv_more4;
    private RelativeLayout id_rl_jrbb;
    private ImageView id_iv_trusteeshipCard; //家医1对1卡片
    /*------------------自定义轮播图---------------*/
    private BannerInfo info;
    /**
     * Holds the banner pages handed to the carousel; it is the same list as info.body from the
     * last non-empty banner result.
     */
    private List<BannerInfo.BodyBean> cbImageList;
    /*-------------------语音播报数据---------------------*/
    private String videoUrl = "";
    /**
     * Length of the daily report in seconds, taken from the server bean; it is both the ring's
     * maximum and the point where the ticker stops.
     */
    private long voiceSecond;
    /**
     * Bound to the main looper so that voiceRunnable touches the progress ring on the UI thread
     * whichever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds counted by the ticker. Pausing keeps the count and only resetVoice sets it to 0, so
     * a resumed report continues the ring from where it stopped.
     */
    private long progressTime;
    /**
     * Advances one step per second and reposts itself while below voiceSecond. With voiceSecond 3
     * and a start at 0, ticks 1 and 2 repost, and tick 3 shows 3 of 3 and stops.
     */
    private final Runnable voiceRunnable = new Runnable() {

        @Override
        public void run() {
            progressTime++;
            LogUtil.e("progressTime", "" + progressTime);
            id_cpb.setFirstProgress(progressTime);
            if (progressTime < voiceSecond) {
                mHandler.postDelayed(this, 1000);
            } else {
                // Pins the counter at the maximum; because nothing is reposted here, ticking stays
                // stopped until toPlayVoice posts again or resetVoice clears it.
                progressTime = voiceSecond;
            }
        }
    };
    /*----------------Adapter实例---------------*/
    private HomePhysicalAdapter mPhysicalAdapter;
    private HomeProjectAdapter mProjectAdapter;
    private HomeTeamAdapter mTeamAdapter;
    private HomeTravelAdapter mTravelAdapter;

    @Override
    protected View initView() {
        // The presenter receives this as its view, so its load results come back to the set and on
        // methods of this class.
        view = View.inflate(mActivity, R.layout.home_fragment, null);
        mPresenter = new HomePresenterImpl(this, mActivity);
        // Runs after inflation because the view lookups below need the inflated layout.
        initUI();
        return view;
    }

    private void initUI() {
        // Adds the status-bar overlay before the views are looked up; onScroll later changes only
        // its colour.
        setStatusBarView();
        mSwipeHome = (CustomSwipeToRefresh) findView(R.id.id_swipe_home);
        // Passes this so that a pull gesture reaches onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(mSwipeHome, mActivity, this);
        mSvHome = (MyScrollView) findView(R.id.id_sv_home);
        mCbHome = (ConvenientBanner) findView(R.id.id_cb_home);
        id_tv_nutrition = (TextView) findView(R.id.id_tv_nutrition);
        id_tv_classroom = (TextView) findView(R.id.id_tv_classroom);
        id_tv_welfare = (TextView) findView(R.id.id_tv_welfare);
        id_iv_expertPhoto = (ImageView) findView(R.id.id_iv_expertPhoto);
        id_fl_voice = (FrameLayout) findView(R.id.id_fl_voice);
        id_iv_play = (ImageView) findView(R.id.id_iv_play);
        id_cpb = (CircleProgressBar) findView(R.id.id_cpb);
        id_tv_voiceTitle = (TextView) findView(R.id.id_tv_voiceTitle);
        id_tv_expertZy = (TextView) findView(R.id.id_tv_expertZy);
        id_tv_listenNum = (TextView) findView(R.id.id_tv_listenNum);
        id_tv_more1 = (TextView) findView(R.id.id_tv_more1);
        id_tv_more2 = (TextView) findView(R.id.id_tv_more2);
        id_tv_more3 = (TextView) findView(R.id.id_tv_more3);
        id_tv_more4 = (TextView) findView(R.id.id_tv_more4);
        id_recycle_physical = (RecyclerView) findView(R.id.id_recycle_physical);
        id_recycle_project = (RecyclerView) findView(R.id.id_recycle_project);
        id_recycle_team = (RecyclerView) findView(R.id.id_recycle_team);
        id_recycle_travel = (RecyclerView) findView(R.id.id_recycle_travel);
        id_iv_connerPhoto = (ImageView) findView(R.id.id_iv_connerPhoto);
        id_tv_testNum = (TextView) findView(R.id.id_tv_testNum);
        id_tv_condition = (TextView) findView(R.id.id_tv_condition);
        id_btn_test = (Button) findView(R.id.id_btn_test);
        id_iv_team = (ImageView) findView(R.id.id_iv_team);
        id_rl_jrbb = (RelativeLayout) findView(R.id.id_rl_jrbb);
        id_iv_trusteeshipCard = (ImageView) findView(R.id.id_iv_trusteeshipCard);
    }

    @Override
    protected void initData() {
        // Sets up the progress ring before any report data sets its maximum.
        initCpb();
        // The dialog and the swipe layout are handed over before the load starts, so the presenter
        // already holds them when results arrive.
        mPresenter.setLoadingDialog(loadingDialog);
        mPresenter.setSwipe(mSwipeHome);
        loadingDialog.show();
        mPresenter.initData();
    }

    private void setStatusBarView() {
        // A plain View is appended to the window's decor view, sized to the status bar height and
        // pinned to the top, so it lies over the top of the page content.
        ViewGroup vp = (ViewGroup) mActivity.getWindow().getDecorView();
        statusBarView = new View(mActivity);
        int height = ViewUtils.getStatusBarHeight(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        vp.addView(statusBarView);
    }

    /*---------------------请求数据后UI填充-------------------------*/


    @Override
    public void setBannerInfo(BannerInfo info) {
        this.info = info;
        // A null or empty body leaves the carousel as it was, but info is still replaced, so
        // onItemClick checks positions against the new body.
        if (info.body == null || info.body.size() <= 0) {
        } else {
            cbImageList = info.body;
            ViewGroup.LayoutParams layoutParams = mCbHome.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(mActivity);
            // Height is 42% of screen width; a screen 1080 px wide gives (int) 453.6 = 453 px.
            layoutParams.height = (int) (layoutParams.width * 0.42);
            mCbHome.setLayoutParams(layoutParams);
            // Each page is drawn by a SchemeCbHolderView, and the two drawables serve as the
            // unselected and selected indicator dots.
            mCbHome.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new SchemeCbHolderView();
                }
            }, cbImageList).setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_select})//设置两个点图片作为翻页指示器
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Pages advance automatically every 5000 ms.
            mCbHome.startTurning(5000);
        }
    }

    @Override
    public void setHomeInfo(HomeInfo info) {
        // Only the first body element is used. With no elements, the scroll view keeps whatever
        // visibility the layout gave it.
        if (info.body == null || info.body.size() <= 0) {
            LogUtil.e("setHomeInfo", "大哥不要逗我，没有东西很无奈啊");
        } else {
            mSvHome.setVisibility(View.VISIBLE);
            HomeInfo.BodyBean body = info.body.get(0);
            setYybbInfo(body.todayReport);  //幽园播报
            setPhysicalInfo(body.healthExam);
            setYyTestInfo();    //家医测评
            setTeamInfo(body.team); //团队信息
            setTravelInfo();    //导游信息
            setFamilyCardInfo(body.healthCard); //家医1对1
        }
    }

    @Override
    public void onTodayReportInfo(PlayTodayReportInfo info) {

    }

    @Override
    public void setTeamInfo(HomeTeamInfo info) {

    }

    /*--------------------初始化数据-----------------*/
    private void initCpb() {
        id_cpb.setMaxProgressWidth(0f);
        id_cpb.setFirstProgressWidth(2f);
        id_cpb.setFirstProgress(0f);
        id_cpb.setCanDisplayDot(false);
        id_cpb.setFirstProgressColor(ContextCompat.getColor(mActivity, R.color.char_color_2fc27d));
    }

    /**
     * 今日播报
     *
     * @param bean
     */
    private void setYybbInfo(HomeInfo.TodayReportBean bean) {
        if (bean != null) {
            // The ring's maximum is set in seconds, so each tick of voiceRunnable fills one
            // second's share of the ring.
            voiceSecond = bean.second;
            id_cpb.setMaxProgress(voiceSecond);
            // toPlayVoice checks this URL. A null bean leaves the previous URL and duration in
            // place.
            videoUrl = bean.videoUrl;
            ImageUtil.showRoundedImage1(id_iv_expertPhoto, bean.img, 16);
            id_tv_voiceTitle.setText("东康8点钟 | " + bean.title);
            // The subtitle starts with the duration in seconds, for example "180-" followed by the
            // author and the tag in brackets.
            id_tv_expertZy.setText(bean.second + "-" + bean.autor + " (" + bean.tag + ")");
            id_tv_listenNum.setText("已经有" + bean.listenNum + "人听过");
        }
    }

    //体检与健康评估
    private void setPhysicalInfo(HomeInfo.HealthExamBean bean) {
        if (bean != null) {
            // Both lists scroll horizontally and get new adapters on every home result, so a
            // refresh replaces the earlier data rather than adding to it.
            id_recycle_physical.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            id_recycle_project.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            id_recycle_physical.setAdapter(mPhysicalAdapter = new HomePhysicalAdapter(mActivity, bean.healthExam_list_whole));
            id_recycle_project.setAdapter(mProjectAdapter = new HomeProjectAdapter(mActivity, bean.healthExam_list_single));
            //设置点击事件
            mPhysicalAdapter.setOnItemClickLitener(this);
            mProjectAdapter.setOnItemClickLitener(this);
        } else {
            id_recycle_physical.setVisibility(View.GONE);
            id_recycle_physical.setVisibility(View.GONE);
            id_recycle_project.setVisibility(View.GONE);
        }
    }

    //家医测评
    private void setYyTestInfo() {

    }

    //幽园团队
    private void setTeamInfo(List<HomeInfo.TeamBean> list) {
        // The team header image comes from a fixed address whether or not a list arrived.
        ImageUtil.show(id_iv_team, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1509355221006&di=57d419c6baf75829de1e80cb3a8eed5d&imgtype=0&src=http%3A%2F%2Fpic.35pic.com%2Fnormal%2F03%2F86%2F26%2F4750957_113245047361_2.jpg");
        if (list != null) {
            id_recycle_team.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            id_recycle_team.setAdapter(mTeamAdapter = new HomeTeamAdapter(mActivity, list));
            //设置点击事件
            mTeamAdapter.setOnClickListener(this);
            mTeamAdapter.setOnItemClickLitener(this);
        } else {
            id_recycle_team.setVisibility(View.GONE);
        }
    }

    //导游信息
    private void setTravelInfo() {
        id_recycle_travel.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        id_recycle_travel.setAdapter(mTravelAdapter = new HomeTravelAdapter(mActivity, null));
        //设置点击事件
        mTravelAdapter.setOnItemClickLitener(this);
    }

    private void setFamilyCardInfo(List<HomeInfo.HealthCardBean> list) {
        // Only the first card's image is shown; a null or empty list leaves the previous image.
        if (list != null && !list.isEmpty()) {
            ImageUtil.show(id_iv_trusteeshipCard, list.get(0).images);
        }
    }

    /*-------------------------事件处理------------------------------*/
    @Override
    protected void initListener() {
        super.initListener();
        // Banner page taps arrive at onItemClick(int) with the page position.
        mCbHome.setOnItemClickListener(this);  //轮播图点击
        id_tv_nutrition.setOnClickListener(this);
        id_tv_classroom.setOnClickListener(this);
        id_tv_welfare.setOnClickListener(this);
        id_fl_voice.setOnClickListener(this);
        id_btn_test.setOnClickListener(this);
        id_iv_team.setOnClickListener(this);
        id_rl_jrbb.setOnClickListener(this);
        id_iv_trusteeshipCard.setOnClickListener(this);
        // The four "more" labels share this fragment as their click listener.
        initMoreListener(id_tv_more1, id_tv_more2, id_tv_more3, id_tv_more4);
        // Scroll offsets arrive at onScroll, which tints the status-bar overlay.
        mSvHome.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch then sends the matching ids to their
        // activities or to playback, and other ids need no further handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_tv_nutrition://营养分答
                startActivity(FendaListActivity.class);
                break;
            case R.id.id_tv_classroom://每日微课
                startActivity(CourseSearchActivity2.class);
                break;
            case R.id.id_rl_jrbb:
                startActivity(JrbbListActivity.class);
                break;
            case R.id.id_fl_voice:
                toPlayVoice();
                break;
        }
    }

    /**
     * Varargs helper so that any number of labels can be given the same listener in one call.
     */
    private void initMoreListener(TextView... v) {
        for (TextView textView : v) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Bounds-checks against the stored banner body; with 3 pages, position 3 or higher is
        // ignored.
        if (info != null && info.body != null && position < info.body.size()) {
            ViewUtils.skip(mActivity, info.body.get(position));
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Dispatches on the item view's id; every branch only logs the view.
        switch (itemView.getId()) {
            case R.id.id_py_itemView:
                LogUtil.e("onItemClick ", itemView.toString());
                break;
            case R.id.id_pj_itemView:
                LogUtil.e("onItemClick ", itemView.toString());
                break;
            case R.id.id_team_itemView:
                LogUtil.e("onItemClick ", itemView.toString());
                break;
            case R.id.id_travel_itemView:
                LogUtil.e("onItemClick ", itemView.toString());
                break;
        }
    }

    @Override
    public void onClick(int position, View view) {
        LogUtil.e("onClick", "" + position);
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        // Waits 500 ms before reloading, and stops any playing audio first so that the player and
        // the ring are reset together.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MediaManager.isPlaying()) {
                    MediaManager.stop();
                }
                // Clearing the pause flag makes the next tap start a fresh playSound instead of
                // resuming the old stream.
                resetVoice();
                mPresenter.initData();
            }
        }, 500);
    }

    @Override
    public void onTeamError(String msg) {
    }

    /**
     * 播放语音
     */
    private void toPlayVoice() {
        LogUtil.e("videoUrl", videoUrl);
        // Plays only URLs that contain ".mp3"; any other value logs and returns without changing
        // the button or the ticker.
        if (TextUtils.isEmpty(videoUrl) || !videoUrl.contains(".mp3")) {
            LogUtil.e("今日播报路径", videoUrl);
            return;
        }
        // Works as a toggle. While playing, it pauses and stops the ticker but keeps progressTime;
        // otherwise it resumes a paused stream or starts a new one.
        if (MediaManager.isPlaying()) {
            LogUtil.e("语音播报", "暂停播放");
            //如果正在播放,则暂停播放,并停止进度更新
            MediaManager.pause();
            mHandler.removeCallbacks(voiceRunnable);
            id_iv_play.setImageResource(R.drawable.jrbb_stop);
        } else {
            id_iv_play.setImageResource(R.drawable.jrbb_play);
            if (MediaManager.isPause()) {
                LogUtil.e("语音播报", "继续播放");
                MediaManager.resume();
            } else {
                LogUtil.e("语音播报", "开始播放");
                // On completion, resetVoice returns the ring to zero and resets the icon, so the
                // next tap starts from the beginning.
                MediaManager.playSound(mActivity, videoUrl, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //播放完成后回复播放按钮,取消进度条显示
                        resetVoice();
                        LogUtil.e("toPlayVoice", "播放完成");
                    }
                }, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LogUtil.e("onPrepared", mp.toString());
                    }
                });
            }
            // The ticker is posted after both resume and start, and continues from the kept
            // progressTime.
            mHandler.postDelayed(voiceRunnable, 1000);
        }
    }

    /**
     * Shared by playback completion and refresh. It stops the ticker, zeroes the counter, clears
     * MediaManager's pause flag and shows the idle icon.
     */
    private void resetVoice() {
        mHandler.removeCallbacks(voiceRunnable);
        progressTime = 0;
        MediaManager.setPause(false);
        id_cpb.setFirstProgress(0);
        id_iv_play.setImageResource(R.drawable.jrbb_stop);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the ticker and pauses the audio but keeps progressTime, so
        // tapping after returning resumes both together.
        mHandler.removeCallbacks(voiceRunnable);
        if (MediaManager.isPlaying()) {
            MediaManager.pause();
        }
        id_iv_play.setImageResource(R.drawable.jrbb_stop);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(voiceRunnable);
        // Releases the player when the fragment is destroyed; the ticker is removed first so that
        // it no longer runs.
        MediaManager.release();
        id_iv_play.setImageResource(R.drawable.jrbb_stop);
    }

    /**
     * 滑动的时候改变顶部背景色
     */
    @Override
    public void onScroll(int scrollY) {
        // The banner's measured height is the threshold. For a 453 px banner, scrollY 454 applies
        // #4C000000 (alpha 0x4C, about 30% black), while 453 or less keeps the overlay
        // transparent.
        int mBuyHeight = mCbHome.getMeasuredHeight();//顶部图片高度
        LogUtil.e("onScroll", "" + mBuyHeight);
        if (scrollY > mBuyHeight) {
            statusBarView.setBackgroundColor(Color.parseColor("#4C000000"));
        } else {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
