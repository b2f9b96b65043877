/*
 * Routes audio playback commands from app code to MediaService through an AIDL binder held by a
 * process-wide singleton. bindService connects and fills mMediaService through serviceConnection.
 * Until that callback runs, and again after an unbind or a disconnect, every control method does
 * nothing and the queries return false or 0. Each of play, pause, resume, stop, reset and release
 * posts a PlayEvent named after the action on the default EventBus before forwarding the call. The
 * playByWindowAndNotification and reqPermission methods push the current voice info to the
 * notification and floating-window helpers.
 */
package com.lanranor.dongkang.media;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.info_new.CommonVoiceInfo;
import com.lanranor.dongkang.info_new.PlayEvent;
import com.lanranor.dongkang.media.floatwindow.FloatWindowHelper;
import com.lanranor.dongkang.service.MediaService;
import com.lanranor.dongkang.ui.service.IMediaBinder;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 自定义的播放器单例工具类 连接service使用AIDL接口来调用service方法进行控制播放
 */
public class MediaPlayerHelper implements IMediaPlayer {
    private String TAG = "MediaPlayerHelper";
    /**
     * Declared volatile so that the double-checked lock in getInstance never hands another thread
     * a partly built instance.
     */
    public static volatile MediaPlayerHelper single;
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected or
     * unbindService. Every remote call checks it first.
     */
    private IMediaBinder mMediaService;//MediaService内部的AIDL接口类对象
    /**
     * True only after a bindService call that the system accepted. unbindService relies on it to
     * avoid unbinding a connection that was never bound.
     */
    private boolean bindResult;//绑定结果
    private Context mContext;//上下文对象
    /**
     * Set to 0 by the Activity overload of playByWindowAndNotification. Otherwise it changes only
     * through setVoiceType.
     */
    private int voiceType;//语音类型

    /**
     * Holds the last info passed to the Activity overload of playByWindowAndNotification. It is
     * null until that method is called and is returned by getCommonVoiceInfo.
     */
    CommonVoiceInfo objsBean;

    /**
     * Double-checked locking means the first call's context creates the instance and later calls
     * ignore their context argument.
     */
    public static MediaPlayerHelper getInstance(Context context) {
        if (single == null) {
            synchronized (MediaPlayerHelper.class) {
                if (single == null) {
                    single = new MediaPlayerHelper(context);
                }
            }
        }
        return single;
    }

    /**
     * Keeps the application context rather than the caller's, so the long-lived singleton does not
     * hold on to an Activity.
     */
    private MediaPlayerHelper(Context mContext) {
        //使用应用上下文
        this.mContext = mContext.getApplicationContext();
    }

    /**
     * A single connection object is shared by bindService and unbindService, because unbinding
     * must pass the same instance that was bound.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        //服务连接成功之后调用
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //通过AIDL获取服务接口对象
            mMediaService = IMediaBinder.Stub.asInterface(service);
            LogUtil.e(TAG + " onServiceConnected", mMediaService != null ? mMediaService.toString() : "服务对象为空");
        }

        //服务连接中断（服务停止等情况）
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e(TAG, "onServiceDisconnected");
            // Android calls this when the connection is lost, not on a normal unbind, which is why
            // unbindService clears the field itself.
            mMediaService = null;//设置null
        }
    };

    /**
     * 显示在悬浮窗和通知栏上
     *
     * @param objsBean
     */
    public void playByWindowAndNotification(Activity activity, CommonVoiceInfo objsBean) {
        // Resets the voice type to 0 for this path and remembers the info so that
        // getCommonVoiceInfo can return it.
        voiceType = 0;
        this.objsBean = objsBean;
        // Updates the notification first, then gives the floating window the same info and audio
        // and opens it against the activity.
        NotificationManagerHelper.getNotification(App.getContext()).setCommonVoiceInfo(objsBean);
        FloatWindow.getFloatWindow(activity).setCommonVoiceInfo(objsBean, objsBean.audio).setSameOne(objsBean.audio)
                .setOpen(true).showFloatWindow(activity);
    }

