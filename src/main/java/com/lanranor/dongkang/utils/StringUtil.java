/*
 * Wrappers around String operations that mostly return an empty string or null instead of throwing
 * when the input is null.
 */
package com.lanranor.dongkang.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	public static boolean isEmpty(String str) {
		// A single space counts as empty, but two spaces or a tab do not.
		return TextUtils.isEmpty(str)||" ".equals(str);
	}

	/**
	 * A null from gives false even when to is also null.
	 */
	public static boolean isEqual(String from, String to) {
		if(from != null) {
			return from.equals(to);
		}
		return false;
	}

	public static String replace(String str, String replace) {
		if(str != null) {
			return  str.replace(str, replace);
		}
		return "";
	}

	public static String replaceAll(String from, String replace, String replaceAll) {
		if(from != null) {
			return from.replaceAll(replace,replaceAll);
		}
		return "";
	}
	
	/**
	 * parten is a regular expression. A null input yields null rather than an empty array.
	 */
	public static String[] split(String from,String parten) {
		if(from != null) {
			return from.split(parten);
		}
		return null;
	}
	
	public static String substring(String from,int start,int end) {
		if(from != null) {
			return from.substring(start, end); 
		}
		return "";
	}

	private static int strAppearTimes(String source, String dest) {
		int count = 0;
		int index = source.indexOf(dest);
		while (source.indexOf(dest) != -1) {
			source = source.substring(index + dest.length());
			count++;

			index = source.indexOf(dest);
		}
		return count;
	}

	/**
	 * The pattern accepts zero digits, so an empty string counts as a number. A null str throws.
	 */
	public static boolean isNumber(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher m = pattern.matcher(str);
		return (m != null && m.matches());
	}

	public static byte[] getBytes(String string) {
		if(string != null) {
			// Encodes the string with the platform default charset.
			return string.getBytes();
		}
		return null;
	}

	public static String trim(String str) {
		if(str != null) {
			return str.trim();
		}
		return "";
	}
}
