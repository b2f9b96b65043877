/*
 * Keeps one app-wide ongoing notification that shows the current voice item in a custom
 * RemoteViews layout with a play/pause button. Callers get the shared instance from
 * getNotification and pass the item to setCommonVoiceInfo. They then call showNotification, which
 * fills in the text, wires the play button to a broadcast and posts the notification;
 * updateNotification later reposts it with only the play icon refreshed. The item's logo comes
 * from MemoryCacheHelper or is downloaded by BitmapTask into the same RemoteViews.
 * releaseResources cancels notifications, empties the cache and drops the shared instance.
 */
package com.lanranor.dongkang.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommonVoiceInfo;
import com.lanranor.dongkang.utils.LogUtil;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationManagerHelper {
    private NotificationManager mNotificationManager; // 通知管理器
    private RemoteViews mRemoteViews;
    /**
     * AppContext
     */
    protected Context appContext;
    /**
     * Built once in initNotification; every post calls build() on it, so changes to mRemoteViews
     * appear only when the notification is posted again.
     */
    NotificationCompat.Builder mBuilder;
    private MemoryCacheHelper cacheHelper;
    private Context mContext;

    /**
     * 版本兼容
     */
    protected static final String CHANNEL_ID = "dongkang_notification_yy";
    protected static int NOTIFY_ID = 0x0061; // 通知的id
    /**
     * Platform pattern format: alternating wait and vibrate times in milliseconds, here no wait,
     * 180 on, 80 off, 120 on.
     */
    protected static final long[] VIBRATION_PATTERN = new long[]{0, 180, 80, 120};
    private String voicePath;
    private CommonVoiceInfo mVoiceInfo;
    private static NotificationManagerHelper notificationHelper;
    private final MediaPlayerHelper playHelper;

    /**
     * Double-checked locking: only the first caller's context builds the instance, and later
     * contexts are ignored until releaseResources clears it.
     */
    public static NotificationManagerHelper getNotification(Context context) {
        if (notificationHelper == null) {
            synchronized (NotificationManagerHelper.class) {
                if (notificationHelper == null) {
                    notificationHelper = new NotificationManagerHelper(context);
                }
            }
        }
        return notificationHelper;
    }

    private NotificationManagerHelper(Context context) {
        appContext = context.getApplicationContext();
        mContext = context;
        cacheHelper = new MemoryCacheHelper();
        playHelper = MediaPlayerHelper.getInstance(App.getContext());
        initNotification();
    }

    private void initNotification() {
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification must name a channel; this one has low importance and no
        // vibration, and there the channel importance, not the builder priority, decides how it is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "语音播放通知", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(mContext,
                    CHANNEL_ID);
            // 创建自定义的RemoteView作为通知内容区域
            mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.voice_notification);
            Intent intent = new Intent(mContext, MainActivity.class);
            // Tapping the layout root opens MainActivity; request code 5 keeps this PendingIntent
            // separate from the play button's, which uses 1.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 5,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.id_rl_root, pendingIntent);
            mBuilder.setContent(mRemoteViews)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.dongkang, 0);
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
            // 创建自定义的RemoteView作为通知内容区域
            mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.voice_notification);
            Intent intent = new Intent(mContext, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 5,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.id_rl_root, pendingIntent);
            mBuilder.setContent(mRemoteViews)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.dongkang);
        }
        // Below Android 7 priority is raised to max, overriding the low value set in the else
        // branch: API 23 ends at max, while API 24 and 25 keep low.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
    }

    public NotificationManagerHelper setCommonVoiceInfo(CommonVoiceInfo voiceInfo) {
        mVoiceInfo = voiceInfo;
        // The logo URL is the cache key. On a miss the download runs asynchronously and this
        // returns at once, so the image appears only at the next post. voiceInfo is read without a
        // check, so callers pass a non-null one.
        Bitmap photo = cacheHelper.getCache(voiceInfo.logo);
        if (photo == null) {
            new BitmapTask(this, voiceInfo.logo).execute(voiceInfo.logo);
        } else {
            mRemoteViews.setImageViewBitmap(R.id.id_iv_photo, photo);
        }
        return this;
    }
    /**显示通知的标题*/
    public NotificationManagerHelper setNotificationInfo() {
        if (mRemoteViews != null) {
            if (mVoiceInfo != null) {
                // voicePath is set only here, so showNotification sends a null path if no item was
                // given first.
                voicePath = mVoiceInfo.audio;
                String tag = "";
                if (!TextUtils.isEmpty(mVoiceInfo.tag)) {
                    // Two spaces set the tag apart from the author: time "03:20", author "A" and
                    // tag "T" give "03:20 | A  T".
                    tag = "  " + mVoiceInfo.tag;
                }
                mRemoteViews.setTextViewText(R.id.id_tv_voice_title, mVoiceInfo.title);
                mRemoteViews.setTextViewText(R.id.id_tv_voice_zy, mVoiceInfo.time + " | " + mVoiceInfo.autor + tag);
            }
        }
        return this;
    }

    public void showNotification() {
        LogUtil.e("通知", "显示通知栏");
        setNotificationInfo();
        Intent intent = new Intent();
        intent.putExtra("from", "notification");
        intent.putExtra("voicePath", voicePath);
        intent.setAction("action_play_pause");
        // Addressed to this app, so its manifest receiver (MediaReceiver) gets it on Android 8+.
        intent.setPackage(mContext.getPackageName());
        // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent with request code
        // 1, so each post carries the current voicePath.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.id_iv_play, pendingIntent);
        mRemoteViews.setImageViewResource(R.id.id_iv_play, playHelper.isPlaying() ? R.drawable.icon_pause : R.drawable.icon_play);
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }
    /**取消通知栏*/
    public void onCancelNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFY_ID);
        }
    }

    public void releaseResources() {
        if (mNotificationManager != null) {
            // Removes every notification this app has posted, not only NOTIFY_ID.
            mNotificationManager.cancelAll(); // 取消通知
        }
        if (cacheHelper != null) {
            cacheHelper.releaseAll();
        }
        if (notificationHelper != null) {
            // The next getNotification then builds a fresh helper, builder and RemoteViews.
            notificationHelper = null; // 清理引用
        }
    }
    /**更新通知栏*/
    public void updateNotification() {
        LogUtil.e("通知", "更新通知栏");
        // Only the icon changes; text, photo and the button's intent keep what the last
        // showNotification set, so that call must come first for the button to work.
        mRemoteViews.setImageViewResource(R.id.id_iv_play, playHelper.isPlaying() ? R.drawable.icon_pause : R.drawable.icon_play);
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }


    /**
     * 生成基础Builder对象
     */
    private NotificationCompat.Builder generateBaseBuilder(String str) {
        // Builds a separate auto-cancelling builder on the same channel, with the app label as
        // title, the given text as ticker and content, and a tap that opens the app's launch
        // intent, using NOTIFY_ID as request code.
        String appName = appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()).toString();
        Intent appIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getApplicationInfo().packageName);
        PendingIntent appPendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID,
                appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(appName)
                .setTicker(str)
                .setContentText(str)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(appPendingIntent);
    }

    /**
     * Downloads one image off the main thread and passes the result back to the helper on the main
     * thread.
     */
    private static class BitmapTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Weak, so a pending download does not keep the helper alive; if the helper has been
         * collected, the result is dropped.
         */
        private WeakReference<NotificationManagerHelper> mNotification;
        private String photo;

        public BitmapTask(NotificationManagerHelper manager, String photo) {
            mNotification = new WeakReference<>(manager);
            this.photo = photo;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                if (params != null && params.length > 0) {
                    // Only params[0] is fetched; the photo field set in the constructor serves as
                    // the cache key.
                    URL url = new URL(com.lanranor.dongkang.http.ServerAddress.rewrite(params[0]));
                    connection = (HttpURLConnection) url.openConnection();
                    // 5000 ms connect timeout. Only an HTTP 200 response is decoded; any other
                    // code or any exception leaves the result null.
                    connection.setConnectTimeout(5 * 1000);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } else {
                    LogUtil.e("BitmapTask", "参数为空");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            NotificationManagerHelper manager = mNotification.get();
            if (manager != null) {
                // Only the RemoteViews change here; the picture shows when the helper next posts
                // the notification.
                manager.mRemoteViews.setImageViewBitmap(R.id.id_iv_photo, bitmap);
                manager.cacheHelper.putCache(photo, bitmap);
            }
        }
    }
}
