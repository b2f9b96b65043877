/*
 * Holds a status, a message and a Body list. Each Body may carry a CouponInfo with a time string
 * and a CouponMsg list. All three nested classes are non-static, so each needs an enclosing
 * GoRegisterInfo2 instance.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class GoRegisterInfo2 {

    public String status;
    public String msg;

    public ArrayList<Body> body;


    public class Body {
        public String give;
        public long cretime;
        public long uid;
        public long activeTime;
        public CouponInfo couponInfo;
        public int vipStatus;
    }

    public class CouponInfo {
        public String time;
        public ArrayList<CouponMsg> couponMsg;
    }

    public class CouponMsg {
        public String amount;
        public String order_amount;
        public String num;
    }
}
