package com.lanranor.dongkang.info;

import java.util.List;

public class CoureWeixinInfo {
    /**
     * ANDROID_VERSION : 1.0.1
     * ANDROID_VERSION_CODE : 0
     * IOS_VERSION : 1.0.1
     * IOS_VERSION_CODE : 0
     * body : {
     "prepay_id": "重定向到app的字符串",
     "sgStr": "签名",
     "order_no": "订单号",
     "nStr": "随机字符串",
     "timeStamp": "时间戳"
     }
     * status : ok
     * msg : 返回信息
     */

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;
    public String status;
    public String msg;


    /**
     * Values for a WeChat payment request. timeStamp is kept as the string the server sends, not
     * as a number.
     */
    public static class BodyBean {
        public String prepay_id;
        public String order_no;
        public String nStr;
        public String timeStamp;
        public String sgStr;
    }
}
