/*
 * Static helpers that read or write a single typed value per call in the app's preferences. Each
 * write opens an editor, sets or removes one key, and commits it before returning.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values share one preferences file, "config", in private mode; commit() writes
 * synchronously on the calling thread and its result is ignored.
 */
public class PrefUtil {
	/**
	 * A null context throws here and in every other method except putString.
	 */
	public static void putBoolean(String key, boolean value, Context context) {
		 SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	     sp.edit().putBoolean(key, value).commit();
	}
	
	/**
	 * Returns defVaue when the key is absent. SharedPreferences throws ClassCastException if the
	 * key was stored with a different type.
	 */
	public static boolean getBoolean(String key, boolean defVaue, Context context) {
		 SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defVaue);
	}
	
	/**
	 * A null context makes this a silent no-op, so nothing is stored.
	 */
	public static void putString(String key, String value,Context context) {
		if(context==null)
			return;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
	}
	
	public static String getString(String key, String defValue, Context context) {
		 SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
	}
	
	public static void putInt(String key, int intValue, Context context) {
		 SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putInt(key, intValue).commit();
	}
	public static int getInt(String key, int defValue, Context context) {
		 SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
       return sp.getInt(key, defValue);
	}
	
	/**
	 * Removing a key that does not exist still commits, but leaves the stored values unchanged.
	 */
	public static void remove(String key,Context context)
	{
		 SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
         sp.edit().remove(key).commit();
	}
	
	public static void putLong(String key, long intValue, Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putLong(key, intValue).commit();
	}
	/**
	 * defValue is an int widened to long, so a default beyond the int range cannot be passed. A
	 * null preferences object yields 0 whatever defValue is.
	 */
	public static long getLong(String key, int defValue, Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if (sp == null)
			return 0;
		return sp.getLong(key, defValue);
	}
}
