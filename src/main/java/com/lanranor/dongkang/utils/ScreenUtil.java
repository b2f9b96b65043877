/*
 * Reads both sizes in pixels from the display metrics of the context's resources; OtherUtils
 * forwards its screen size helpers here.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;

/**
 * The screen's width and height in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
