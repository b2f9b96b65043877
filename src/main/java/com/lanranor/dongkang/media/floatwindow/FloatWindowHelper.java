/*
 * Runs a playback bar in a system overlay window. A single, lazily built instance inflates the bar
 * once, adds it to the WindowManager on the first successful showFloatWindow, and afterwards only
 * slides it and changes its visibility. MediaService calls playOrResumeReport, pauseReport and
 * resetTodayReport as the player changes, which keep the play icon and a one-second progress ring
 * in step. FloatLifecycle calls onShow, onHide and onBackToDesktop as activities change. Callers
 * set the voice info and path with setCommonVoiceInfo and setSameOne before showFloatWindow,
 * because that method reads both.
 */
package com.lanranor.dongkang.media.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommonVoiceInfo;
import com.lanranor.dongkang.info_new.EventPlayFinish;
import com.lanranor.dongkang.media.MediaPlayerHelper;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CircleProgressBar;

import de.greenrobot.event.EventBus;

/**
 * The player bar as a system overlay window (it needs the draw-over-other-apps permission), the
 * counterpart of media.FloatWindow, which lives inside each activity's content. FloatLifecycle hides
 * it on every pause and shows it again on the next resume while it is open; a dialog over the page
 * (setShowDialog(true)) keeps it hidden until setShowDialog(false).onResume().
 */
public class FloatWindowHelper implements View.OnClickListener, LifecycleListener {

    private static final String TAG = "FloatWindowHelper";
    private static final int ANIM_DURATION = 200;
    /**
     * The process-wide instance, created on the first getFloatWindow call.
     */
    private static FloatWindowHelper floatWindowHelper;

    /**
     * The overlay's root view, shown and hidden by FloatWindowAnimatorListener.
     */
    View windowSystemAlert;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final MediaPlayerHelper playerHelper;
    private final FloatLifecycle floatLifecycle;
    /**
     * Bound to the main looper, so progress ticks update the views on the UI thread whatever
     * thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CircleProgressBar cpbPlay;
    private ImageView ivPhoto;
    private ImageView ivPlay;
    private TextView tvVoiceTitle;
    private TextView tvVoiceZy;
    private CommonVoiceInfo mVoiceInfo;
    private String voicePath;
    /**
     * Set by setSameOne; decides whether showFloatWindow restarts playback or keeps the current
     * one.
     */
    private boolean isSameOne;
    /**
     * Open from showFloatWindow until dismiss: only an open window comes back on resume.
     */
    private boolean isOpen;
    /**
     * While true, onResume leaves the bar hidden.
     */
    private boolean isShowDialog;
    /**
     * True once addView has succeeded; nothing in this class removes the view, so once true it
     * stays true.
     */
    private boolean isAdded;

    /**
     * Ticks once a second while the player is playing, and reschedules itself only while progress
     * is below the total. For example, a total of 100 and progress of 100 ends the chain. A paused
     * player also ends it, until playOrResumeReport posts it again.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerHelper.isPlaying()) {
                int progress = MediaManager.getCurrentProgress();
                cpbPlay.setFirstProgress(progress);
                if (progress < MediaManager.getTotalProgress()) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Only the first call uses the context; later calls return the same instance and ignore their
     * argument.
     */
    public static FloatWindowHelper getFloatWindow(Context context) {
        if (floatWindowHelper == null) {
            synchronized (FloatWindowHelper.class) {
                if (floatWindowHelper == null) {
                    floatWindowHelper = new FloatWindowHelper(context);
                }
            }
        }
        return floatWindowHelper;
    }

    private FloatWindowHelper(Context context) {
        // The application context keeps the long-lived singleton from holding on to an activity.
        Context appContext = context.getApplicationContext();
        playerHelper = MediaPlayerHelper.getInstance(appContext);
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        windowSystemAlert = LayoutInflater.from(appContext).inflate(R.layout.global_player_item, null, false);
        // From Android 8.0 on, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Full width, as tall as its content. FLAG_NOT_FOCUSABLE leaves key input with the window
        // beneath, and TRANSLUCENT allows transparent pixels.
        params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchors the bar to the bottom of the screen, which is why onPause slides it down by its
        // own height to take it off screen.
        params.gravity = Gravity.BOTTOM;
        cpbPlay = (CircleProgressBar) windowSystemAlert.findViewById(R.id.id_cpb_play);
        ivPhoto = (ImageView) windowSystemAlert.findViewById(R.id.id_iv_photo);
        ivPlay = (ImageView) windowSystemAlert.findViewById(R.id.id_iv_play);
        tvVoiceTitle = (TextView) windowSystemAlert.findViewById(R.id.id_tv_voice_title);
        tvVoiceZy = (TextView) windowSystemAlert.findViewById(R.id.id_tv_voice_zy);
        cpbPlay.setMaxProgressWidth(0);
        cpbPlay.setFirstProgressWidth(2);
        cpbPlay.setCanDisplayDot(false);
        cpbPlay.setFirstProgressColor(ContextCompat.getColor(appContext, R.color.white));
        windowSystemAlert.findViewById(R.id.id_fl_play).setOnClickListener(this);
        windowSystemAlert.findViewById(R.id.id_iv_player_close).setOnClickListener(this);
        floatLifecycle = new FloatLifecycle(App.getContext(), this);
    }

