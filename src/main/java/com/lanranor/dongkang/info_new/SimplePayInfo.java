/*
 * Maps a payment reply: the common status, message and version strings, plus body entries with
 * hlid, an info text, an int payStatus and the payment number.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class SimplePayInfo {

    /**
     * status : 1
     * msg : 成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"hlid":3023,"info":"支付成功","payStatus":1,"payNo":"201802231219170000000087"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * hlid : 3023
         * info : 支付成功
         * payStatus : 1
         * payNo : 201802231219170000000087
         */

        public String hlid;
        public String info;
        /**
         * An int, so an absent key reads as 0. In the sample, 1 comes together with the success
         * info text.
         */
        public int payStatus;
        public String payNo;
    }
}
