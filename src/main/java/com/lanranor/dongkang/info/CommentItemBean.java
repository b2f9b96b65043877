package com.lanranor.dongkang.info;

import java.util.ArrayList;
import java.util.List;

public class CommentItemBean {
	/**
	 {
	 "status": "ok",
	 "msg": "查询成功",
	 "IOS_VERSION": "1.15",
	 "IOS_VERSION_CODE": "15",
	 "body": [{
	 "uid": 222,
	 "cid": 1,
	 "user_img": ".",
	 "trueName": "测试",
	 "credit": 1000
	 }]
	 }


	 */

	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	/**
	 * Starts as an empty list, so body is non-null until it is replaced.
	 */
	public List<Body> body = new ArrayList<Body>();

	public class Body {
		public String user_img;
		public String trueName;
		/**
		 * Boxed Integer, so it can be null when unset, unlike a primitive int.
		 */
		public Integer cid;
		public long credit;
	}
}
