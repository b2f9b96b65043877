/*
 * Shows one audio player bar, inflated once, inside the content frame of whichever activity is in
 * front, and drives its progress ring, play icon and a draggable collapsed icon from the shared
 * player. getFloatWindow builds the single instance. A caller stores the audio with
 * setCommonVoiceInfo and enables it with setOpen. The lifecycle callbacks onShow, onHide and
 * onBackToDesktop then reattach, hide or show the same view as activities change. While playing,
 * TodayReportRunnable is posted on the main-thread handler once a second to copy MediaManager's
 * position onto the ring. The flags isOpen, isSameOne, isStop, isFirst and isPause decide whether
 * showing the bar restarts, resumes or leaves playback alone.
 */
package com.lanranor.dongkang.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommonVoiceInfo;
import com.lanranor.dongkang.info_new.EventPlayFinish;
import com.lanranor.dongkang.media.floatwindow.FloatLifecycle;
import com.lanranor.dongkang.media.floatwindow.LifecycleListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.MyDialogJ;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CircleProgressBar;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 悬浮播放FloatWindow
 */

public class FloatWindow implements View.OnClickListener, LifecycleListener{

    private static final String TAG = "悬浮播放FloatWindow";
    /**
     * The one shared instance. releaseResources sets it back to null, so the next getFloatWindow
     * call builds a fresh window.
     */
    private static FloatWindow floatWindow;
    /**
     * Activity whose content frame last received the bar. The close dialog and the "audio_playing"
     * broadcast need it.
     */
    private Activity mActivity;
    /**
     * While false, showFloatWindow returns at once. stopReport clears it, so setOpen(true) is
     * needed before the bar can appear again.
     */
    private boolean isOpen;
    /**
     * Set only by onPause when the bar was showing, so onResume knows to make it visible again.
     * dismiss, stopReport and removeView clear it.
     */
    private boolean isPause;
    /**
     * Bound to the main looper so the progress runnable touches views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true. When the same audio is shown again, playback is only restarted if this or
     * isFirst is true. onPause sets it false so returning to an activity does not restart a
     * running track.
     */
    private boolean isStop = true;
    /**
     * Set on creation and when showFloatWindow finds the bar already visible. playTodayReport
     * clears it.
     */
    private boolean isFirst;
    private CircleProgressBar cpbPlay;
    private View floatView;
    private ImageView ivPlayerClose;
    private ImageView ivPhoto;
    private ImageView ivPlay;
    private FrameLayout flPlay;
    private TextView tvVoiceTitle;
    private TextView tvVoiceZy;
    private FrameLayout.LayoutParams mFloatParams;
    private FrameLayout mFrameLayout;
    private RelativeLayout mRlPlay;
    private ImageView mIvPlaying;
    private CommonVoiceInfo mVoiceInfo;
    private String voicePath;
    /**
     * Last position read from MediaManager. It is put back on the ring when the same audio is
     * shown again, and is zeroed on reset or stop.
     */
    private long progressTime;
    /**
     * Total length read on each tick. Once progressTime reaches it, the runnable stops reposting
     * itself.
     */
    private long voiceSecond;
    /**
     * Static so the nested runnable can name it in removeCallbacks. Each new instance replaces it.
     */
    private static TodayReportRunnable todayReportRunnable;
    private final MediaPlayerHelper playerHelper;
    private final FloatLifecycle floatLifecycle;
    private AnimationDrawable mAnimationDrawable;
    OnFloatPlayListener playListener;
    /**
     * 是否是同样的音频播放对象
     */
    private boolean isSameOne;

    View ll_frameLayout, ll_playing;
    //显示状态
    private int showStatus = 1;
    /**
     * showStatus is set from outside; any value other than 1 hides both bar and icon.
     * showStatusView is 0 for the full bar and 1 for the collapsed draggable icon.
     */
    private int showStatusView = 0;
    /**
     * Screen size in pixels, filled in by initView. It bounds where the icon can be dragged.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Last box the icon was dragged to. It stays all zero until the first drag; thisLayout(View)
     * re-applies it after the views are shown again.
     */
    int mViewL;
    int mViewT;
    int mViewR;
    int mViewB;