    /**
     * 显示在悬浮窗和通知栏上
     *
     * @param objsBean
     */
    public void playByWindowAndNotification(CommonVoiceInfo objsBean) {
        // Unlike the Activity overload, this one leaves voiceType and objsBean unchanged and shows
        // the window through FloatWindowHelper with the application context.
        NotificationManagerHelper.getNotification(App.getContext()).setCommonVoiceInfo(objsBean);
        FloatWindowHelper.getFloatWindow(App.getContext()).setCommonVoiceInfo(objsBean, objsBean.audio).setSameOne(objsBean.audio)
                .showFloatWindow(false);
    }

    /**
     * Uses the same setup as the overload above but hands the activity to reqPermissionShow
     * instead of showing the window directly.
     */
    public void reqPermission(Activity activity, CommonVoiceInfo objsBean) {
        NotificationManagerHelper.getNotification(App.getContext()).setCommonVoiceInfo(objsBean);
        FloatWindowHelper.getFloatWindow(App.getContext()).setCommonVoiceInfo(objsBean, objsBean.audio).setSameOne(objsBean.audio)
                .reqPermissionShow(activity, false);
    }

    //——————————————————————————————————————IMediaPlayer实现方法——————————————————————————————————————

    public void playOrPause(String audio) {
        // For a null or empty address, logs, shows a toast and returns without touching the
        // player.
        if (TextUtils.isEmpty(audio)) {
            LogUtil.e(TAG + " playOrPause", "语音文件地址为空");
            ToastUtil.show(App.getContext(), "没有语音文件");
            return;
        }
        // The order matters. A playing track is paused, a paused one resumes, and audio is started
        // afresh only when neither holds. If the binder is null, both checks return false, so play
        // is called and returns at its own null check.
        if (isPlaying()) {
            LogUtil.e(TAG, "暂停播放");
            pause();
        } else if (isPause()) {
            LogUtil.e(TAG, "继续播放");
            resume();
        } else {
            LogUtil.e(TAG, "开始播放");
            play(audio);
        }
    }

    @Override
    public void play(String audio) {
        // Returns silently when the binder is not yet connected, and no event is posted in that
        // case.
        if (mMediaService == null || TextUtils.isEmpty(audio)) {
            LogUtil.e(TAG + " play", "对象为空 或者地址为空");
            return;
        }
        try {
            LogUtil.e(TAG, "play播放");

            // The event is posted with complete set to true before the remote call, so listeners
            // are told even if that call throws.
            PlayEvent playEvent = new PlayEvent("play");
            playEvent.setComplete(true);
            EventBus.getDefault().post(playEvent);

            // This is an IPC call through the AIDL binder. A RemoteException is logged and
            // swallowed.
            mMediaService.play(audio);//调用服务中的方法
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtil.e(TAG + " play", e.getMessage());
        }
    }

