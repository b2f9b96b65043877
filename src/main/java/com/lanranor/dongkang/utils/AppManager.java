/*
 * Keeps one shared stack of activities so a flow's screens can be closed together: each screen is
 * pushed with addActivity, finishActivity drops and closes one, and finishAllActivity closes every
 * unfinished one and empties the stack.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the screens of one flow (the sign-up steps) so the last step can close them all.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Synchronized so two threads can't both see null and each build an instance.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop rather than removed inside it, since changing a Stack during
        // for-each throws ConcurrentModificationException.
        activityStack.clear();
    }
}
