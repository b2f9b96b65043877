/*
 * Holds a coupon response: each body entry lists owned coupons, and each owned coupon wraps a
 * Coupon with its name, validity times and amounts.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class DiscountInfo {
    public String msg;
    public String status;
    public ArrayList<Body> body;

    /**
     * Body, CouponInfosList and Coupon are non-static inner classes, so building them by hand
     * needs a DiscountInfo instance.
     */
    public class Body {
        public ArrayList<CouponInfosList> couponInfosList;
    }


    public class CouponInfosList {
        public long couponInfoId;
        public String couponSn;
        public String addTime;
        public long status;
        public Coupon coupon;
    }

    public class Coupon {
        public long couponId;
        public String couponName;
        public String couponBeginTime;
        public String couponEndTime;
        /**
         * Both amounts are doubles, so they carry no fixed decimal precision.
         */
        public double couponAmount;
        public double couponOrderAmount;
    }
}
