/*
 * Holds a status envelope whose body lists payment parameter sets; besides nStr, timeStamp, sgStr
 * and prepay_id, each has an order_no and an orderString.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 支付产检套餐
 */

public class PayInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public String nStr;
        public String timeStamp;
        public String sgStr;
        public String prepay_id;
        public String order_no;
        public String orderString;// 支付宝 服务器返回签名
    }
}
