// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve:
// the application context the SDK keeps.
package com.umeng.socialize.utils;

import android.app.ActivityThread;
import android.content.Context;

public class DeviceConfig {
    /** The running application; UMShareAPI.get sets it too. */
    public static Context context = ActivityThread.currentApplication();
}
