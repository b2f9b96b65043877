/*
 * Drives a home screen whose list header holds a banner carousel, a "today report" voice clip with
 * a circular progress ring, and a strip of expert labels, with a paged list of groups below.
 * initData builds the presenters and requests banner and home data; the presenter answers through
 * setBannerInfo and setHomeInfo, and setHomeInfo takes the first label's mid and requests the
 * group page that setTeamInfo then shows. Voice playback goes through the static MediaManager
 * together with a wake lock, audio focus and a one-second progress runnable, and resetTodayReport
 * returns all of these to idle after a refresh, completion, focus loss, an EventBus event or
 * destroy. A scroll listener swaps two copies of the label strip so one stays pinned at the top
 * once the header scrolls away.
 */
package com.lanranor.dongkang.fragment_new;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.info.EvenDot;
import com.lanranor.dongkang.info_new.MediaEvent;
import com.lanranor.dongkang.info_new.PathInfo;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.NewHomeTeamInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.info_new.home.TeamListInfo;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.homeData.prestenter.HomeTeamPresenterImpl;
import com.lanranor.dongkang.ui.homeData.prestenter.HuanXinPresenterImpl;
import com.lanranor.dongkang.ui.homeData.view.HomeTeamIView;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.home.HomeManageTeamAdapter3;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.ui_new.home.DkxjtListActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CircleProgressBar;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.view.SchemeCbHolderView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view callback, the pull-to-refresh listener, the banner click listener
 * (onItemClick(int)) and the group-list click listener (onItemClick(View, int)).
 */
