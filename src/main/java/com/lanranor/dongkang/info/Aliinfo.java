/*
 * Carries a payment-order response whose body entries hold three strings: it_b_pay, notify_url and
 * out_trade_no.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class Aliinfo {

	public String msg;
	public String status;
	public ArrayList<Body> body;

	public class Body {
		public String it_b_pay;
		public String notify_url;
		public String out_trade_no;
	}
}
