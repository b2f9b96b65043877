// Stand-in for the JPush SDK (cn.jpush.android), which Maven Central does not serve:
// a push notification drawn with the app's own layout, naming its icon, title and text views.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
    public final int layout;
    public final int layoutIconId;
    public final int layoutTitleId;
    public final int layoutContentId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
        super(context);
        layout = layoutId;
        layoutIconId = iconId;
        layoutTitleId = titleId;
        layoutContentId = textId;
    }
}
