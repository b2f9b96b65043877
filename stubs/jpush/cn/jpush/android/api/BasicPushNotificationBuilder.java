// Stand-in for the JPush SDK (cn.jpush.android), which Maven Central does not serve:
// how a push notification looks: its status-bar icon and its sound, vibration and light defaults.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationDefaults = Notification.DEFAULT_ALL;
    public int notificationFlags = Notification.FLAG_AUTO_CANCEL;
    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
