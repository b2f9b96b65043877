// Stand-in for the JPush SDK (cn.jpush.android), which Maven Central does not serve:
// there is no push service in this build. The intent actions and extras of push broadcasts are
// named here, setting an alias is reported done, and notification builders are kept by id.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, null);
                }
            });
        }
    }

    public static void setPushNotificationBuilder(Integer notificationBuilderId, BasicPushNotificationBuilder builder) {
        builders.put(notificationBuilderId, builder);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