    @Override
    public void pause() {
        if (mMediaService != null) {
            try {
                LogUtil.e(TAG, "pause暂停");
                EventBus.getDefault().post(new PlayEvent("pause"));
                mMediaService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG + " hide", e.getMessage());
            }
        }
    }

    @Override
    public void resume() {
        if (mMediaService != null) {
            try {
                LogUtil.e(TAG, "resume恢复");
                EventBus.getDefault().post(new PlayEvent("resume"));
                mMediaService.resume();
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG + " resume", e.getMessage());
            }
        }
    }

    @Override
    public void stop() {
        if (mMediaService != null) {
            try {
                LogUtil.e(TAG, "stop停止");
                EventBus.getDefault().post(new PlayEvent("stop"));
                mMediaService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG + " stop", e.getMessage());
            }
        }
    }

    @Override
    public void reset() {
        if (mMediaService != null) {
            try {
                LogUtil.e(TAG, "reset重启");
                EventBus.getDefault().post(new PlayEvent("reset"));
                mMediaService.reset();
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG + " reset", e.getMessage());
            }
        }
    }

    @Override
    public void release() {
        if (mMediaService != null) {
            try {
                LogUtil.e(TAG, "release释放");
                EventBus.getDefault().post(new PlayEvent("release"));
                mMediaService.release();
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG + " release", e.getMessage());
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if (mMediaService != null) {
            try {
                // A RemoteException falls through to return false, the same answer as when the
                // binder is not connected.
                return mMediaService.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG + " isPlaying", e.getMessage());
            }
        } else {
            LogUtil.e(TAG, "mMediaService==null");
        }
        return false;
    }

    @Override
    public boolean isPause() {
        if (mMediaService != null) {
            try {
                return mMediaService.isPause();
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG + " isPause", e.getMessage());
            }
        } else {
            LogUtil.e(TAG, "mMediaService==null");
        }
        return false;
    }

    @Override
    public long getCurrentPosition() {
        // Stays 0 when the binder is not connected or the remote call fails, so callers cannot
        // tell those cases from a real position of 0.
        long position = 0L;
        try {
            if (mMediaService != null) {
                position = mMediaService.getCurrentPosition();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtil.e(TAG + " getCurrentPosition", e.getMessage());
        }
        return position;
    }

    @Override
    public long getDuration() {
        // Uses the same fallback of 0 when the binder is not connected or the call fails.
        long duration = 0L;
        try {
            if (mMediaService != null) {
                duration = mMediaService.getDuration();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            LogUtil.e(TAG + " getDuration", e.getMessage());
        }
        return duration;
    }

    @Override
    public void seekTo(int msec) {
        // Unlike the other controls, seeking posts no PlayEvent.
        if (mMediaService != null) {
            try {
                mMediaService.seekTo(msec);
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG + " seekTo", e.getMessage());
            }
        }
    }

//——————————————————————————————————————Service命令操作方法——————————————————————————————————————

    /**
     * 开启音频服务
     */
    public void startService() {
        // Starts MediaService as a started service so it can outlive bindings. Any exception from
        // startService is printed and dropped.
        if (mContext != null) {
            try {
                Intent intent = new Intent(mContext, MediaService.class);
                mContext.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止音频服务
     *
     * @param context
     */
    public void stopService(Context context) {
        // Stopping takes an explicit context, unlike startService, which uses the stored
        // application context.
        if (context != null) {
            Intent intent = new Intent(context, MediaService.class);
            context.stopService(intent);
        }
    }

    /**
     * 绑定音频服务
     * context.bindService()成功绑定服务组件之后，系统会启动服务对象（如果未启动）
     */
    public void bindService(Context context) {
        if (context != null) {
            // BIND_AUTO_CREATE creates the service if it is not running. The result only says the
            // bind was accepted; mMediaService arrives later in onServiceConnected.
            bindResult = context.bindService(
                    new Intent().setClass(context, MediaService.class),//显式启动
                    serviceConnection,
                    Context.BIND_AUTO_CREATE);
            LogUtil.e(TAG, "绑定结果：" + bindResult);
            LogUtil.e(TAG, "绑定音频服务");
        }
    }

    /**
     * 解绑音频服务
     */
    public void unbindService(Context context) {
        // The bindResult check avoids calling unbindService for a connection that was never bound,
        // which Android rejects with IllegalArgumentException.
        if (context != null && serviceConnection != null && bindResult) {
            context.unbindService(serviceConnection);
            bindResult = false;
            // Cleared here because onServiceDisconnected is not invoked for a deliberate unbind.
            mMediaService = null;
            LogUtil.e(TAG, "解绑音频服务");
        }
    }
//--------------------------------------------------------------------------------------------------------------------------

    /**
     * 设置语音类型
     *
     * @param voiceType
     */
    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getVoiceType() {
        return voiceType;
    }


    /**
     * Returns null until the Activity overload of playByWindowAndNotification has run.
     */
    public CommonVoiceInfo getCommonVoiceInfo() {
        return this.objsBean;
    }

}