    public FloatWindowHelper setCommonVoiceInfo(CommonVoiceInfo voiceInfo, String path) {
        this.mVoiceInfo = voiceInfo;
        this.voicePath = path;
        return this;
    }

    /**
     * Same rule as FloatWindow.setSameOne: compared with, then stored as, "globalPlayerPath".
     */
    public FloatWindowHelper setSameOne(String audio) {
        // The previous path is read, compared, then overwritten. Example: stored "a.mp3" and audio
        // "a.mp3" gives true. A null or empty audio gives false and is still stored.
        String path = PrefUtil.getString("globalPlayerPath", "", App.getContext());
        isSameOne = !TextUtils.isEmpty(audio) && audio.equals(path);
        PrefUtil.putString("globalPlayerPath", audio, App.getContext());
        return this;
    }

    public FloatWindowHelper setShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        return this;
    }

    public static boolean canDrawOverlays(Context context) {
        // Below Android 6.0 the permission is granted at install, so the check passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Shows the bar once the overlay permission is there, asking for it first in the system
     * settings when it is not; the answer is read when the app comes back (next resume).
     */
    public void reqPermissionShow(Activity activity, final boolean isAnim) {
        requestPermission(activity, new PermissionListener() {
            @Override
            public void onSuccess() {
                showFloatWindow(isAnim);
            }

            @Override
            public void onFail() {
                ToastUtil.show(App.getContext(), "没有悬浮窗权限");
            }
        });
    }

    /**
     * With the permission already granted, onSuccess runs at once. Otherwise the check is deferred
     * to the next resume, after the user leaves this package's overlay settings page.
     */
    private void requestPermission(final Activity activity, final PermissionListener listener) {
        if (canDrawOverlays(activity)) {
            listener.onSuccess();
            return;
        }
        // Registered before the settings page opens, so it is in place when the app comes back.
        FloatLifecycle.setResumedListener(new ResumedListener() {
            @Override
            public void onResumed() {
                if (canDrawOverlays(App.getContext())) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        });
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /**
     * Opens the bar and plays its audio: new audio from the start; the same audio only when it is
     * neither playing nor paused.
     */
    public void showFloatWindow(boolean isAnim) {
        // Returns before any state changes, so isOpen keeps its earlier value.
        if (!canDrawOverlays(App.getContext())) {
            LogUtil.e(TAG, "没有悬浮窗权限");
            return;
        }
        // Set before addView. If addView throws, isOpen stays true with isAdded false, and
        // onResume still shows nothing because it requires isAdded.
        isOpen = true;
        setTodayReportInfo();
        try {
            if (!isAdded) {
                windowManager.addView(windowSystemAlert, params);
                isAdded = true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG + " showFloatWindow", e.getMessage());
            return;
        }
        if (isAnim) {
            showUp();
        } else {
            // Clears any offset left by an earlier slide down, so the bar appears in place without
            // animating.
            windowSystemAlert.setTranslationY(0);
            windowSystemAlert.setVisibility(View.VISIBLE);
        }
        // Same audio: a track that is playing or paused is left alone and only the icon is synced;
        // a stopped one is started again.
        if (isSameOne) {
            if (!playerHelper.isPlaying() && !playerHelper.isPause()) {
                playerHelper.playOrPause(voicePath);
            }
            ivPlay.setImageResource(playerHelper.isPlaying() ? R.drawable.icon_pause_white : R.drawable.icon_play_white);
        } else {
            // Different audio: the player is reset and the ring is stopped and zeroed before the
            // new path starts. MediaService's prepared callback then calls playOrResumeReport to
            // start the ring again.
            playerHelper.reset();
            mHandler.removeCallbacks(progressRunnable);
            cpbPlay.setFirstProgress(0);
            playerHelper.playOrPause(voicePath);
        }
    }

    private void setTodayReportInfo() {
        if (mVoiceInfo == null) {
            return;
        }
        ImageUtil.showCircle(ivPhoto, mVoiceInfo.logo);
        tvVoiceTitle.setText(mVoiceInfo.title);
        // With no author the subtitle is the time alone; otherwise, for example, time "10:00" and
        // author "Editor" give "10:00 | Editor".
        tvVoiceZy.setText(TextUtils.isEmpty(mVoiceInfo.autor) ? mVoiceInfo.time : mVoiceInfo.time + " | " + mVoiceInfo.autor);
    }

    public boolean isShowing() {
        // A bar that was never attached counts as not showing, even though its view is visible
        // after inflation.
        return isAdded && windowSystemAlert.getVisibility() == View.VISIBLE;
    }

    /**
     * Playback started or resumed: pause icon and the progress ring ticking each second.
     */
    public void playOrResumeReport() {
        // Does nothing while the bar is hidden. The maximum is read again on each call, so the
        // ring's scale follows the current track. Removing callbacks before posting keeps a single
        // tick chain running.
        if (isShowing()) {
            cpbPlay.setMaxProgress(MediaManager.getTotalProgress());
            ivPlay.setImageResource(R.drawable.icon_pause_white);
            mHandler.removeCallbacks(progressRunnable);
            mHandler.postDelayed(progressRunnable, 1000);
        }
    }

    public void pauseReport() {
        if (isShowing()) {
            mHandler.removeCallbacks(progressRunnable);
            ivPlay.setImageResource(R.drawable.icon_play_white);
        }
    }

    /**
     * Playback finished: stops the player, tells the pages (EventPlayFinish) and closes the bar.
     */
    public void resetTodayReport() {
        // A closed bar is left as it is: nothing is stopped, posted or dismissed.
        if (!isOpen) {
            return;
        }
        playerHelper.stop();
        if (mVoiceInfo != null) {
            // A null or empty id is sent as "".
            EventBus.getDefault().post(new EventPlayFinish(1, TextUtils.isEmpty(mVoiceInfo.id) ? "" : mVoiceInfo.id, mVoiceInfo.voiceType));
        }
        mHandler.removeCallbacks(progressRunnable);
        cpbPlay.setFirstProgress(0);
        ivPlay.setImageResource(R.drawable.icon_play_white);
        dismiss();
    }

    /**
     * Hides the bar (sliding down) without closing it.
     */
    public void onPause() {
        if (isShowing()) {
            // Per the field above, the listener created with false hides the view when the slide
            // ends.
            windowSystemAlert.animate().translationY(windowSystemAlert.getHeight()).setDuration(ANIM_DURATION)
                    .setListener(new FloatWindowAnimatorListener(this, false)).start();
        }
    }

    /**
     * Brings an open bar back (sliding up), unless a dialog still covers the page.
     */
    public void onResume() {
        // The icon is refreshed because playback may have changed while the bar was hidden.
        if (isAdded && isOpen && !isShowDialog) {
            ivPlay.setImageResource(playerHelper.isPlaying() ? R.drawable.icon_pause_white : R.drawable.icon_play_white);
            showUp();
        }
    }

    private void showUp() {
        // Made visible before the slide starts, so the slide up can be seen.
        windowSystemAlert.setVisibility(View.VISIBLE);
        windowSystemAlert.animate().translationY(0).setDuration(ANIM_DURATION)
                .setListener(new FloatWindowAnimatorListener(this, true)).start();
    }

    /**
     * Closes the bar: it stays hidden until the next showFloatWindow.
     */
    public void dismiss() {
        isOpen = false;
        mHandler.removeCallbacks(progressRunnable);
        // The running slide is cancelled before GONE is set, so GONE is the last visibility
        // applied.
        windowSystemAlert.animate().cancel();
        windowSystemAlert.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_fl_play:
                // Toggles playback of the current path.
                playerHelper.playOrPause(voicePath);
                break;
            case R.id.id_iv_player_close:
                // Closing stops playback as well as hiding the bar.
                playerHelper.stop();
                dismiss();
                break;
        }
    }

    @Override
    public void onShow(Activity activity) {
        onResume();
    }

    @Override
    public void onHide(Activity activity) {
        onPause();
    }

    /**
     * Going to the home screen hides the bar the same way a pause does.
     */
    @Override
    public void onBackToDesktop() {
        onPause();
    }

    /**
     * Nothing to do on create; the bar is brought back only on resume.
     */
    @Override
    public void onCreate(Activity activity) {
    }
}
