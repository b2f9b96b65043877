/*
 * Runs one shared video player against whichever activity last called init, driving that
 * activity's video views, seek bar, time labels and controller panel. init binds the activity,
 * creates a wake lock, registers a receiver for an audio-playing broadcast and wires the UI. play
 * checks purchase and network state before calling playing, which posts to PlayHandler on the main
 * looper to load or resume the stream and start it. The PLAYER_STATUS field, moved by pause, stop,
 * onPrepared and onCompletion, decides whether the next start seeks back to mLastPos or reloads
 * the source. The activity is expected to forward onPause, onStop and onDestroy so the position is
 * saved and the wake lock released.
 */
package com.lanranor.dongkang.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.media.MediaPlayerHelper;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.VerticalViewPager;
import com.lanranor.dongkang.widget.VideoControllerPL;

/**
 * 视频的播放业务类
 */
public class VideoBusinessPL implements PLMediaPlayer.OnPreparedListener, PLMediaPlayer.OnCompletionListener {

    private static final String TAG = "视频播放";
	/**
	 * Broadcast action handled by mAudioReceiver: receiving it while a video plays pauses the
	 * video.
	 */
	private static final String AUDIO_PLAYING = "audio_playing";
    private static VideoBusinessPL mInstance = null;

    /**
     * Activity whose views are looked up and on which the receiver is registered; each init call
     * replaces it after unregistering the receiver from the previous one.
     */
    private BaseActivity context;
    private MediaPlayerHelper mPlayerHelper;
    /**
     * Position in milliseconds, the unit updateTextViewWithTimeFormat divides by 1000. It is saved
     * by pause, onPause, onStop, onDestroy and the seek bar, read by PlayHandler before starting,
     * and zeroed by init and onCompletion.
     */
    private long mLastPos;
    private String mThumbnailUrl;

    private ImageView mThumbnail;
    private Button mVideoBigButton;
    private RelativeLayout mVideoContainer;
    private ImageView mPauseButton, mPlayButton;

    OnListener onListener;
    private HZHZListener hZHZListener;

    private OnPlaybackStatusListener onPlaybackStatusListener;
    /**
     * Rebuilt by every init call; acquired in startPlay only when not already held, and released
     * by pause, onPause, stop, onCompletion, onStop and onDestroy.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Path exactly as passed to init; PlayHandler runs it through the App proxy before handing it
     * to the view.
     */
    private String mVideoSource = null;
    Uri uriPath;

    public PLAYER_STATUS getPlayerStatus() {
        return mPlayerStatus;
    }

    public enum PLAYER_STATUS {
        IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED
    }