    public FloatWindow setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        return this;
    }

    public FloatWindow setPlayListener(OnFloatPlayListener playListener){
        this.playListener = playListener;
        return this;
    }

    /**
     * Stores the outer status and immediately re-applies visibility through setShowViewStatus.
     */
    public void showWindowStatus(int showStatus){
        this.showStatus = showStatus;
        setShowViewStatus();
    }

    /**
     * Double-checked lazy creation. The context is only used on the first call, to inflate the
     * layout; later callers get the existing instance whatever they pass.
     */
    public static FloatWindow getFloatWindow(Context context) {
        if (floatWindow == null) {
            synchronized (FloatWindow.class) {
                if (floatWindow == null) {
                    floatWindow = new FloatWindow(context);
                }
            }
        }
        return floatWindow;
    }

    /**
     * The runnable is created before initFloatWindow, and the lifecycle watcher receives this
     * instance as its listener.
     */
    private FloatWindow(Context context) {
        playerHelper = MediaPlayerHelper.getInstance(App.getContext());
        floatLifecycle = new FloatLifecycle(App.getContext(), this);
        todayReportRunnable = new TodayReportRunnable(this);
        initFloatWindow(context);
    }

    private void initFloatWindow(Context context) {
        int top = DensityUtil.dp2px(App.getContext(), 16);
        isFirst = true;
        floatView = LayoutInflater.from(context).inflate(R.layout.global_player_item, null, false);
        int screenWidth = ScreenUtil.getScreenWidth(App.getContext());
        int height = DensityUtil.dp2px(App.getContext(), 52);
        // Full width, content height, pinned to the bottom of the activity's content frame.
        mFloatParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFloatParams.gravity = Gravity.BOTTOM;
        initView();
    }

    /**
     * Caches the views, configures the progress ring, and wires clicks. The collapsed icon gets
     * both a click listener and the drag listener.
     */
    private void initView() {
        screenWidth = OtherUtils.getScreenWidth(App.getContext());
        screenHeight = OtherUtils.getScreenHeight(App.getContext());
        ivPlayerClose = findView(R.id.id_iv_player_close);
        ivPhoto = findView(R.id.id_iv_photo);
        ivPlay = findView(R.id.id_iv_play);
        flPlay = findView(R.id.id_fl_play);
        tvVoiceTitle = findView(R.id.id_tv_voice_title);
        tvVoiceZy = findView(R.id.id_tv_voice_zy);
        mRlPlay = findView(R.id.rl_play);
        mIvPlaying = findView(R.id.iv_playing);
        ll_frameLayout = findView(R.id.ll_frameLayout);
        ll_playing = findView(R.id.ll_playing);

        cpbPlay = findView(R.id.id_cpb_play);
        cpbPlay.setMaxProgressWidth(0);
        cpbPlay.setFirstProgressWidth(2);
        cpbPlay.setCanDisplayDot(false);
        cpbPlay.setDotDiameter(12);
        cpbPlay.setFirstProgressColor(ContextCompat.getColor(App.getContext(), R.color.white));
        flPlay.setOnClickListener(this);
        ivPlayerClose.setOnClickListener(this);
        mIvPlaying.setOnClickListener(this);
        mIvPlaying.setOnTouchListener(onDragTouchListener);
    }

    /**
     * 查找view
     */
    private <T extends View> T findView(int id) {
        // Unchecked generic cast: asking for the wrong view type fails with ClassCastException
        // where the result is used, not here.
        if (floatView == null) return null;
        return (T) floatView.findViewById(id);
    }

    /***
     * 显示播放悬浮窗
     */
    public void showFloatWindow(Activity activity) {
        if (activity == null || !isOpen) {
            return;
        }
        mActivity = activity;
        try {
            // Texts are refreshed before attaching so the bar never shows the previous audio's
            // title.
            setTodayReportInfo();
            mFrameLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
            LogUtil.e(TAG + " showFloatWindow", "" + isShowing());
            if (!isShowing()) {
                // A view can only have one parent, so the bar is detached from the previous
                // activity's frame first; adding it while still attached would throw
                // IllegalStateException.
                if (floatView.getParent() != null) {
                    ((ViewGroup) floatView.getParent()).removeView(floatView);
                }
                mFrameLayout.addView(floatView, mFloatParams);
            } else {
                // The bar is already visible here, so forcing isFirst makes the same-audio branch
                // below call playTodayReport.
                isFirst = true;
            }
            floatView.setVisibility(View.VISIBLE);
            LogUtil.e(TAG, "同样的音频isSameOne = " + isSameOne);
            // Same audio: restore ring and icon, and only call playTodayReport when stopped or
            // forced. Example: playing, user opens another activity; onPause left isStop false and
            // isFirst is false, so the track keeps playing untouched.
            if (isSameOne) {
                cpbPlay.setFirstProgress(progressTime);
                ivPlay.setImageResource(playerHelper.isPlaying() ? R.drawable.icon_pause_white : R.drawable.icon_play_white);
                LogUtil.e(TAG, "isFirst = " + isFirst);
                LogUtil.e(TAG, "isStop = " + isStop);
                LogUtil.e(TAG, "isOpen = " + isOpen);
                LogUtil.e(TAG, "isPause播放时切界面 = " + isPause);
                LogUtil.e(TAG, "isPause,是不是暂停状态 = " + playerHelper.isPause());
                LogUtil.e(TAG, "isPlaying 是不是播放状态= " + playerHelper.isPlaying());
                if (isStop || isFirst) {
                    isFirst = false;
                    playTodayReport();
                }
            } else {
                // Different audio: the player is reset, pending ticks are cancelled and the ring
                // is zeroed before the new path starts.
                playerHelper.reset();
                mHandler.removeCallbacks(todayReportRunnable);
                progressTime = 0;
                cpbPlay.setFirstProgress(progressTime);
                playTodayReport();
            }

            // Puts the collapsed icon back where it was last dragged, since attaching the view
            // again lays it out at its XML position.
            thisLayout(mIvPlaying);
        }catch (Exception e){
            // Any failure is only logged, so the bar may be left partly updated.
            LogUtil.e(TAG + " show", e.getMessage());
        }
    }

    /**
     * 设置数据
     *
     * @param CommonVoiceInfo
     */
    public FloatWindow setCommonVoiceInfo(CommonVoiceInfo CommonVoiceInfo, String path) {
        // Only stored; the bar shows it on the next showFloatWindow.
        this.mVoiceInfo = CommonVoiceInfo;
        this.voicePath = path;
        return this;
    }

    /**
     * 设置是否是同样的音频对象
     *
     * @param audio
     */
    public FloatWindow setSameOne(String audio) {
        // Compares with the path saved under "globalPlayerPath", then saves the new one. Example:
        // saved "a.mp3", audio "a.mp3" gives true; a null or empty audio gives false and also
        // overwrites the saved path.
        String path = PrefUtil.getString("globalPlayerPath", "", App.getContext());
        isSameOne = !TextUtils.isEmpty(audio) && audio.equals(path) ? true : false;
        PrefUtil.putString("globalPlayerPath", audio, App.getContext());
        LogUtil.e(TAG + " setSameOne", path + " : audio :" + audio);
        return this;
    }

    /**
     * 小讲堂语音播放
     */
    public void playTodayReport() {
        // Clears isFirst and hands voicePath to playerHelper.playOrPause. Icon, ring and animation
        // are not changed here but in playOrResumeReport and pauseReport.
        if (playerHelper != null) {
            isFirst = false;
            playerHelper.playOrPause(voicePath);
            LogUtil.e(TAG, "语音播报-开始-暂停");
        } else {
            LogUtil.e(TAG, "播放对象为空");
        }
    }

    public void setTodayReportInfo() {
        if (mVoiceInfo != null) {
            ImageUtil.showCircle(ivPhoto, mVoiceInfo.logo);
            String title = mVoiceInfo.title;
            String time;
            // Subtitle is "time | author  tag", "time | author", or just time. Example: time
            // "05:20", author "A", tag "T" gives "05:20 | A  T". A tag without an author is
            // dropped.
            if (!TextUtils.isEmpty(mVoiceInfo.tag) && !TextUtils.isEmpty(mVoiceInfo.autor)) {
                time = mVoiceInfo.time + " | " + mVoiceInfo.autor + "  " + mVoiceInfo.tag;
            } else if (!TextUtils.isEmpty(mVoiceInfo.autor)) {
                time = mVoiceInfo.time + " | " + mVoiceInfo.autor;
            } else {
                time = mVoiceInfo.time;
            }
            tvVoiceTitle.setText(title);
            tvVoiceZy.setText(time);
        } else {
            LogUtil.e(TAG, "小讲堂语音信息对象为null");
        }
    }

    /**
     * Runs only while the bar is showing. It sets the ring maximum from MediaManager's total,
     * shows the pause icon, schedules the first tick one second later, animates the icon and
     * broadcasts the action "audio_playing" through the activity.
     */
    public void playOrResumeReport() {
        if (isShowing()) {
            int totalProgress = MediaManager.getTotalProgress();
            LogUtil.e("语音播放进度-总", "" + totalProgress);
            cpbPlay.setMaxProgress(totalProgress);
            ivPlay.setImageResource(R.drawable.icon_pause_white);
            mHandler.postDelayed(todayReportRunnable, 1000);
            startAnimation();
            if (mActivity != null) {
                Intent intent = new Intent();
                intent.setAction("audio_playing");
                mActivity.sendBroadcast(intent);
            }
        }
    }

    /**
     * progressTime is kept, so the ring continues from the same point when playback resumes.
     */
    public void pauseReport() {
        if (isShowing()) {
            mHandler.removeCallbacks(todayReportRunnable);
            ivPlay.setImageResource(R.drawable.icon_play_white);
            stopAnimation();
        }
    }

    /**
     * Does not stop the player itself; the close dialog calls playerHelper.stop first. Clearing
     * the saved path makes the next setSameOne report a different audio.
     */
    public void stopReport() {
        LogUtil.e(TAG, "stopReport");
        isOpen = false;
        isPause = false;
        isStop = true;
        PrefUtil.putString("globalPlayerPath", "", App.getContext());
        mHandler.removeCallbacks(todayReportRunnable);
        progressTime = 0;
        cpbPlay.setFirstProgress(progressTime);
        ivPlay.setImageResource(R.drawable.icon_play_white);
        stopAnimation();
    }

    /**
     * Called when playback finishes. It stops the player, posts EventPlayFinish with code 1, the
     * id (empty when missing) and voiceType, zeroes the ring and hides the bar, then notifies
     * playListener. Unlike stopReport it leaves isOpen set.
     */
    public void resetTodayReport() {
        LogUtil.e(TAG, "resetTodayReport");
        if (playerHelper != null){
            playerHelper.stop();
        }
        isStop = true;

        if (mVoiceInfo != null){
            String id = mVoiceInfo.id;
            if (TextUtils.isEmpty(id)){
                id ="";
            }
            EventBus.getDefault().post(new EventPlayFinish(1, id, mVoiceInfo.voiceType));
        }
        LogUtil.e(TAG + " 语音播放完成", "resetTodayReport");
        mHandler.removeCallbacks(todayReportRunnable);
        progressTime = 0;
        cpbPlay.setFirstProgress(0);
        ivPlay.setImageResource(R.drawable.icon_play_white);
        stopAnimation();
        dismiss();
        if (playListener != null){
            playListener.onFinish();
        }
    }

    /**
     * INVISIBLE from onPause and GONE from dismiss both count as not showing, so progress updates
     * and icon changes are skipped then.
     */
    public boolean isShowing() {
        return  floatView.getParent() != null && floatView.getVisibility() == View.VISIBLE;
    }

    public void onPause() {
        LogUtil.e(TAG, "onPause=" + "isShowing()=" + isShowing());
        if (isShowing()) {
            isPause = true;
            // isStop false keeps the next showFloatWindow for the same audio from restarting it.
            isStop = false;
            floatView.setVisibility(View.INVISIBLE);
        }
    }

    public void onResume() {
        LogUtil.e(TAG, "onResume=" + "isPause=" + isPause);
        if (isPause) {
            // The icon is resynced from the player, because pauseReport and playOrResumeReport
            // skip updates while the bar is hidden.
            ivPlay.setImageResource(playerHelper.isPlaying() ? R.drawable.icon_pause_white : R.drawable.icon_play_white);
            floatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view stays attached but GONE; isStop true lets the next show of the same audio start it
     * again.
     */
    public void dismiss() {
        LogUtil.e(TAG, "dismiss");
        isPause = false;
        isStop = true;
        floatView.setVisibility(View.GONE);
    }

    private void removeView() {
        try {
            LogUtil.e(TAG, "removeView");
            isPause = false;
            isStop = false;
            // Clearing the saved path means whatever is shown next is treated as new audio.
            PrefUtil.putString("globalPlayerPath", "", App.getContext());
            if (mFrameLayout != null) {
                mFrameLayout.removeView(floatView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG + " removeView", e.getMessage());
        }
    }

    /**
     * Stops the animation, detaches the bar, then resetTodayReport stops the player, posts the
     * finish event and calls the listener. Clearing floatWindow last makes a second call touch
     * only the animation.
     */
    public void releaseResources() {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        if (floatWindow != null) {
            removeView();
            LogUtil.e(TAG, "释放releaseResources()");
            resetTodayReport();
            floatWindow = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_fl_play:
                playTodayReport();
                break;
            case R.id.id_iv_player_close:
                showRemindDialog();
                break;
            case R.id.rl_play:
                LogUtil.e(TAG, "占用事件");
                break;
            // Tapping the collapsed icon stops its animation and expands the full bar.
            case R.id.iv_playing:
                stopAnimation();
                showStatusView = 0;
                setShowViewStatus();
                break;
        }
    }

    /**
     * "隐藏" collapses the bar to the draggable icon. "关闭" stops the player, calls stopReport
     * and hides the bar, so isOpen becomes false.
     */
    private void showRemindDialog() {
        // The dialog needs an activity window; before the first showFloatWindow, the close button
        // does nothing.
        if (mActivity == null) {
            return;
        }
        final MyDialogJ dialog = new MyDialogJ(mActivity, "你是要关闭播放还是要隐藏播放条？");
        dialog.show();
        dialog.btnCancel.setText("关闭");
        dialog.btnCancel.setTextColor(OtherUtils.getColor(R.color.char_color1));

        dialog.btnOK.setText("隐藏");

        dialog.btnOK.setTextColor(OtherUtils.getColor(R.color.main_color));
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showStatusView = 1;
                setShowViewStatus();
                // The collapsed icon animates only if audio is really playing at that moment.
                if (playerHelper.isPlaying()) {
                    startAnimation();
                } else {
                    stopAnimation();
                }
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Player stops first, then flags and progress are reset, then the bar is hidden.
                playerHelper.stop();
                stopReport();
                dismiss();
            }
        });
    }

    /**
     * Holds the window only through a WeakReference, so a pending post does not by itself keep the
     * instance alive.
     */
    private static final class TodayReportRunnable implements Runnable {
        WeakReference<FloatWindow> helpers;

        public TodayReportRunnable(FloatWindow helper) {
            helpers = new WeakReference<>(helper);
        }

        @Override
        public void run() {
            if (helpers.get() != null) {
                FloatWindow helper = helpers.get();
                // Each tick copies position and total to the ring and reposts itself one second
                // later. Example: position 30000 with total 30000 ends the chain and pins
                // progressTime to the total.
                if (helper.playerHelper.isPlaying()) {
                    helper.progressTime = MediaManager.getCurrentProgress();
                    helper.voiceSecond = MediaManager.getTotalProgress();
                    helper.cpbPlay.setFirstProgress(helper.progressTime);
                    if (helper.progressTime < helper.voiceSecond) {
                        helper.mHandler.postDelayed(this, 1000);
                    } else {
                        helper.progressTime = helper.voiceSecond;
                        LogUtil.e("语音播放进度-分2", "" + helper.progressTime);
                    }
                } else {
                    // Playback paused or ended: pending ticks are dropped, and only
                    // playOrResumeReport starts the chain again.
                    helper.mHandler.removeCallbacks(todayReportRunnable);
                }
            }
        }
    }

    private void startAnimation() {
        // Does nothing while the icon is GONE, that is, while the full bar is shown.
        if (mIvPlaying == null || mIvPlaying.getVisibility() == View.GONE) {
            return;
        }
        // Assigning the animation background each time and restarting a running one starts it from
        // its first frame.
        mIvPlaying.setBackgroundResource(R.drawable.float_play_animation);
        mAnimationDrawable = (AnimationDrawable) mIvPlaying.getBackground();
        if (mAnimationDrawable == null) {
            LogUtil.e(TAG, "动画对象为空了");
            return;
        }
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
            mAnimationDrawable.start();
        } else {
            mAnimationDrawable.start();
        }
    }

    private void stopAnimation() {
        if (mIvPlaying == null || mIvPlaying.getVisibility() == View.GONE) {
            return;
        }
        // With no animation created yet, a still frame is shown; otherwise the running animation
        // is stopped on its current frame.
        if (mAnimationDrawable == null) {
            mIvPlaying.setBackgroundResource(R.drawable.float_playing1);
        } else if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    public void onShow(Activity activity) {
        // Recomputes isSameOne from the stored path, so an activity reached while the same audio
        // plays keeps it playing instead of resetting.
        if (!TextUtils.isEmpty(voicePath)) {
            setSameOne(voicePath);
        }
        LogUtil.e(TAG, "onShow");
        showFloatWindow(activity);
    }

    @Override
    public void onHide(Activity activity) {
        // Leaving to another activity or to the home screen both only hide the bar through
        // onPause.
        onPause();
    }

    @Override
    public void onBackToDesktop() {
        onPause();
    }

    private void setShowViewStatus(){
        LogUtil.e(TAG,"显示showStatus="+showStatus);
        LogUtil.e(TAG,"显示showStatusView="+showStatusView);
        if (mActivity != null) {
            LogUtil.e(TAG,"mActivity!=null");
        }else {
            LogUtil.e(TAG,"mActivity==null");
        }
        // showStatus not 1 hides everything. With 1, showStatusView 1 shows only the icon at its
        // dragged position, and 0 shows only the full bar.
        if (showStatus == 1){
            if (showStatusView == 1){
                ViewUtils.showViews(View.GONE,mRlPlay,ll_frameLayout);
                ViewUtils.showViews(View.VISIBLE,mIvPlaying,ll_playing);
                thisLayout(mIvPlaying);
            }else{
                ViewUtils.showViews(View.GONE,mIvPlaying,ll_playing);
                ViewUtils.showViews(View.VISIBLE,mRlPlay,ll_frameLayout);
            }
        }else{
            ViewUtils.showViews(View.GONE,mIvPlaying,ll_playing);
            ViewUtils.showViews(View.GONE,mRlPlay,ll_frameLayout);
        }
    }

    /**
     * Called at the end of resetTodayReport, after the bar is hidden.
     */
    public interface OnFloatPlayListener{
        void onFinish();
    }

    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * Records the box before placing the view. view.layout bypasses layout params, so a later
     * layout pass can move it back; the stored box lets it be re-applied.
     */
    private void thisLayout(View view,int left,int top,int right,int bottom){
        mViewL = left;
        mViewT = top;
        mViewR = right;
        mViewB = bottom;
        view.layout(left,top,right,bottom);
    }

    private void thisLayout(View view){
        LogUtil.e(TAG,"mViewL="+mViewL);
        LogUtil.e(TAG,"mViewT="+mViewT);
        LogUtil.e(TAG,"mViewR="+mViewR);
        LogUtil.e(TAG,"mViewB="+mViewB);
        // Re-applied only when all four edges are non-zero, so a box clamped to the left or top
        // edge (0) is not restored.
        if (mViewL != 0 && mViewT != 0 && mViewR != 0 && mViewB != 0){
            view.layout(mViewL,mViewT,mViewR,mViewB);
            LogUtil.e(TAG,"移动了=");
        }else{
            LogUtil.e(TAG,"没动=");
        }
    }

    /**
     * Drags the collapsed icon with the finger. Raw screen coordinates are used and compared with
     * the last event.
     */
    View.OnTouchListener onDragTouchListener = new View.OnTouchListener() {
        private int lastX = 0;
        private int lastY = 0;
        private int moveDownX = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //记录按下时的位置
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                moveDownX = (int) event.getRawX();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The difference from the previous event, not from the press, is added each time,
                // so the movement builds up across ACTION_MOVE events.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int)event.getRawY() - lastY;

                int top = view.getTop()+dy;
                int left = view.getLeft()+dx;

                // Keeps the icon inside the screen. Example: width 1080, icon 120 wide, computed
                // left 1000 becomes 960.
                if(top <=0){
                    top = 0;
                }
                if(top >= screenHeight - view.getHeight()){
                    top = screenHeight - view.getHeight();
                }
                if(left >= screenWidth - view.getWidth()){
                    left = screenWidth - view.getWidth();
                }
                if(left <= 0){
                    left = 0;
                }
                //移动到新位置
                thisLayout(view,left,top,view.getWidth()+left,view.getHeight()+top);

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                //滑动总距离

                int tempDX = (int) event.getRawX() - moveDownX;
                LogUtil.e(TAG, "tempDX=" + tempDX);
                LogUtil.e(TAG, "moveDownX=" + tempDX);
                //如果移动距离小于6个像素  则不消费,执行点击事件
                if (Math.abs(tempDX) < 6) {

                    LogUtil.e(TAG, "点击onTouch");
                    stopAnimation();
                    showStatusView = 0;
                    setShowViewStatus();
                    // A tap's ACTION_UP returns false; every other event returns true and is
                    // consumed.
                    return false;
                }
            }
            //被占用事件
            return true;
        }
    };
}
