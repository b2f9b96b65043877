/*
 * Holds a payment summary response. Beside the status, msg and version fields, it has a body list
 * whose entries carry a price and a coupon as Strings, a msg String and a list of reason strings.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class ExpertAttestPayInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"price":"1.00","coupon":"1","reason":["价格实惠","服务认真","按时提供"],"msg":["可在“我的”发起聊天名片方能聊天过程可获得名片方聊天记录"]}]
     * IOS_VERSION : 1.0
     * IOS_VERSION_CODE : 1
     * ANDROID_VERSION : 1.0
     * ANDROID_VERSION_CODE : 1
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * price : 1.00
         * coupon : 1
         * reason : ["价格实惠","服务认真","按时提供"]
         * msg : ["可在“我的”发起聊天名片方能聊天过程可获得名片方聊天记录"]
         */

        public String price;
        public String coupon;
        public String msg;
        public List<String> reason;

    }
}
