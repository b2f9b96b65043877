package com.lanranor.dongkang;

/**
 * Sizes measured at start (SplashActivity) and flags shared by the screens.
 */
public class Constants {
    public static int screenWidth;
    public static int screenHeight;
    /** A 16:9 picture's height at the screen's width. */
    public static int itemHeight;
    /** The screen's height less the bottom bar and the overview panel. */
    public static int overviewHeight;
    /** A 16:9 video's height at the screen's width. */
    public static int videoHeight;
    /** Whether the update check has already run in this process. */
    public static boolean isAlreadyUpdate;
}
