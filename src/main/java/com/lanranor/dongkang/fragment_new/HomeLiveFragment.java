/*
 * Builds a home screen with a top banner, a daily audio report card, a team list and a health-test
 * carousel, all filled from one home-data reply and refreshed together by swipe-to-refresh.
 * HomeDataPresenterImpl loads the data and calls back into setBannerInfo, setHomeInfo,
 * onTodayReportInfo or error. The report card plays audio through the shared static MediaManager.
 * A one-second Handler tick advances the ring progress. The fields voiceSecond, progressTime,
 * reportVideoUrl and isTodayReport are shared by the play toggle, the media listeners, the focus
 * listener and EventBus events, and resetTodayReport returns all of them to the idle state.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info.EvenDot;
import com.lanranor.dongkang.info_new.MediaEvent;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.BaseTeamInfo;
import com.lanranor.dongkang.info_new.home.HomeLiveInfo;
import com.lanranor.dongkang.info_new.home.MeteDataInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.mvp.presenter.home.LivePresenter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.homeData.prestenter.HomeDataPresenterImpl;
import com.lanranor.dongkang.ui.homeData.prestenter.HuanXinPresenterImpl;
import com.lanranor.dongkang.ui.homeData.view.HomeDataIView;
import com.lanranor.dongkang.ui_new.adapter.home.HomeManageTeamAdapter;
import com.lanranor.dongkang.ui_new.exam.ui.ExamActivityV2;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.ui_new.home.DkxjtListActivity;
import com.lanranor.dongkang.ui_new.home.MavinEnlistListActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CircleProgressBar;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.view.HealthTestCbHolderView;
import com.lanranor.dongkang.view.SchemeCbHolderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 带直播
 */
