package com.lanranor.dongkang.info;

import java.util.List;

/**
 * The answer to a sign (or card) order: whether it must still be paid, and what the payment
 * needs.
 */
public class SignApplyPayInfo {

    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /** 0: nothing to pay, 1: must be paid. */
        public int pay_status;
        /** 1 or 9: WeChat; 0, 7 or 10: Alipay. */
        public int payType;
        /** Handed to WeChat pay. */
        public String prepay_id;
        /** Handed to Alipay. */
        public String orderString;
        public String order_no;
    }
}
