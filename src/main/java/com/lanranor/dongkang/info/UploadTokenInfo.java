/*
 * Response whose body entries each give a key, a size as a long and a token.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class UploadTokenInfo {
	public String msg;
	public String status;
	public String aNDROID_VERSION;
	public String iOS_VERSION;
	public ArrayList<Body> body;
	public class Body{
		/** 图片key id*/
		public String key;
		public long size;
		public String token;
	
	}

}