public class HomeLiveFragment extends BaseFragment implements HomeDataIView, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private CustomSwipeToRefresh id_swipe_home;
    private LinearLayout id_ll_home;
    private ConvenientBanner id_cb_home;
    private HomeDataPresenterImpl presenter;
    private LoadingDialog loadingDialog;
    /**
     * Replaced by the banner reply's body and read by the "top" carousel click listener, which
     * bounds-checks the position first.
     */
    private List<BannerInfo.BodyBean> imagesList;
    /**
     * Replaced by bean.examObj when the test carousel is shown, so a click position matches the
     * pages on screen.
     */
    private List<HomeLiveInfo.ExamInfoBean> testsList;
    private ConvenientBanner id_cb_test;

    private CircleProgressBar id_cpb;
    private ImageView id_iv_expertPhoto, id_iv_play, id_iv_consult;
    private TextView id_tv_voiceTitle, id_tv_expertZy, id_tv_listenNum, id_tv_more_team;
    private RelativeLayout id_rl_jrbb;
    private LinearLayout id_ll_test;
    private ListView id_list_team;
    private FrameLayout id_fl_voice;
    /**
     * Set to the same list that backs the team adapter, so onItemClick positions index the visible
     * rows.
     */
    private List<HomeLiveInfo.TeamListBean> teams;

    /**
     * Both set by setTodayReport. While the URL is empty, playTodayReport only logs and never
     * touches the player.
     */
    private String reportVideoUrl;
    private int reportVideoId;

    /**
     * Seconds counted by todayReportRunnable. It is capped at voiceSecond, kept across pause and
     * set to 0 by resetTodayReport.
     */
    private int progressTime;
    /**
     * Report length in seconds. It is both the ring's max progress and the point at which the tick
     * stops reposting.
     */
    private int voiceSecond;
    /**
     * Set to 1 on each tap that plays the report. A value of 2 makes playTodayReport reset
     * MediaManager before anything else.
     */
    private int voiceType;
    private AudioManager audioManager;
    /**
     * A partial wake lock, so the CPU keeps running for audio while the screen may turn off.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Bound to the main looper, so each tick can update id_cpb directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private HuanXinPresenterImpl huanXinPresenter;
    private LivePresenter livePresenter;
    /**
     * Stays true until the first onTodayReportInfo reply, so the play-count request is sent only
     * until one reply arrives.
     */
    private boolean isTodayReport = true;

    @Override
    protected View initView() {
        // Registration here is paired with the unregister in onDestroy. onEventMainThread receives
        // events only between the two.
        view = View.inflate(mActivity, R.layout.fragment_home_live, null);
        EventBus.getDefault().register(this);
        initUI();
        return view;
    }

    private void initUI() {
        id_swipe_home = (CustomSwipeToRefresh) findView(R.id.id_swipe_home);
        id_ll_home = (LinearLayout) findView(R.id.id_ll_home);
        // Passes this fragment as the refresh listener, so a pull gesture lands in onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_home, mActivity, this);
        id_cb_home = (ConvenientBanner) findView(R.id.id_cb_home);
        id_cb_test = (ConvenientBanner) findView(R.id.id_cb_test);
        id_ll_test = (LinearLayout) findView(R.id.id_ll_test);
        id_iv_expertPhoto = (ImageView) findView(R.id.id_iv_expertPhoto);
        id_fl_voice = (FrameLayout) findView(R.id.id_fl_voice);
        id_iv_play = (ImageView) findView(R.id.id_iv_play);
        id_cpb = (CircleProgressBar) findView(R.id.id_cpb);

        id_tv_voiceTitle = (TextView) findView(R.id.id_tv_voiceTitle);
        id_tv_expertZy = (TextView) findView(R.id.id_tv_expertZy);
        id_tv_listenNum = (TextView) findView(R.id.id_tv_listenNum);
        id_rl_jrbb = (RelativeLayout) findView(R.id.id_rl_jrbb);
        id_tv_more_team = (TextView) findView(R.id.id_tv_more_team);
        id_list_team = (ListView) findView(R.id.id_list_team);
        id_iv_consult = (ImageView) findView(R.id.id_iv_consult);
        // Keeps the consult image at a fixed aspect ratio. For example, a 1080 px screen gives a
        // height of (int)(1080 × 0.388) = 419 px.
        ViewGroup.LayoutParams layoutParams1 = id_iv_consult.getLayoutParams();
        layoutParams1.width = ScreenUtil.getScreenWidth(mActivity);
        layoutParams1.height = (int) (layoutParams1.width * 0.388);
        id_iv_consult.setLayoutParams(layoutParams1);
    }

    @Override
    protected void initData() {
        // The loading dialog and presenters are created before any request, because every reply
        // path dismisses loadingDialog.
        loadingDialog = LoadingDialog.getLoading(mActivity);
        presenter = new HomeDataPresenterImpl(mActivity, this);
        huanXinPresenter = new HuanXinPresenterImpl(mActivity);
        livePresenter = new LivePresenter(huanXinPresenter);
        livePresenter.setLoading(loadingDialog);
        wakeLock = ((PowerManager) mActivity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voiceLock");
        // With reference counting off, one release cancels any number of acquires, so repeated
        // play taps do not stack holds.
        wakeLock.setReferenceCounted(false);
        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Configures the ring before setTodayReport gives it a max progress.
        initCpb();
        // Starts with empty lists, so the click listeners find non-null lists before data arrives.
        imagesList = new ArrayList<>();
        testsList = new ArrayList<>();
        teams = new ArrayList<>();
        if (presenter != null) {
            // The dialog is dismissed in setHomeInfo on every outcome, or in error.
            loadingDialog.show();
            presenter.getBannerInfo(id_cb_home);
            presenter.getHomeInfo();
        }
    }

    private void initCpb() {
        // Only the first progress arc is drawn, two units wide and without a dot. Its units are
        // seconds, because max progress is voiceSecond.
        id_cpb.setMaxProgressWidth(0);
        id_cpb.setFirstProgressWidth(2);
        id_cpb.setFirstProgress(0);
        id_cpb.setCanDisplayDot(false);
        id_cpb.setFirstProgressColor(ContextCompat.getColor(mActivity, R.color.char_color_2fc27d));
    }

    @Override
    public void setBannerInfo(BannerInfo info) {
        // The reply's body becomes the backing list for both the pages and the click handler.
        imagesList = info.body;

        ViewGroup.LayoutParams layoutParams = id_cb_home.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mActivity);
        // The banner height is 0.42 of the screen width. For example, 1080 px gives 453 px.
        layoutParams.height = (int) (layoutParams.width * 0.42);
        id_cb_home.setLayoutParams(layoutParams);

        // Each page is built by SchemeCbHolderView. The two drawables are the normal and selected
        // indicator dots.
        id_cb_home.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new SchemeCbHolderView();
            }
        }, imagesList).setPageIndicator(new int[]{R.drawable.point_normal, R.drawable.point_select}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Auto-advances the top banner every 5000 ms.
        id_cb_home.startTurning(5000);
    }

    @Override
    public void meteDateListInfo(MeteDataInfo meteDataListInfo) {
    }

    @Override
    public void setHomeInfo(HomeLiveInfo info, String... strings) {
        // A null info means the JSON could not be parsed. The card is left as it was, but the
        // dialog and refresh spinner are still cleared below.
        if (info == null) {
            LogUtil.e("新首页带直播info", "JSON解析失败");
        } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
            LogUtil.e(TAG, "首页带直播解析正常");
            HomeLiveInfo.BodyBean bean = info.body.get(0);
            // The content container is made visible only after a good reply.
            id_ll_home.setVisibility(View.VISIBLE);
            setTodayReport(bean);
            setTeamInfo(bean);
            setHealthTestInfo(bean);
            LogUtil.e("一模块有没有环信消息",info.body.get(0).hasMessage+"");
            LogUtil.e("一模块有没有未读消息",info.body.get(0).unReadNum+"");
            LogUtil.e("一模块有没有计划消息",info.body.get(0).scheduleNum+"");
            // The message counts are stored under these keys before MainActivity.refreshDot is
            // called. The unread count is also posted as an EvenDot event. The cast assumes the
            // host activity is MainActivity.
            PrefUtil.putInt("hasMessage", bean.hasMessage, App.getContext());
            PrefUtil.putInt("unReadNum", bean.unReadNum, App.getContext());
            PrefUtil.putInt("scheduleNum", bean.scheduleNum, App.getContext());
            ((MainActivity) getActivity()).refreshDot();
            EventBus.getDefault().post(new EvenDot(bean.unReadNum));
        }
        // Runs on every path through this method, including a failed parse or a status other than
        // "1".
        loadingDialog.dismiss();
        if (id_swipe_home.isRefreshing()) {
            id_swipe_home.setRefreshing(false);
        }
    }

    private void setTeamInfo(HomeLiveInfo.BodyBean bean) {
        // A new adapter is built on each reply, so the list always shows the latest team data.
        teams = bean.team;
        id_list_team.setAdapter(new HomeManageTeamAdapter(mActivity, teams));
    }

    public void setHealthTestInfo(HomeLiveInfo.BodyBean bean) {
        // A null or empty exam list hides the whole health-test section.
        if (bean.examObj == null || bean.examObj.isEmpty()) {
            id_ll_test.setVisibility(View.GONE);
            LogUtil.e(TAG, "健康测评对象为空");
        } else {
            id_ll_test.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_cb_test.getLayoutParams();
            // The width is the screen minus 30 dp, matching the 15 dp margins on each side. The
            // height is width × 0.3188 plus 26 dp. At 1080 px and density 3, the width is 990 px
            // and the height is 315 + 78 = 393 px.
            layoutParams.width = ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 30);
            layoutParams.height = (int) (layoutParams.width * 0.3188) + DensityUtil.dp2px(mActivity, 26);
            int hPadding = DensityUtil.dp2px(mActivity, 15);
            layoutParams.setMargins(hPadding, 0, hPadding, 0);
            id_cb_test.setLayoutParams(layoutParams);
            testsList = bean.examObj;
            id_cb_test.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new HealthTestCbHolderView();
                }
            }, testsList).setPageIndicator(new int[]{R.drawable.test_banner_normal, R.drawable.point_select}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // This carousel never auto-turns and changes pages only by swiping.
            id_cb_test.stopTurning();
        }
    }

    private void setTodayReport(HomeLiveInfo.BodyBean bean) {
        // With no report object, the previous URL, id and length stay in place.
        if (bean.todayReport == null) {
            LogUtil.e(TAG + " 今日播报", "对象为空");
        } else {
            HomeLiveInfo.TodayReportBean todayReport = bean.todayReport;
            // Making the ring's max equal to the length in seconds means one tick fills one unit.
            voiceSecond = todayReport.second;
            id_cpb.setMaxProgress(voiceSecond);
            reportVideoUrl = todayReport.videoUrl;
            reportVideoId = todayReport.id;
            ImageUtil.showTodayReportImg(id_iv_expertPhoto, todayReport.logo, 16);
            id_tv_voiceTitle.setText("东康小讲堂 | " + todayReport.title);
            id_tv_expertZy.setText(todayReport.time + "-" + todayReport.autor + " (" + todayReport.tag + ")");

            // The span covers the digits after the two-character prefix. For example, listenNum
            // 128 gives "已有128人听过", and indices 2 to 5 colour "128".
            SpannableString spannableString = new SpannableString("已有" + todayReport.listenNum + "人听过");
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.char_color_2fc27d));
            spannableString.setSpan(span, 2, String.valueOf(todayReport.listenNum).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            id_tv_listenNum.setText(spannableString);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Plain clicks are routed through onClick. Each carousel gets its own tagged listener, and
        // team rows go to onItemClick.
        id_rl_jrbb.setOnClickListener(this);
        id_fl_voice.setOnClickListener(this);
        id_tv_more_team.setOnClickListener(this);
        id_list_team.setOnItemClickListener(this);
        id_cb_home.setOnItemClickListener(new MyOnItemClickListener("top"));
        id_cb_test.setOnItemClickListener(new MyOnItemClickListener("test"));
        id_iv_consult.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_rl_jrbb:
                startActivity(DkxjtListActivity.class);
                break;
            case R.id.id_fl_voice:
                // The play-count request is sent only while isTodayReport is true. Playback below
                // runs on every tap either way.
                if (isTodayReport) {
                    if (presenter != null) {
                        presenter.getPlayTodayReport(reportVideoId);
                    }
                }
                playTodayReport();
                break;
            case R.id.id_tv_more_team:
                startActivity(MavinEnlistListActivity.class);
                break;
            case R.id.id_iv_consult:
                ViewUtils.toChat(mActivity, null);
                break;
            default:
                break;
        }
    }

    /**
     * A single listener class serves both carousels, and the tag passed in picks which list to
     * read. Positions past the end of the list are ignored.
     */
    private final class MyOnItemClickListener implements OnItemClickListener {
        private String from;

        public MyOnItemClickListener(String from) {
            this.from = from;
        }

        @Override
        public void onItemClick(int position) {
            if ("top".equals(from)) {
                if (imagesList != null && position < imagesList.size()) {
                    BannerInfo.BodyBean bean = imagesList.get(position);
                    ViewUtils.skip(mActivity, bean);
                }
            } else if ("test".equals(from)) {
                if (testsList != null && position < testsList.size()) {
                    HomeLiveInfo.ExamInfoBean bean = testsList.get(position);
                    // bean.oid is passed both as "eid" and as "oid".
                    startActivity(ExamActivityV2.class, "from", "healthTest", "eid", bean.oid, "oid", bean.oid, "title", bean.name);
                }
            }
        }
    }

    /**
     * Works as a toggle on the shared player. If it is playing, the tap pauses it. If it is
     * paused, the tap resumes it. Otherwise the tap starts the report URL. Audio focus is
     * requested, and the error listener installed, only on the resume and start paths.
     */
    private void playTodayReport() {
        if (voiceType == 2) {
            MediaManager.reset();
        }

        voiceType = 1;
        if (TextUtils.isEmpty(reportVideoUrl)) {
            LogUtil.e(TAG + " 今日播报", "今日播报地址为空");
        } else {
            if (MediaManager.isPlaying()) {
                LogUtil.e("语音播报", "暂停播放");
                // Stops the tick, icon, wake lock and focus before pausing the player.
                // progressTime is kept, so resuming continues from the same second.
                pauseReport();
                MediaManager.pause();
            } else {
                requestAudioFocus();
                if (MediaManager.isPause()) {
                    LogUtil.e("语音播报", "继续播放");
                    // Restarts ticking. The first tick checks isPlaying only after 1 s, by which
                    // time resume has run.
                    playOrResumeReport();
                    MediaManager.resume();
                } else {
                    LogUtil.e("语音播报", "开始播放");
                    // The ring is not started here. It starts in VoiceOnPreparedListener, so
                    // ticking begins only once the audio is prepared.
                    MediaManager.playSound(mActivity, reportVideoUrl,new VoiceOnCompletionListener("todayReport"), new VoiceOnPreparedListener("todayReport"));
                }
                MediaManager.setOnErrorListener(new VoiceOnErrorListener("todayReport"));
            }
        }
    }

    /**
     * Only logs errors. Returning false means, under the MediaPlayer contract, that the completion
     * listener is called next.
     */
    private final class VoiceOnErrorListener implements MediaPlayer.OnErrorListener {
        private String from;

        public VoiceOnErrorListener(String from) {
            this.from = from;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if ("todayReport".equals(from)) {
                LogUtil.e(TAG + " 今日播报onError", "报错了 " + what);
            }
            return false;
        }
    }

    private final class VoiceOnCompletionListener implements MediaPlayer.OnCompletionListener {
        private String from;

        public VoiceOnCompletionListener(String from) {
            this.from = from;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion returns the card to idle, with progress 0, the stop icon and the lock and
            // focus released.
            if ("todayReport".equals(from)) {
                resetTodayReport();
                LogUtil.e(TAG + " 今日播报", "播放完成");
            }
        }
    }

    private final class VoiceOnPreparedListener implements MediaPlayer.OnPreparedListener{
        private String from;

        public VoiceOnPreparedListener(String from) {
            this.from = from;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starts playback before the ring begins ticking, so the first tick's isPlaying check
            // succeeds.
            mp.start();
            if ("todayReport".equals(from)) {
                LogUtil.e(TAG + "今日播报", "准备完成");
                playOrResumeReport();
                // Records the report URL in MediaManager under this fragment's hashCode() plus
                // one.
                MediaManager.setPathMap(HomeLiveFragment.this.hashCode() + 1, reportVideoUrl);
            }
        }
    }

    /**
     * Unlike resetTodayReport, this keeps progressTime and the player's paused state.
     */
    private void pauseReport() {
        mHandler.removeCallbacks(todayReportRunnable);
        id_iv_play.setImageResource(R.drawable.jrbb_stop);
        wakeLock.release();
        audioManager.abandonAudioFocus(focusChangeListener);
    }

    private void playOrResumeReport() {
        id_iv_play.setImageResource(R.drawable.jrbb_play);
        wakeLock.acquire();
        // The first tick fires one second after play or resume.
        mHandler.postDelayed(todayReportRunnable, 1000);
    }

    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.e("HomeLiveFragment focusChangeListener", focusChange + "");
            // -1 is AudioManager.AUDIOFOCUS_LOSS. Transient losses fall through, and playback
            // continues.
            if (focusChange == -1) {
                MediaManager.release();
                resetTodayReport();
            }
        }
    };


    private void requestAudioFocus() {
        // Asks for transient focus on the music stream. It is abandoned in pauseReport and
        // resetTodayReport.
        int audioResult = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        LogUtil.e(TAG + " 首页 audioResult", audioResult + "");
        if (audioResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(mActivity, mActivity.getPackageName()));
        }
    }

    /**
     * Each tick runs only while the player is playing. It adds one second and reposts until
     * voiceSecond is reached. For example, with voiceSecond 3, ticks set 1, 2 and 3, and the tick
     * at 3 does not repost. When the player is not playing, the tick stops without reposting.
     */
    private final Runnable todayReportRunnable = new Runnable() {
        @Override
        public void run() {
            if (MediaManager.isPlaying()) {
                progressTime++;
                LogUtil.e("progressTime",progressTime+"");
                id_cpb.setFirstProgress(progressTime);
                if (progressTime < voiceSecond) {
                    mHandler.postDelayed(this, 1000);
                } else {
                    progressTime = voiceSecond;
                }
            } else {
                mHandler.removeCallbacks(this);
            }
        }
    };

    private void resetTodayReport() {
        // Clearing the pause flag makes the next tap start a fresh playback instead of resuming.
        mHandler.removeCallbacks(todayReportRunnable);
        progressTime = 0;
        id_cpb.setFirstProgress(0);
        MediaManager.setPause(false);
        id_iv_play.setImageResource(R.drawable.jrbb_stop);
        wakeLock.release();
        audioManager.abandonAudioFocus(focusChangeListener);
    }

    @Override
    public void onTodayReportInfo(PlayTodayReportInfo playTodayReportInfo) {
        // Cleared on any reply, even one with an empty body, so later taps only toggle playback.
        isTodayReport = false;
        if (playTodayReportInfo.body != null && playTodayReportInfo.body.size() > 0) {
            LogUtil.e(TAG + " 首页今日播报", playTodayReportInfo.body.get(0).listenNum+"");
        }
    }

    @Override
    public void error() {
        // Applies the same cleanup as the end of setHomeInfo, so the dialog and spinner never stay
        // up.
        loadingDialog.dismiss();
        if (id_swipe_home.isRefreshing()) {
            id_swipe_home.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Unregistering here matches the register call in initView. resetTodayReport then stops
        // the tick and releases the lock and focus.
        EventBus.getDefault().unregister(this);
        resetTodayReport();
    }

    @Override
    public void onRefresh() {
        // Delayed by 500 ms on a Handler for the calling thread. Banner and home data are
        // requested again, and any playing report is stopped and the card reset. The spinner is
        // cleared by setHomeInfo or error.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.getBannerInfo(id_cb_home);
                    presenter.getHomeInfo();
                }
                if (MediaManager.isPlaying()) {
                    MediaManager.stop();
                    MediaManager.reset();
                }
                resetTodayReport();
            }
        }, 500);
    }

    /**
     * Shows the dialog and hands it to the presenter together with the task.
     */
    public void completeTask(BaseTask baseTask) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        if (presenter != null) {
            presenter.completeTask(baseTask,loadingDialog);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MediaEvent event) {
        String playStatus = event.getPlayStatus();
        // Another screen took over the shared MediaManager. Only this card's UI, timer, wake lock
        // and focus are reset, and the player itself is left alone.
        if ("jrbbList_startPlay".equals(playStatus) || "fendaDetail".equals(playStatus)) {
            resetTodayReport();
        } else if ("pauseStop".equals(playStatus)) {
            mHandler.removeCallbacks(todayReportRunnable);
            id_iv_play.setImageResource(R.drawable.jrbb_stop);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the current team list are ignored. The team id is passed as a string
        // extra.
        if (teams != null && position < teams.size()) {
            BaseTeamInfo info = teams.get(position);
            startActivity(GroupNewDetailsActivity.class, "tid", info.tid + "");
        }
    }

}
