/*
 * A bound service that plays audio through MediaManager's static player and sends each state
 * change to both float windows, the playback notification and EventBus. play only hands the path
 * and callbacks to MediaManager. Once the player is prepared, the prepared callback starts
 * playback and brings windows, notification and subscribers up to date. pause, resume and stop
 * change the player first, then update the windows and the notification. reset, the queries and
 * seekTo pass straight through to MediaManager.
 */
package com.lanranor.dongkang.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.info_new.PlayEvent;
import com.lanranor.dongkang.media.FloatWindow;
import com.lanranor.dongkang.media.NotificationManagerHelper;
import com.lanranor.dongkang.media.floatwindow.FloatWindowHelper;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;

import de.greenrobot.event.EventBus;

/**
 * The background audio service. MediaPlayerHelper binds it and drives it through MediaBinder.
 * It plays on MediaManager's player (whose progress the float windows read) and keeps the float
 * windows and the playback notification in step with the player.
 */
public class MediaService extends Service {
    private static final String TAG = "MediaService";

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starting inside onPrepared lets the windows that follow read the track's total
            // length from the prepared player.
            MediaManager.start();
            EventBus.getDefault().post(new PlayEvent(true));
            FloatWindowHelper.getFloatWindow(App.getContext()).playOrResumeReport();
            FloatWindow.getFloatWindow(App.getContext()).playOrResumeReport();
            NotificationManagerHelper.getNotification(App.getContext()).showNotification();
        }
    };

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtil.e(TAG, "播放完成");
            EventBus.getDefault().post(new PlayEvent(1).setComplete(true));
            // Each window's resetTodayReport returns early when its bar is closed, so calling both
            // is harmless.
            FloatWindowHelper.getFloatWindow(App.getContext()).resetTodayReport();
            FloatWindow.getFloatWindow(App.getContext()).resetTodayReport();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that holds this service.
        return new MediaBinder(this);
    }

    public void play(String path) {
        LogUtil.e(TAG, "play " + path);
        MediaManager.playSound(this, path, completionListener, preparedListener);
    }

    public void pause() {
        MediaManager.pause();
        FloatWindowHelper.getFloatWindow(App.getContext()).pauseReport();
        FloatWindow.getFloatWindow(App.getContext()).pauseReport();
        NotificationManagerHelper.getNotification(App.getContext()).updateNotification();
    }

    public void resume() {
        MediaManager.resume();
        FloatWindowHelper.getFloatWindow(App.getContext()).playOrResumeReport();
        FloatWindow.getFloatWindow(App.getContext()).playOrResumeReport();
        NotificationManagerHelper.getNotification(App.getContext()).updateNotification();
    }

    public void stop() {
        MediaManager.stop();
        // Stop reuses pauseReport to halt the ring and show the play icon, but cancels the
        // notification instead of updating it.
        FloatWindowHelper.getFloatWindow(App.getContext()).pauseReport();
        FloatWindow.getFloatWindow(App.getContext()).pauseReport();
        NotificationManagerHelper.getNotification(App.getContext()).onCancelNotification();
    }

    public void reset() {
        MediaManager.reset();
    }

    public void release() {
        MediaManager.release();
        // Unlike reset, release also removes the notification.
        NotificationManagerHelper.getNotification(App.getContext()).onCancelNotification();
    }

    public boolean isPlaying() {
        return MediaManager.isPlaying();
    }

    public boolean isPause() {
        return MediaManager.isPause();
    }

    public long getCurrentPosition() {
        return MediaManager.getCurrentProgress();
    }

    public long getDuration() {
        return MediaManager.getTotalProgress();
    }

    public void seekTo(int position) {
        MediaManager.seekTo(position);
    }

    @Override
    public void onDestroy() {
        // Player and notification resources are freed when the service goes away, whether or not
        // release was called before.
        MediaManager.release();
        NotificationManagerHelper.getNotification(App.getContext()).releaseResources();
        super.onDestroy();
    }
}
