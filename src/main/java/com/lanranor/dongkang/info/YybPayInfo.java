/*
 * Holds a response that pairs a credit value with creditList, a list of options each giving a
 * credit amount, a price and an id cid. In the sample, price rises with credit, from 100 at "0.1"
 * to 10000 at "10.0". The cid values are not in list order (22 sits between 2 and 3), so a cid
 * cannot be derived from an option's position.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class YybPayInfo {

    /**
     * status : 1
     * msg :
     * body : {"credit":360,"creditList":[{"credit":100,"price":"0.1","cid":2},{"credit":200,"price":"0.2","cid":22},{"credit":300,"price":"0.3","cid":3},{"credit":400,"price":"0.4","cid":4},{"credit":500,"price":"0.5","cid":5},{"credit":600,"price":"0.6","cid":6},{"credit":700,"price":"0.7","cid":7},{"credit":800,"price":"0.8","cid":8},{"credit":900,"price":"0.9","cid":10},{"credit":1000,"price":"1.0","cid":11},{"credit":2000,"price":"2.0","cid":12},{"credit":5000,"price":"5.0","cid":13},{"credit":10000,"price":"10.0","cid":14}]}
     * ANDROID_VERSION : 2.1.0
     * ANDROID_VERSION_CODE : 21
     * IOS_VERSION : 2.1.0.0001
     * IOS_VERSION_CODE : 210014
     */

    public String status;
    public String msg;
    public List<BodyBean> body;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;

    public static class BodyBean {
        /**
         * credit : 360
         * creditList : [{"credit":100,"price":"0.1","cid":2},{"credit":200,"price":"0.2","cid":22},{"credit":300,"price":"0.3","cid":3},{"credit":400,"price":"0.4","cid":4},{"credit":500,"price":"0.5","cid":5},{"credit":600,"price":"0.6","cid":6},{"credit":700,"price":"0.7","cid":7},{"credit":800,"price":"0.8","cid":8},{"credit":900,"price":"0.9","cid":10},{"credit":1000,"price":"1.0","cid":11},{"credit":2000,"price":"2.0","cid":12},{"credit":5000,"price":"5.0","cid":13},{"credit":10000,"price":"10.0","cid":14}]
         */

        public int credit;
        public List<CreditListBean> creditList;
    }

    public static class CreditListBean {
        /**
         * credit : 100
         * price : 0.1
         * cid : 2
         */

        public int credit;
        /**
         * Price stays a String so "0.1" keeps its exact decimal text; parsing it to double gives
         * the nearest binary value, not exactly one tenth.
         */
        public String price;
        /**
         * Declared long, so ids beyond the int range still fit.
         */
        public long cid;
    }
}
