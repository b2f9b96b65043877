/*
 * Holds a coupon list response: each BodyBean wraps a couponList. Each CouponListBean ties a
 * received coupon (add time, ids, status) to the CouponBean that describes its amount, validity
 * window and name. It has only public fields.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class CouponNewInfo {


    /**
     * ANDROID_VERSION : 1.15
     * ANDROID_VERSION_CODE : 15
     * IOS_VERSION : 1.15
     * IOS_VERSION_CODE : 15
     * body : [{"couponList":[{"addTime":"2017-08-28 10:11:17","coupon":{"couponAmount":2,"couponBeginTime":"2017-08-28 10:11:17","couponEndTime":"2017-12-28 10:11:17","couponId":11,"couponName":"限时活动优惠券","couponOrderAmount":100},"couponInfoId":1,"couponSn":1111111111,"status":0}]}]
     * msg : 查询成功
     * status : ok
     */

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<CouponListBean> couponList;
    }

    public static class CouponListBean {
        /**
         * addTime : 2017-08-28 10:11:17
         * coupon : {"couponAmount":2,"couponBeginTime":"2017-08-28 10:11:17","couponEndTime":"2017-12-28 10:11:17","couponId":11,"couponName":"限时活动优惠券","couponOrderAmount":100}
         * couponInfoId : 1
         * couponSn : 1111111111
         * status : 0
         */

        public String addTime;
        public CouponBean coupon;
        /**
         * couponInfoId and couponSn are Strings even where the sample shows numbers, so
         * comparisons are textual unless parsed.
         */
        public String couponInfoId;
        public String couponSn;
        public int status;//优惠券状态 status 默认 0; 已领取可用：1->1 ;已领取不可用 2-2 ;已使用 3->3 ;过期 4->4;
    }

    public static class CouponBean {
        /**
         * couponAmount : 2
         * couponBeginTime : 2017-08-28 10:11:17
         * couponEndTime : 2017-12-28 10:11:17
         * couponId : 11
         * couponName : 限时活动优惠券
         * couponOrderAmount : 100
         */

        public String couponAmount;
        /**
         * All CouponBean values are Strings, so parse them before arithmetic or ordering. As text
         * "90" sorts after "100" though 90 < 100, and the sample's "2" and "100" only compare
         * correctly as numbers. Times such as couponEndTime need parsing too before any date
         * check.
         */
        public String couponBeginTime;
        public String couponEndTime;
        public String couponId;
        public String couponName;
        public String couponOrderAmount;
    }
}
