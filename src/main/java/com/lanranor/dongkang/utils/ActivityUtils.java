/*
 * Keeps one process-wide map from a string key to an Activity, so a screen added under a key can
 * later be finished by that key from anywhere.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityUtils {

private Map<String,Activity> activityMap=new HashMap<>();
    private static ActivityUtils activityUtils;

    public static ActivityUtils getInstance(){
        if (activityUtils==null){
            activityUtils=new ActivityUtils();
        }
        return activityUtils;
    }
    public void addActivity(String url,Activity activity){
        // The first activity added under a key wins; later adds are ignored until delActivity
        // removes it.
        if (activityMap.get(url)==null){
            activityMap.put(url, activity);
        }
    }
    public void delActivity(String url){
        Activity activity = activityMap.get(url);
        // An unknown key does nothing; a live activity is finished, and the entry is removed in
        // both branches.
        if (activity!=null){
            if (activity.isDestroyed()||activity.isFinishing()){
                activityMap.remove(url);
            }else{
                activity.finish();
                activityMap.remove(url);
            }
        }

    }
}
