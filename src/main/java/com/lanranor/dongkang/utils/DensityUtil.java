package com.lanranor.dongkang.utils;

import android.content.Context;

/**
 * dp and sp to pixels, and the screen size in pixels.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp2px_F(context, dp) + 0.5f);
    }

    public static float dp2px_F(Context context, float dp) {
        // Also called with no context yet (a fragment's field set while it is constructed): the system's density then.
        return dp * (context == null ? android.content.res.Resources.getSystem() : context.getResources()).getDisplayMetrics().density;
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }
}
