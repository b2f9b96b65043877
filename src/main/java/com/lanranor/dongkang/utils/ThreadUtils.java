/*
 * Holds one cached thread pool, created when the class loads and shared by every caller of
 * getPool.
 */
package com.lanranor.dongkang.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
	private static ExecutorService service = Executors.newCachedThreadPool();

	private ThreadUtils() {

	}

	public static ExecutorService getPool() {
		return service;
	}
}
