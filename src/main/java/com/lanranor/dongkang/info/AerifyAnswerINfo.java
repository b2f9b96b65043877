/*
 * Carries an answer-check response: status, message, version strings and result entries, each with
 * qlId, a numeric status, ts and jf.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class AerifyAnswerINfo {

	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public String status;
	public List<Body> body;
	
	
	public  class Body{
		public String qlId;
		public long status;
		public String ts;
		public long jf;
	}

}
