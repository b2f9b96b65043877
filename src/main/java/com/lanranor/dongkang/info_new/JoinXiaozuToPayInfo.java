/*
 * Reply holder with version strings, msg, status and a body list of BodyBean. Each BodyBean holds
 * ten string fields and one double price, and nothing here checks or derives any of them.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class JoinXiaozuToPayInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public String sgStr;
        public String notifyUrl;
        public String oid;
        public String nStr;
        public String title;
        public String timeStamp;
        public String it_b_pay;
        public String prepay_id;
        public String info;
        public String order_no;
        public double price;
    }
}
