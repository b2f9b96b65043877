/*
 * Plain data holder for a payment response: a status and message, app version strings for both
 * platforms, and a list of order entries.
 */
package com.lanranor.dongkang.wxapi;

import java.util.List;

public class TestPayBean {

	public String status;
	public String msg;
	public String IOS_VERSION;
	public String IOS_VERSION_CODE;
	public String ANDROID_VERSION_CODE;
	public String ANDROID_VERSION;
	public List<BodyBean> body;

	/**
	 * One order: its description, trade number, status, user id and amount, plus orderString and
	 * request parameters such as sign and sign_type.
	 */
	public static class BodyBean {
		public String subject;//商品描述
		public String OutTradeNo;//商品交易号
		public String status;//订单状态
		public String uid;//用户id
		public String TotalAmount;//金额
		public String orderString;//支付数据
		public String timestamp;
		public String charset;
		public String app_id;
		public String notify_url;
		public String method;
		public String sign;
		public String biz_content;
		public String sign_type;
		public String version;
		public String alipay_sdk;
		public String format;
	}
}
