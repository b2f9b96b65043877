/*
 * Static wrappers around android.util.Log. Every method except the one-argument e is gated by
 * isDebug, which starts true. Each method prepends an empty string, so a null msg is logged as
 * "null".
 */
package com.belrofen.step.lib;

import android.util.Log;

public class LogUtil {

	public final static boolean DEBUG = Boolean.parseBoolean("false");// 是否调试模式
	private static boolean isDebug = true;
	public static void i(String tag, String msg) {
		if(isDebug){
		Log.i(tag, "" + msg);
		}
	}
	public static void e(String tag, String msg) {
		try{
		if(isDebug){
		Log.e(tag, "" + msg);
		}
		}catch (Exception error){
			Log.e("msg","Log也会报错？？？");
		}
	}

	public static void i(Object sender, String msg) {
		if(isDebug){
			Log.i(sender.getClass().getSimpleName(), "" + msg);
		}
	}

	public static void e(Object sender, String msg) {
		if(isDebug){
			Log.e(sender.getClass().getSimpleName(), "" + msg);
		}
	}
	public static void show(String msg) {
		if(isDebug){
		Log.i("AndroidRuntime", "" + msg);
		}
	}
	/**
	 * Logs at info level under the AndroidRuntime tag and ignores isDebug.
	 */
	public static void e(String msg) {
		Log.i("AndroidRuntime", "" + msg);
	}
}