    public PLVideoTextureView mVideoView = null;
    /**
     * Read by PlayHandler to choose between resuming and reloading, by onPrepared to decide
     * whether to set up duration, and by onPause, onStop and onDestroy to decide whether to save
     * the position.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.IDLE;
    public UIHandler mUIHandler = new UIHandler();
    private final int EVENT_PLAY = 0;
    /**
     * True from playing() until pause, stop or onCompletion; onPause leaves it set. It decides
     * what the thumbnail and panel button do and whether UIHandler keeps polling.
     */
    public boolean isPlay = false;
    public final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    public SeekBar mProgress;
    public TextView mDuration;
    public TextView mCurrPosition;
    /**
     * Set by the OK button of the non-WiFi dialog in play() and cleared by its cancel button;
     * while true, play() skips that dialog.
     */
    boolean NOWIFIPlay = false;// 当前网络不是wifi是否可以播放
    View loading;
    public boolean isCurrentLandscape = false;
    public boolean isSeekBarEnable = true;
    /**
     * Count of playing() calls, never decremented in this class. While zero the big button goes
     * through play() and its checks; after that it calls playing() directly, and play() with no
     * network also falls through to playing().
     */
    int playc = 0;
    /**
     * Gate checked first in play(); until setPay(true) is called, play() only shows the purchase
     * dialog.
     */
    private boolean isPay = false;
    private boolean autoPlay = false;
    /**
     * Defaults to true; when set, init enables physical landscape on the activity and the
     * fullscreen button also flips the activity's isFullScreen flag.
     */
    private boolean isOpenPhysicalLandscape = true;

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean isPay) {
        this.isPay = isPay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    private VideoBusinessPL() {
    }

    /**
     * A single instance is shared by every screen. init() rebinds it to the new activity and clears
     * mLastPos, but playc, NOWIFIPlay and mPlayerStatus are not reset there and carry over.
     */
    public static VideoBusinessPL getVideoBusinessPL() {
        if (mInstance == null) {
            synchronized (VideoBusinessPL.class) {
                if (mInstance == null) {
                    mInstance = new VideoBusinessPL();
                }
            }
        }
        return mInstance;
    }

    /**
     * Call before any playback: it needs the activity's layout to already contain the video views,
     * since initUI looks them up at once. The old receiver is unregistered before the context is
     * swapped, and the IllegalArgumentException catch covers the case where onDestroy has already
     * unregistered it.
     */
    public void init(BaseActivity activity, String path, String thumbnailUrl, OnListener onListener) {
        mVideoSource = path;
        LogUtil.e("视频播放",path);
        mLastPos = 0;
        if (context != null) {
            try {
                context.unregisterReceiver(mAudioReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        context = activity;
        mThumbnailUrl = thumbnailUrl;
        this.onListener = onListener;
        // FULL_WAKE_LOCK keeps the screen on during playback; ON_AFTER_RELEASE keeps it on briefly
        // after the lock is released.
        mWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Test");

        // Used only to pause that helper's playback when a video starts, so the two never play
        // together.
        mPlayerHelper = MediaPlayerHelper.getInstance(App.getContext());// 单例模式
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AUDIO_PLAYING);
        context.registerReceiver(mAudioReceiver, intentFilter);
        if (isOpenPhysicalLandscape){
            context.setIsOpenPhysicalLandscape(true);
        }
        initUI();

    }

    public boolean isPlay() {
        return isPlay;
    }

    private boolean isPunch = false;

    public void setIsPunch(boolean isPunch) {
        this.isPunch = isPunch;
    }

    public void setIsOpenPhysicalLandscape(boolean isOpenPhysicalLandscape) {
        this.isOpenPhysicalLandscape = isOpenPhysicalLandscape;
    }

    // 初始化UI界面
    private void initUI() {
        initView();
        initProperty();
        initListener();
        initVideoController();
        if (isPunch) {
            mVideoController.hide();
        }
    }

    // 初始化View
    private void initView() {
		loading = context.findViewById(R.id.loading);
        mVideoContainer = (RelativeLayout) context.findViewById(R.id.rl_video_container);
        mVideoView = (PLVideoTextureView) context.findViewById(R.id.videoview);
        mThumbnail = (ImageView) context.findViewById(R.id.video_thumbnail_xcd);
        mVideoController = (VideoControllerPL) context.findViewById(R.id.video_controller);
        mVideoBigButton = (Button) context.findViewById(R.id.video_big_button);
        mPauseButton = (ImageView) mVideoController.findViewById(R.id.video_btn1_pause);
        mPlayButton = (ImageView) mVideoController.findViewById(R.id.video_btn1_play);
    }
    /**
     * Rebinds the same views from another activity without touching loading, context, listeners or
     * the seek bar.
     */
    public void initView(Activity activity) {
        mVideoContainer = (RelativeLayout) activity.findViewById(R.id.rl_video_container);
        mVideoView = (PLVideoTextureView) activity.findViewById(R.id.videoview);
        mThumbnail = (ImageView) activity.findViewById(R.id.video_thumbnail_xcd);
        mVideoController = (VideoControllerPL) activity.findViewById(R.id.video_controller);
        mVideoBigButton = (Button) activity.findViewById(R.id.video_big_button);
        mPauseButton = (ImageView) mVideoController.findViewById(R.id.video_btn1_pause);
        mPlayButton = (ImageView) mVideoController.findViewById(R.id.video_btn1_play);
    }


    /**
     * 设置属性
     */
    private void initProperty() {
        mVideoView.setDisplayAspectRatio(1);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        // Records the rotation reported by the player so the size-change listener can use it;
        // returning false leaves the info event unconsumed.
        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                switch (what) {
                    // 视频旋转角度
                    case 10001:
                        mVideoRotation = extra;
                        LogUtil.e(TAG,"保存视频角度=" + mVideoRotation);
                        break;
                    // 开始缓冲
                    case 701:
                        LogUtil.e(TAG,"正在缓冲");
                        break;
                    // 开始渲染或缓冲结束
                    case 3:
                    case 702:
                        LogUtil.e(TAG,"缓冲完成");
                        break;
                    // 下载速度
                    case 503:
                        LogUtil.e(TAG,"下载速度" + extra);
                        break;
                }
                return false;
            }
        });
        mVideoView.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int ci, int ci1, int ci2, int ci3) {
                LogUtil.e(TAG,"Ci="+ ci);
                LogUtil.e(TAG,"Ci1="+ ci1);
                LogUtil.e("旋转方向"+mVideoRotation);
                if (mVideoRotation == 90){
                    mVideoView.setDisplayOrientation(270);
                }
                if (mVideoRotation == 0){
                    mVideoView.setDisplayOrientation(0);
                }
            }
        });
        // Thumbnail and big button stay visible until playing() hides them.
        ImageUtil.showNoRrrcenterCrop(mThumbnail, mThumbnailUrl);// 显示缩略图
        ViewUtils.showViews(View.VISIBLE, mThumbnail, mVideoBigButton);
    }
    /**
     * Starts at 0 and is updated only by the info listener.
     */
    int mVideoRotation;

    /**
     * 设置一些监听器
     */
    private void initListener() {
        // A first tap goes straight to playing(), without the purchase and network checks in
        // play(); once playing, taps toggle the panel instead.
        mThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG,"缩略图点击事件" + isPlay);
                if (!isPlay) {
                    playing();
                    mVideoController.isShow = false;
                } else {
                    mVideoController.toggle();
                }
            }
        });
        mVideoBigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG,"中间的播放按钮" + playc);
                // Only the very first start goes through play(); for example after one playback
                // playc is 1, so a later tap skips the dialogs.
                if (playc == 0) {
                    play();
                } else {
                    playing();
                }

            }
        });
    }

    // 初始化面板
    private void initVideoController() {
        // 面板控制器
        mVideoController.setVideoBusiness(this);
        // Stretches the panel's content to fill the panel; onLandscape later replaces these params
        // with centred ones.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideoController.getChildAt(0).setLayoutParams(params);
        // 设置按钮监听
        mVideoController.setBtn1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each panel tap restarts the panel's auto-hide timer before acting.
                mVideoController.resetTimer();
                LogUtil.e(TAG,"面板" + "isPlay==" + isPlay);
                // Toggles on isPlay rather than player state, then tells onListener and any status
                // listener which way it went.
                if (isPlay) {
                    pause();
                    onListener.isPaly(false);
                    if (onPlaybackStatusListener != null) {
                        onPlaybackStatusListener.onPause();
                    }
                } else {
                    play();
                    onListener.isPaly(true);
                    if (onPlaybackStatusListener != null) {
                        onPlaybackStatusListener.onPaly();
                    }
                }
            }
        });
        mVideoController.setBtn2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoController.resetTimer();
                LogUtil.e(TAG,"面板" + isCurrentLandscape);
                // The image is swapped to match the orientation being requested; onListener gets
                // the new fullscreen state before isCurrentLandscape is flipped to it.
                if (isCurrentLandscape) {
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((ImageView) v.findViewById(R.id.video_btn2)).setImageResource(R.drawable.zuidahua_2x);
                } else {
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ((ImageView) v.findViewById(R.id.video_btn2)).setImageResource(R.drawable.xiaohua_2x);
                }
                onListener.isFullscreen(!isCurrentLandscape);
                isCurrentLandscape = !isCurrentLandscape;
                if (isOpenPhysicalLandscape){
                    context.canChanged = false;
                    context.isFullScreen = ! context.isFullScreen;
                }
            }
        });
        // 设置进度条的监听器
        mProgress = (SeekBar) context.findViewById(R.id.media_progress);
        // Progress units are milliseconds; onPrepared sets the max to the duration.
        MySeekBarChangeListener msbcl = new MySeekBarChangeListener();
        mProgress.setOnSeekBarChangeListener(msbcl);
        // 设置时间
        mCurrPosition = (TextView) context.findViewById(R.id.video_playingtime);
        mDuration = (TextView) context.findViewById(R.id.video_totaltime);
    }

    private VideoControllerPL mVideoController;
    public void setIsCurrentLandscape(boolean isLandScape) {
        isCurrentLandscape = isLandScape;
    }

    private VerticalViewPager mVerticalViewPager;

    public void setParam1(VerticalViewPager mVerticalViewPager) {
        this.mVerticalViewPager = mVerticalViewPager;
    }

    /**
     * Taking the wake lock here covers every start path; the actual load runs later, when the main
     * looper handles EVENT_PLAY.
     */
    public void startPlay() {
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        mPlayHandler.sendEmptyMessage(EVENT_PLAY);
    }

    class PlayHandler extends Handler {
        public PlayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVENT_PLAY) {
                // A paused video resumes by seeking to mLastPos on the path already loaded. Any
                // other status loads the source again through the App proxy. A resumed video is
                // left at PREPARED; a fresh load is left at PREPARING until onPrepared moves it on.
                if (mPlayerStatus == PLAYER_STATUS.PAUSED) {
                    LogUtil.e(TAG,"续播");
                    mVideoView.seekTo(mLastPos);
					loading.setVisibility(View.GONE);
                } else {
                    LogUtil.e(TAG,"开始播放");
                    LogUtil.e(TAG,"设置播放地址" + mVideoSource);
                    String proxyUrl = App.getProxy(context).getProxyUrl(mVideoSource);
                    mVideoView.setVideoPath(proxyUrl);
                    // A fresh load starts from mLastPos. init clears it for a new video, so a
                    // position left over from an earlier video is dropped.
                    if (mLastPos > 0) {
                        mVideoView.seekTo(mLastPos);
                    }
					loading.setVisibility(View.VISIBLE);
                }

                // onListener must be non-null here; the helper is paused so audio and video don't
                // play together.
                onListener.isPaly(true);
                if (mPlayerHelper.isPlaying()) {
                    mPlayerHelper.pause();
                }
                if (onPlaybackStatusListener != null) {
                    onPlaybackStatusListener.onPaly();
                }

                mVideoView.start();
                mVideoView.requestFocus();
                // A resume becomes PREPARED at once because onPrepared won't fire again for an
                // already loaded source.
                mPlayerStatus = mPlayerStatus == PLAYER_STATUS.PAUSED ? PLAYER_STATUS.PREPARED : PLAYER_STATUS.PREPARING;
                // Hidden again in case play() was entered while it was shown after a pause or
                // completion.
                ViewUtils.showViews(View.INVISIBLE, mVideoBigButton);
            }
        }
    }

    /**
     * Bound to the main looper so view calls in handleMessage run on the UI thread whatever thread
     * calls startPlay.
     */
    PlayHandler mPlayHandler = new PlayHandler(Looper.getMainLooper());

    // 点击播放
    public void play() {
        LogUtil.e(TAG,"缓存大小=" + mVideoView.getBufferPercentage());
        // 判断是否授权
        if (!isPay()) {
            final MyDialog dialog = new MyDialog(context, "请点击下方购买按钮购买课程");
            dialog.show();
            dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return;
        }

        // 判断当前是否有网络
        if (!NetworkStateUtil.instance().isNetworkConnected(context)) {
            // With no network, a video that has been started before still goes to playing(); a
            // first start only shows a toast.
            if (playc>0){
                playing();
            }else {
                ToastUtil.show(context, "当前无网络，视频不能播放");
            }

            return;
        }
        // 判断wifi是否可用
        if (NetworkStateUtil.instance().isWifiConnected(context)) {
            LogUtil.e(TAG,"WIFI可用");
            playing();
        } else {
            LogUtil.e(TAG,"WIFI不可用");
            if (NOWIFIPlay) {
                playing();
            } else {
                // OK both starts playback and sets NOWIFIPlay, so later play() calls on mobile
                // data go straight to playing().
                final MyDialog dialog = new MyDialog(context, "非WIFI条件下播放视频将产生高额流量费用，你确定要继续播放吗？");
                dialog.show();
                dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        NOWIFIPlay = false;
                    }
                });
                dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        playing();
                        NOWIFIPlay = true;
                    }
                });
            }
        }
    }

    /**
     * Counts the start, posts the load, switches the panel to its pause button, and starts the
     * position poll after 500 ms so the player has time to begin.
     */
    private void playing() {
        playc++;
        startPlay();
        ViewUtils.showViews(View.VISIBLE, mPauseButton);
        ViewUtils.showViews(View.INVISIBLE, mThumbnail, mVideoBigButton, mPlayButton);
        mVideoController.hide();
        isPlay = true;
        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);
    }

    // 暂停播放
    public void pause() {
        LogUtil.e(TAG,"pause=" + "isPlay=" + isPlay);
        if (mVideoView == null || !isPlay() ) {
            LogUtil.e(TAG,"pause=" + "mVideoView==null");
            return;
        }

        mLastPos = mVideoView.getCurrentPosition();
        try {
            mVideoView.pause();
            mPlayerStatus = PLAYER_STATUS.PAUSED;
            ViewUtils.showViews(View.VISIBLE, mPlayButton, mVideoBigButton);
            ViewUtils.showViews(View.INVISIBLE, mPauseButton);
            mVideoController.show();
            isPlay = false;
            mWakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 当Activity暂停播放
    public void onPause() {
        LogUtil.e(TAG,"VideoBusiness.onPause()");
        // 如果当前正播放，则按最后位置暂停
        LogUtil.e(TAG,"mPlayerStatus1" + mPlayerStatus);
        LogUtil.e(TAG,"mPlayerStatus2" + PLAYER_STATUS.PREPARED);
        if (mPlayerStatus == PLAYER_STATUS.PREPARED) {
            mLastPos = mVideoView.getCurrentPosition();
            try {
                mVideoView.pause();
                mPlayerStatus = PLAYER_STATUS.PAUSED;
                mWakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 停止播放
    public void stop() {
        if (mVideoView != null) {
            try {
                mVideoView.stopPlayback();
                mPlayerStatus = PLAYER_STATUS.STOPPED;
                ViewUtils.showViews(View.INVISIBLE, mPauseButton);
                ViewUtils.showViews(View.VISIBLE, mPlayButton, mVideoBigButton);
                ViewUtils.showViews(View.VISIBLE, mThumbnail);
                if (onPlaybackStatusListener != null) {
                    onPlaybackStatusListener.onStop();
                }
                mVideoController.hide();
                isPlay = false;
                mWakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 播放器准备完畢
    @Override
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        LogUtil.e(TAG,"VideoBusiness.onPrepared()");
        loading.setVisibility(View.GONE);
        if (mPlayerStatus != PLAYER_STATUS.PAUSED)
        {
            // Duration in milliseconds; for example 95,000 is shown as 01:35 and becomes the seek
            // bar max.
            totalSecond = (int) mVideoView.getDuration();
            LogUtil.e(TAG,"totalSecond="+totalSecond);
            updateTextViewWithTimeFormat(mDuration, totalSecond);
            mProgress.setMax(totalSecond);
            mProgress.setProgress(0);
            mPlayerStatus = PLAYER_STATUS.PREPARED;
            // Starts the position poll now that the duration is known.
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        }

    }

    // 当播放结束
    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        mVideoController.showLong();
        ViewUtils.showViews(View.VISIBLE, mVideoBigButton, mThumbnail, mPlayButton);
        ViewUtils.showViews(View.INVISIBLE, mPauseButton);
        ImageUtil.showfit(mThumbnail, mThumbnailUrl);
        mPlayerStatus = PLAYER_STATUS.IDLE;
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mProgress.setProgress(0);
        mLastPos = 0;
        isPlay = false;
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Duration in milliseconds as read from the view, used as seek bar max and as the upper bound
     * in seekToPlay.
     */
    public int totalSecond;

    /**
     * Drives the position label from the bar and seeks the player when the user releases the
     * thumb.
     */
    class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updateTextViewWithTimeFormat(mCurrPosition, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The poll is stopped while dragging so it doesn't pull the thumb away from the user's
            // finger.
            mVideoController.showLong();
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mVideoController.show();
            int iseekPos = seekBar.getProgress();
            LogUtil.e(TAG,"iseekPos=" + iseekPos);
            // Stored so a later resume from PAUSED starts from the dragged position, not the one
            // saved at pause time.
            mLastPos = iseekPos;
            mVideoView.seekTo(mLastPos);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that first calls
     * getVideoBusinessPL.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    // When isSeekBarEnable is false the message is dropped and the poll is not
                    // rescheduled.
                    if (isSeekBarEnable) {
                        int currentPosition = (int) mVideoView.getCurrentPosition();
                        updateTextViewWithTimeFormat(mCurrPosition, currentPosition);
                        // The label is updated on every tick, but the bar only while the view
                        // reports playing.
                        if (mVideoView.isPlaying()) {
                            mProgress.setProgress(currentPosition);
                        }
                        // Reschedules every 200 ms; once isPlay turns false the chain ends after
                        // the current tick.
                        if (isPlay) {
                            mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Acts only while the view is playing and the status is not IDLE; it saves the position and
     * stops playback but leaves mPlayerStatus as it was.
     */
    public void onStop() {
        if (mVideoView != null && mVideoView.isPlaying() && mPlayerStatus != PLAYER_STATUS.IDLE) {
            mLastPos = mVideoView.getCurrentPosition();
            try {
                // Wake locks are reference counted by default, and releasing one that isn't held
                // throws a RuntimeException, hence the catch.
                mWakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVideoView.stopPlayback();
        }
    }

    public void onDestroy() {
        try {
            mWakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position is kept unless playback had completed or never started.
        if (mPlayerStatus != PLAYER_STATUS.IDLE) {
            mLastPos = mVideoView.getCurrentPosition();
        }
        mVideoView.stopPlayback();
        if (context != null) {
            // Unregistered here; a later init on another activity catches the exception from
            // unregistering it again.
            context.unregisterReceiver(mAudioReceiver);
        }
    }

    // 音频开始播放时暂停视频
    private final BroadcastReceiver mAudioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
			LogUtil.e(TAG,"我收到了广播");
            String action = intent.getAction();
            switch (action) {
                case AUDIO_PLAYING:
                    if (isPlay()) {
                        pause();
                    }
                    break;
            }
        }
    };

    // 当横屏时
    public void onLandscape() {
        if (mVerticalViewPager != null) {
            mVerticalViewPager.setCanScorll(false);
        }
        // 设置全屏
        WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        context.getWindow().setAttributes(attrs);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mVideoContainer.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        View v = mVideoController.getChildAt(0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        v.setLayoutParams(params);
        isCurrentLandscape = true;
    }

    public void setTopMargin(int value) {
        topMargin = value;
    }

    /**
     * Applied only by onPortrait; zero means no margin.
     */
    private int topMargin;

    // 当竖屏时
    public void onPortrait() {
        if (mVerticalViewPager != null) {
            mVerticalViewPager.setCanScorll(true);
        }
        // 取消全屏设置
        WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context.getWindow().setAttributes(attrs);
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int height = screenWidth * 9 / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        if (topMargin != 0) {
            params.topMargin = topMargin;
        }
        mVideoContainer.setLayoutParams(params);
        isCurrentLandscape = false;
    }

    /**
     * Takes milliseconds and drops the remainder; for example 3,725,000 gives 3725 s, i.e.
     * 01:02:05, while 95,000 gives 01:35 because the hour field is shown only when it is non-zero.
     */
    public void updateTextViewWithTimeFormat(TextView view, int second) {
        second = second / 1000;
        int hh = second / 3600;
        int mm = (second % 3600) / 60;
        int ss = second % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    /**
     * Optional listener; every call site checks it for null before use.
     */
    public interface OnPlaybackStatusListener {
        void onPaly();

        void onPause();

        void onStop();
    }

    /**
     * Set through init and called with no null check in PlayHandler and both panel buttons, so
     * init must be given a non-null one.
     */
    public interface OnListener {
        void isPaly(Boolean bl);

        void isFullscreen(Boolean bl);
    }

    /**
     * Takes milliseconds; a position past totalSecond is clamped to the duration, so with
     * totalSecond 60,000 a request for 75,000 seeks to the end. mLastPos is not updated here.
     */
    public void seekToPlay(int pos) {
        if (pos > totalSecond) {
            LogUtil.e(TAG,"时间过大="+pos);
            LogUtil.e(TAG,"时间过大="+totalSecond);
            mVideoView.seekTo(mVideoView.getDuration());
        } else {
            LogUtil.e(TAG,"时间正常="+ pos);
            mVideoView.seekTo(pos);
        }
        // Refreshes the label at once; the poll continues only while isPlay is true.
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }

    // 设置监听器
    public void setOnPlaybackStatusListener(OnPlaybackStatusListener onPlaybackStatusListener) {
        this.onPlaybackStatusListener = onPlaybackStatusListener;
    }

    /**
     * Each call with true sets a new click handler, which forwards taps only when an HZHZListener
     * has been set.
     */
    public void showHZH(boolean bl) {
        View tvAdd = context.findViewById(R.id.video_big_hzh);
        if (bl) {
            ViewUtils.showViews(View.VISIBLE, tvAdd);
            tvAdd.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (hZHZListener != null) {
                        hZHZListener.onClick();
                    }
                }
            });
        } else {
            ViewUtils.showViews(View.GONE, tvAdd);
        }

    }

    public interface HZHZListener {
        void onClick();
    }

    public void setHZHZListener(HZHZListener hZHZListener) {
        this.hZHZListener = hZHZListener;
    }
}
