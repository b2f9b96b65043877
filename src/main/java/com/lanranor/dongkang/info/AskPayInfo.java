/*
 * Carries a payment-request response whose body entries each hold five strings: prepay_id, nStr,
 * sgStr, timeStamp and fdId.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class AskPayInfo {
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public String status;
	public List<BodyEntity> body;

	public class BodyEntity {
		public String prepay_id;
		public String nStr;
		public String sgStr;
		public String timeStamp;
		public String fdId;
	}
}
