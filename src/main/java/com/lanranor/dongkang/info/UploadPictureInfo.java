/*
 * Picture upload record: domain and key, a local imgPath, width and height as strings, and
 * accessoryId, url and good_url.
 */
package com.lanranor.dongkang.info;

public class UploadPictureInfo {
	/** 图片url*/
	public String domain;
	/** key*/
	public  String key;

	public String imgPath;

	public String width;

	public String height;
	/**
	 *     "accessoryId": 0,
	 "url": "string"
	 * */
	public int accessoryId;
	public String url;

	public String good_url;
}
