/*
 * Reports whether a service with the given class name appears among the running services that
 * ActivityManager returns.
 */
package com.lanranor.dongkang.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.util.List;

public class ServiceUtil {
	/** 
	 * isRunningService(后台服务是否运行)
	 * @param serviceName 
	 * @param context 
	 * @return 服务是否在运行
	 */
	public static boolean isRunningService(String serviceName, Context context) {
		boolean isRunning = false;
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 1000 entries with an exact comparison, so serviceName must be the full
		// class name.
		List<RunningServiceInfo> list = mActivityManager.getRunningServices(1000);
		for(RunningServiceInfo serviceInfo: list) {
			if (serviceName.equals(serviceInfo.service.getClassName()) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
