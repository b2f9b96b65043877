package com.lanranor.dongkang.info;

/**
 * Every reading is a String, so calore, step and distance must be parsed before any arithmetic.
 */
public class BleDataInfo {
	
	/**
	 * 卡路里
	 */
	public String calore;
	
	/**
	 * 步数
	 */
	public String step;
	
	/**
	 * 距离
	 */
	public String distance;
	/**
	 * 用户ID
	 */
	public String uid;
	/**
	 * 同步Key
	 */
	public String dayTime;

}
