package com.lanranor.dongkang;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lanranor.dongkang.http.ServerAddress;
import com.lanranor.dongkang.media.MediaPlayerHelper;
import com.lanranor.dongkang.room.AIDatabase;
import com.lanranor.dongkang.room.CalendarDatabase;
import com.lanranor.dongkang.room.ReminderDatabase;
import com.lanranor.dongkang.utils.AppManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The Application: the app's context, its Room databases, the activity stack and the answers
 * checked per question (exam pages).
 */
public class App extends Application {

    private static App instance;

    /**
     * Whether the answer at a position is checked; a position never set reads as unchecked.
     */
    private static final Map<Integer, Boolean> checks = new HashMap<>();

    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ServerAddress.pointUploads();
        // The audio player (MediaService) lives as long as the app.
        MediaPlayerHelper.getInstance(this).bindService(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static AIDatabase getDBAI() {
        return AIDatabase.getDatabase();
    }

    public static CalendarDatabase getDBRl() {
        return CalendarDatabase.getDatabase();
    }

    public static ReminderDatabase getDBJ() {
        return ReminderDatabase.getDatabase();
    }

    public static AppManager getActivityManager() {
        return AppManager.getAppManager();
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    public static void setCheck(int position, boolean check) {
        checks.put(position, check);
    }

    public static boolean getCheck(int position) {
        Boolean check = checks.get(position);
        return check != null && check;
    }
}
