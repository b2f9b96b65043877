// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate), which Maven Central does not serve:
// whether an activity is the only one in its task.
package com.hyphenate.util;

import android.app.Activity;
import android.content.Context;

public class EasyUtils {
    public static boolean isSingleActivity(Context context) {
        return context instanceof Activity && ((Activity) context).isTaskRoot();
    }
}
