// Stand-in for Umeng analytics (com.umeng.analytics), which Maven Central does not serve: nothing is
// sent anywhere; page visits and sign-ins are written to the log under the tag "MobclickAgent".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static void onPageStart(String viewName) {
        pageStarts.put(viewName, System.currentTimeMillis());
    }

    public static void onPageEnd(String viewName) {
        Long start = pageStarts.remove(viewName);
        Log.d(TAG, "page " + viewName + (start == null ? "" : " " + (System.currentTimeMillis() - start) + " ms"));
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onProfileSignIn(String provider, String puid) {
        Log.d(TAG, "sign-in " + provider + " " + puid);
    }
}
