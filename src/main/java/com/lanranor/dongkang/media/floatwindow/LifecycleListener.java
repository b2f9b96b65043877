/*
 * Callbacks FloatLifecycle drives: per-activity show and hide, and home-key return to desktop.
 */
package com.lanranor.dongkang.media.floatwindow;

import android.app.Activity;

public interface LifecycleListener {

    void onShow(Activity activity);

    void onHide(Activity activity);

    void onBackToDesktop();

    void onCreate(Activity activity);
}