public class HomeTeamFragment2 extends BaseFragment implements HomeTeamIView, SwipeRefreshLayout.OnRefreshListener
        , OnItemClickListener, SwipeItemClickListener {
    private CustomSwipeToRefresh id_swipe_home;
    private SwipeMenuRecyclerView idRecycleHome;
    private TextView id_tv_voiceTitle, id_tv_listenNum, id_tv_voice_second, id_tv_expertZy;
    private ImageView id_iv_play, id_iv_home_ask, id_iv_expertPhoto;
    private FrameLayout id_fl_voice;
    private CircleProgressBar id_cpb;
    private ConvenientBanner id_cb_home;
    private RelativeLayout id_rl_jrbb;
    private LinearLayout id_ll_home;
    private List<BannerInfo.BodyBean> imagesList;
    /**
     * Bound to the main looper, so todayReportRunnable always runs on the UI thread and can update
     * the progress ring.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds of playback counted by todayReportRunnable; it is set back to 0 only in
     * resetTodayReport.
     */
    private int progressTime;
    private HomeTeamPresenterImpl presenter;
    private LoadingDialog loadingDialog;
    private AudioManager audioManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Stays true until the first onTodayReportInfo response arrives, so the listen request for the
     * report is sent only on taps made before that.
     */
    private boolean isTodayReport = true;
    /**
     * Taken from the first todayReport entry; when a later response has an empty or null list they
     * keep their earlier values.
     */
    private String reportVideoUrl,reportVideoId;
    private HuanXinPresenterImpl huanXinPresenter;
    List<PathInfo.PathCommonVoiceInfo> todayReportList;
    /**
     * Both are overwritten from the server's currentPage and totalPage in initPage, not counted
     * locally.
     */
    private int page = 1, totalPage = 1;
    private HomeManageTeamAdapter3<BaseInfo> teamAdapter;
    private List<TeamListInfo.ObjsBean> teams;
    /**
     * Id of the label whose groups the list shows; it is compared on each label tap to decide
     * whether the selection changed.
     */
    private String mid;
    /**
     * One strip lives in the list header and one sits pinned above the list; both get the same
     * adapter, so a selection shows in both.
     */
    private RecyclerView idRecycleLabel, idRecycleHeadLabel;
    private HomeLabelAdapter labelAdapter;
    /**
     * Clip length in whole seconds, truncated: a 65 432 ms duration gives 65. It is used as the
     * ring's maximum and as the runnable's stop value.
     */
    private int voiceSecond;

    @Override
    protected View initView() {
        // Registering here, before any data arrives, lets onEventMainThread receive MediaEvent
        // posts; the matching unregister is in onDestroy.
        view = View.inflate(mActivity, R.layout.fragment_home_team2, null);
        EventBus.getDefault().register(this);
        initUI();
        return view;
    }

    private void initUI() {
        id_swipe_home = (CustomSwipeToRefresh) findView(R.id.id_swipe_home);
        idRecycleHeadLabel = (RecyclerView) findView(R.id.id_recycle_head_label);
        idRecycleHome = (SwipeMenuRecyclerView) findView(R.id.id_recycle_home);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_home, mActivity, this);
        // The banner, voice block and labels sit in a header view added to the list, so they
        // scroll with it, and their views must be looked up in this local view rather than in the
        // fragment's root.
        View view = View.inflate(mActivity, R.layout.home_team_head, null);
        idRecycleHome.addHeaderView(view);

        id_cb_home = (ConvenientBanner) findView(view, R.id.id_cb_home);
        id_ll_home = (LinearLayout) findView(view, R.id.id_ll_home);
        id_iv_expertPhoto = (ImageView) findView(view, R.id.id_iv_expertPhoto);
        id_fl_voice = (FrameLayout) findView(view, R.id.id_fl_voice);
        id_iv_play = (ImageView) findView(view, R.id.id_iv_play);
        id_cpb = (CircleProgressBar) findView(view, R.id.id_cpb);
        id_tv_voiceTitle = (TextView) findView(view, R.id.id_tv_voiceTitle);
        id_tv_expertZy = (TextView) findView(view, R.id.id_tv_expertZy);
        id_tv_listenNum = (TextView) findView(view, R.id.id_tv_listen_num);
        id_rl_jrbb = (RelativeLayout) findView(view, R.id.id_rl_jrbb);
        id_tv_voice_second = (TextView) findView(view, R.id.id_tv_voice_second);
        id_iv_home_ask = (ImageView) findView(view, R.id.id_iv_home_ask);
        idRecycleLabel = (RecyclerView) findView(view, R.id.id_recycle_label);
    }

    @Override
    protected void initData() {


        loadingDialog = LoadingDialog.getLoading(mActivity);

        presenter = new HomeTeamPresenterImpl(mActivity, this, loadingDialog);
        huanXinPresenter = new HuanXinPresenterImpl(mActivity);

        //获取休眠锁
        wakeLock = ((PowerManager) mActivity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voiceLock");
        // With reference counting off, a single release undoes any number of acquire calls, so
        // playOrResumeReport can acquire on each resume without matching releases.
        wakeLock.setReferenceCounted(false);

        //获取系统音量管理者
        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);


        // Sets up the ring before playback; its maximum is set later in onPrepared, once the
        // clip's duration is known.
        initCpb();

        imagesList = new ArrayList<>();
        teams = new ArrayList<>();

        // Shown before both requests; setHomeInfo or error dismisses it, while setBannerInfo does
        // not touch it.
        loadingDialog = LoadingDialog.getLoading(mActivity);
        loadingDialog.show();

        // The banner view is passed to the presenter along with the request; the result comes back
        // through setBannerInfo.
        presenter.getBannerInfo(id_cb_home);
        presenter.getHomeInfo();

    }

    private void initCpb() {
        // Progress is counted in seconds: the first progress goes up by one per tick, and the dot
        // is hidden, so only the colored arc shows.
        id_cpb.setMaxProgressWidth(0.0f);
        id_cpb.setFirstProgressWidth(2.0f);
        id_cpb.setFirstProgress(0.0f);
        id_cpb.setCanDisplayDot(false);
        id_cpb.setDotDiameter(15f);
        id_cpb.setFirstProgressColor(ContextCompat.getColor(mActivity, R.color.main_color));
    }


    @Override
    public void setBannerInfo(BannerInfo info) {
        // Replaces the list that the banner click handler indexes into, so clicks always match the
        // pages set below.
        imagesList = info.body;

        //设置Banner的尺寸
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_cb_home.getLayoutParams();
        //给Banner赋予调试好的宽度
        layoutParams.width = ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 32);
        //根据图片的高宽比确定现在的图片的高
        layoutParams.height = (int) (layoutParams.width * 0.366);

        id_cb_home.setLayoutParams(layoutParams);

        id_cb_home.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new SchemeCbHolderView();
            }
        }, imagesList).setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_select})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Pages advance every 5000 ms.
        id_cb_home.startTurning(5000);   //5秒切换一次图片
    }


    @Override
    public void setHomeInfo(NewHomeTeamInfo info, String... statu) {
        // Only status "1" with a non-empty body updates the screen; in every case the loading
        // dialog is dismissed and the refresh spinner stopped at the end.
        if (info == null) {
            LogUtil.e("新首页带直播info", "JSON解析失败");
        } else if ("1".equals(info.status)) {
            if (info.body != null && info.body.size() > 0) {
                LogUtil.e(TAG, "首页带直播解析正常");
                id_ll_home.setVisibility(View.VISIBLE);

                // Only the first body entry is used, for the report, the labels, the group request
                // and the message counts.
                NewHomeTeamInfo.BodyBean bodyBean = info.body.get(0);

                //今日播报
                setTodayReport(bodyBean);

                //设置专家标签
                setLabelInfo(bodyBean);

                if (info.body.get(0).metes != null && info.body.get(0).metes.size() > 0) {
                    // The first label becomes the default selection, and its groups are requested
                    // for the current page value.
                    mid = info.body.get(0).metes.get(0).mid;    //获取默认选择的需要底部加载的小组
                    //获取加载标签后的底部小组信息
                    presenter.getTeamInfo(page);
                }

                LogUtil.e("一模块有没有环信消息", info.body.get(0).hasMessage + "");
                LogUtil.e("一模块有没有未读消息", info.body.get(0).unReadNum + "");
                LogUtil.e("一模块有没有计划消息", info.body.get(0).scheduleNum + "");
                // The three counts are stored in preferences before MainActivity.refreshDot runs
                // and before the unread count is posted as an EvenDot event.
                PrefUtil.putInt("hasMessage", bodyBean.hasMessage, App.getContext());
                PrefUtil.putInt("unReadNum", bodyBean.unReadNum, App.getContext());
                PrefUtil.putInt("scheduleNum", bodyBean.scheduleNum, App.getContext());
                //刷新红点状态
                if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).refreshDot();
                EventBus.getDefault().post(new EvenDot(bodyBean.unReadNum));
            }
        }
        loadingDialog.dismiss();
        if (id_swipe_home.isRefreshing())
            id_swipe_home.setRefreshing(false);
    }


    /**
     * 设置专家标签
     */
    private void setLabelInfo(final NewHomeTeamInfo.BodyBean bodyBean) {
        // Layout managers are set only the first time, but a new adapter is built on every call,
        // so each home response replaces the labels and clears any earlier selection.
        if (labelAdapter == null) {
            idRecycleLabel.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            idRecycleHeadLabel.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        }
        labelAdapter = new HomeLabelAdapter(mActivity, bodyBean.metes);
        idRecycleLabel.setAdapter(labelAdapter);
        idRecycleHeadLabel.setAdapter(labelAdapter);

        labelAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Guards against a position outside the label list that was captured when this
                // listener was made.
                if (bodyBean.metes != null && position < bodyBean.metes.size()) {
                    NewHomeTeamInfo.MetesBean metesBean = bodyBean.metes.get(position);

                    // Only a change of label moves the highlight and resets page to 1; tapping the
                    // selected label requests the current page again. mid is assigned only after
                    // the request is sent.
                    if (!metesBean.mid.equals(mid)) {
                        // Highlight updates are posted to the UI thread before
                        // notifyDataSetChanged redraws both strips.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                labelAdapter.setSelectPosition(position);
                                labelAdapter.notifyDataSetChanged();
                            }
                        });
                        page = 1;
                        LogUtil.e("setLabelInfo mid", "" + metesBean.mid);
                    }
                    presenter.getTeamInfo(page);
                    mid = metesBean.mid;
                }
            }
        });
    }


    /**
     * 今日播报
     */
    private void setTodayReport(final NewHomeTeamInfo.BodyBean bodyBean) {
        // A null todayReport only logs; the stored url and id keep the values from an earlier
        // response.
        if (bodyBean.todayReport == null) {
            LogUtil.e(TAG + " 今日播报", "对象为空");
        } else {
            todayReportList = bodyBean.todayReport;
            if (todayReportList.size() > 0) {
                reportVideoUrl = todayReportList.get(0).videoUrl;
                reportVideoId = todayReportList.get(0).id;
            }
        }

    }


    @Override
    protected void initListener() {
        super.initListener();
        // These three views route to onClick, the banner routes to onItemClick(int), and the group
        // list routes to onItemClick(View, int).
        id_rl_jrbb.setOnClickListener(this);
        id_fl_voice.setOnClickListener(this);
        id_iv_home_ask.setOnClickListener(this);
        id_cb_home.setOnItemClickListener(this);
        idRecycleHome.setSwipeItemClickListener(this);
        idRecycleHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.e("onScrolled===", getDistance() + "");
                // Example: if id_ll_home is 900 px and 65 dp is 195 px, the pinned strip appears
                // once the scroll distance reaches 705 px; INVISIBLE keeps each strip's layout
                // space, so nothing shifts.
                if (getDistance() >= id_ll_home.getHeight() - DensityUtil.dp2px(mActivity, 65)) {
                    idRecycleHeadLabel.setVisibility(View.VISIBLE);
                    idRecycleLabel.setVisibility(View.INVISIBLE);
                } else {
                    idRecycleHeadLabel.setVisibility(View.INVISIBLE);
                    idRecycleLabel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_iv_home_ask:       //跳转到聊天
                ViewUtils.toChat(mActivity,null);
                break;
            case R.id.id_rl_jrbb:           //今日播报
                startActivity(DkxjtListActivity.class);
                break;
            case R.id.id_fl_voice:          //播报语音
                // The listen request is sent before playback toggles and only while isTodayReport
                // is true; the tap always goes on to playTodayReport.
                if (isTodayReport) {
                    if (presenter != null){
                        presenter.getPlayTodayReport(reportVideoId);
                    }
                }
                playTodayReport();
                break;
        }
    }


    @Override
    public void setTeamInfo(TeamListInfo info) {
        // A null result or a status other than "1" clears the list adapter, and only the latter
        // shows the server message; a status-"1" response with an empty body leaves the list as it
        // is.
        if (info == null) {
            LogUtil.e("获取小组信息 onSuccess", "JSON解析失败");
            idRecycleHome.setAdapter(null);
        } else if ("1".equals(info.status)) {
            if (info.body != null && info.body.size() > 0) {

                initPage(info);
                // page now holds the server's currentPage, so page 1 replaces the data and a
                // higher page appends to it.
                if (page == 1) {
                    //首先清空数据源大小
                    teams.clear();
                    teams.addAll(info.body.get(0).objs);

                    // The adapter is created once around the same teams list; later page-1
                    // responses change that list in place, and setting the adapter again makes the
                    // list rebind.
                    if (teamAdapter == null) {
                        //设置小组首页的适配器
                        idRecycleHome.setLayoutManager(new LinearLayoutManager(mActivity));
                        teamAdapter = new HomeManageTeamAdapter3<>(mActivity, teams);
                        idRecycleHome.setAdapter(teamAdapter);
                    } else {
                        idRecycleHome.setAdapter(teamAdapter);
                    }
                } else if (page > 1) {
                    // Appending assumes the adapter already exists from an earlier page-1
                    // response.
                    teams.addAll(info.body.get(0).objs);
                    teamAdapter.notifyDataSetChanged();
                }

            }
        } else {
            idRecycleHome.setAdapter(null);
            ToastUtil.show(mActivity, info.msg);
        }

    }

    private void initPage(TeamListInfo info) {
        // Keeps page and totalPage unchanged when the response has no body entry.
        if (info == null || info.body == null || info.body.size() <= 0)
            return;

        page = info.body.get(0).currentPage;
        totalPage = info.body.get(0).totalPage;
    }

    @Override
    public void error() {
        // Any failed request empties the list and clears both loading indicators.
        idRecycleHome.setAdapter(null);

        loadingDialog.dismiss();
        if (id_swipe_home.isRefreshing())
            id_swipe_home.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // Tears down the presenter and the EventBus registration, then resets the report UI, which
        // drops the wake lock and audio focus; the static MediaManager itself is not stopped here.
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();

        //解绑EventBus
        EventBus.getDefault().unregister(this);

        resetTodayReport();
    }


    /**
     * 下拉刷新接口
     */
    @Override
    public void onRefresh() {
        // After 500 ms the shared player is stopped and reset only if it is playing;
        // resetTodayReport also clears the pause flag so the next tap starts fresh, and the
        // spinner is cleared when the home or error callback arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MediaManager.isPlaying()) {
                    MediaManager.stop();
                    MediaManager.reset();
                }
                resetTodayReport();

                if (presenter != null){
                    presenter.getBannerInfo(id_cb_home);
                    presenter.getHomeInfo();
                }
            }
        }, 500);
    }


    /**
     * EventBus delivers on the main thread to methods named this way. When another screen starts
     * playing, this block returns to idle; "pauseStop" pauses the player and the ring together.
     */
    public void onEventMainThread(MediaEvent mediaEvent) {
        String playStatus = mediaEvent.getPlayStatus();

        if ("jrbbList_startPlay".equals(playStatus) || "fendaDetail".equals(playStatus)) {
            resetTodayReport();
        } else if ("pauseStop".equals(playStatus)) {
            MediaManager.pause();
            pauseReport();
        }

    }

    @Override
    public void onItemClick(int position) {
        // Ignores positions outside the banner list, for example while a refresh has replaced it
        // with a shorter one.
        if (imagesList == null || position >= imagesList.size())
            return;

        BannerInfo.BodyBean bean = imagesList.get(position);
        ViewUtils.skip(mActivity, bean);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the group detail screen, passing the group's tid as a string extra.
        if (teams == null || position >= teams.size())
            return;

        TeamListInfo.ObjsBean objsBean = teams.get(position);
        startActivity(GroupNewDetailsActivity.class, "tid", objsBean.tid + "");
    }


    /**
     * Acts as a toggle: with no url it only logs, while playing it pauses, when paused it asks for
     * focus and resumes, and otherwise it asks for focus and starts the clip from the stored url.
     */
    private void playTodayReport() {
        if (TextUtils.isEmpty(reportVideoUrl)) {
            LogUtil.e(TAG + " 今日播报", "今日播报地址为空");
        } else if (MediaManager.isPlaying()) {
            LogUtil.e("语音播报", "暂停播放");
            pauseReport();
            MediaManager.pause();
        } else {
            requestAudioFocus();
            if (MediaManager.isPause()) {
                LogUtil.e("语音播报", "继续播放");
                playOrResumeReport();
                MediaManager.resume();
            } else {
                LogUtil.e("语音播报", "开始播放");
                MediaManager.playSound(mActivity, reportVideoUrl, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        resetTodayReport();
                        LogUtil.e(TAG + " 今日播报", "播放完成");
                    }
                }, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // Playback starts before the duration is read, and the ring's maximum and
                        // the runnable's stop point both come from this whole-second value.
                        voiceSecond = mp.getDuration() / 1000;
                        id_cpb.setMaxProgress(voiceSecond);
                        playOrResumeReport();

                        // Records the playing url in MediaManager under a key made from this
                        // fragment's hash code plus one.
                        MediaManager.setPathMap(HomeTeamFragment2.this.hashCode() + 1, reportVideoUrl);
                    }
                });
            }

            // Returning false tells MediaPlayer the error was not handled, so it then calls the
            // completion listener, which resets the report UI.
            MediaManager.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.e(TAG + " 今日播报onError", "报错了 " + what);
                    return false;
                }
            });
        }
    }


    /**
     * 暂停语音播报
     */
    private void pauseReport() {
        //移除消息队列
        mHandler.removeCallbacks(todayReportRunnable);

        //切换图片
        id_iv_play.setImageResource(R.drawable.icon_play);
        //释放休眠锁
        wakeLock.release();
        //移除焦点
        audioManager.abandonAudioFocus(focusChangeListener);
    }

    /**
     * 开始或者继续播放语音
     */
    private void playOrResumeReport() {
        //切换图片状态
        id_iv_play.setImageResource(R.drawable.icon_pause);
        //获取休眠锁
        wakeLock.acquire();
        //开始更新进度
        mHandler.postDelayed(todayReportRunnable, 1000);
    }

    /**
     * 后台播放功能，获取音频焦点和线控的事件
     */
    private void requestAudioFocus() {
        // Asks for transient focus on the music stream; focusChangeListener acts only on a
        // permanent loss.
        int audioResult = audioManager.requestAudioFocus
                (focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        LogUtil.e(TAG + " 首页 audioResult", audioResult + "");

        // When focus is granted, media button events are unregistered for a component named by the
        // package name.
        if (audioResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            //注销线控事件
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(mActivity, mActivity.getPackageName()));
        }
    }

    /**
     * 重置语音播放
     */
    private void resetTodayReport() {
        //移除消息队列
        mHandler.removeCallbacks(todayReportRunnable);
        //重置圆形进度条进度
        progressTime = 0;
        // Clearing the pause flag below makes the next tap in playTodayReport start a new playback
        // instead of resuming.
        id_cpb.setFirstProgress(0);
        //重置播放暂停状态
        MediaManager.setPause(false);
        //切换图片状态
        id_iv_play.setImageResource(R.drawable.icon_play);
        //释放休眠锁
        wakeLock.release();
        //移除焦点
        audioManager.abandonAudioFocus(focusChangeListener);
    }

    /**
     * 每秒更新语音播放进度
     */
    private final Runnable todayReportRunnable = new Runnable() {
        // Ticks once a second while the player is playing. Example: with voiceSecond 65 it posts
        // itself again until progressTime reaches 65, then stops.
        @Override
        public void run() {
            if (MediaManager.isPlaying()) {
                progressTime += 1;
                LogUtil.e("progressTime", progressTime + "");
                id_cpb.setFirstProgress(progressTime);
                if (progressTime < voiceSecond) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    // Clamps the counter to the clip length so the ring never passes its maximum.
                    progressTime = voiceSecond;
                }
            } else {
                // Once playback stops or pauses, the chain ends; playOrResumeReport starts it
                // again.
                mHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * 音频焦点改变后的事件响应
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.e("HomeLiveFragment focusChangeListener", focusChange + "");
            //失去焦点
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                MediaManager.release();
                resetTodayReport();
            }
        }
    };


    @Override
    public void onTodayReportInfo(PlayTodayReportInfo info) {
        // Any response, whatever its body, ends listen reporting for this fragment; the listen
        // count is only logged.
        isTodayReport = false;

        if (info.body != null && info.body.size() > 0){
            LogUtil.e(TAG + " 首页今日播报", info.body.get(0).listenNum + "");
        }
    }

    /**
     * Height of the list header, cached whenever item 0 is first visible; it stays 0 until that
     * has happened once.
     */
    int headerHeight;
    private int getDistance(){
        //获取RecycleView的LayoutManager对象
        LinearLayoutManager layoutManager = (LinearLayoutManager) idRecycleHome.getLayoutManager();
        //获取第一个可见条目的索引
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        // While the header is first visible, the distance is just minus its top, e.g. a top of
        // -300 gives 300. Past it, every earlier item is taken to be as tall as the first visible
        // one: firstPos 3, height 200, top -50 and header 900 give 600 + 50 + 900 = 1550.
        if (firstPos == 0){
            //如果第一个可见的是列表中的第0个，获取第0个的高度
            headerHeight = layoutManager.findViewByPosition(0).getHeight();
        }
        //获取第一个可见条目
        View firstVisibleView = layoutManager.findViewByPosition(firstPos);
        //判断条目高度
        int itemHeight = firstVisibleView.getHeight();
        //实际上，判断之后返回的是pos * itemHeight - firstVisibleView.getTop()
        //如果设置了第0项特殊高度，应该再 + headerHeight
        return firstPos == 0 ? (firstPos * itemHeight - firstVisibleView.getTop()):(firstPos * itemHeight - firstVisibleView.getTop() + headerHeight);
    }
}
