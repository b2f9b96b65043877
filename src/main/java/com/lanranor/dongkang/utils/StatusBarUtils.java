package com.lanranor.dongkang.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Heights of the status bar at the top and the navigation bar at the bottom.
 */
public class StatusBarUtils {

    public static int getTopStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The navigation bar's height: the real display height less the height left to apps.
     */
    public static int getBottomStatusHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static boolean hasNavBar(Context context) {
        return getBottomStatusHeight(context) > 0;
    }
}
