/*
 * Holds one page of coupon exchange orders: top-level status, msg and version fields, then a body
 * list with paging numbers and an objs list of orders. Each ObjsBean carries the coupon amount and
 * name, the order amount it pairs with, two status codes, count and exchangeEnergy.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class ExchangeListTicketInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"objs":[{"order_id":"qwglrp.2","coupon_amount":10,"coupon_name":"一百减十优惠券","coupon_order_amount":110,"coupon_order_status":"20","type":3,"count":1,"exchangeEnergy":10,"goods_order_status":"20"}],"currentPage":1,"totalPage":1,"rows":1,"pageSize":20}]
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
         * objs : [{"order_id":"qwglrp.2","coupon_amount":10,"coupon_name":"一百减十优惠券","coupon_order_amount":110,"coupon_order_status":"20","type":3,"count":1,"exchangeEnergy":10,"goods_order_status":"20"}]
         * currentPage : 1
         * totalPage : 1
         * rows : 1
         * pageSize : 20
         */

        public int currentPage;
        public int totalPage;
        public int rows;
        public int pageSize;
        public List<ObjsBean> objs;
    }

    /**
     * Unlike the goods order rows in ExchangeListGoodsInfo, both coupon_order_status and
     * goods_order_status are Strings here ("20" in the sample), so they must be compared as text.
     */
    public static class ObjsBean {
        /**
         * order_id : qwglrp.2
         * coupon_amount : 10
         * coupon_name : 一百减十优惠券
         * coupon_order_amount : 110
         * coupon_order_status : 20
         * type : 3
         * count : 1
         * exchangeEnergy : 10
         * goods_order_status : 20
         */

        public String order_id;
        public int coupon_amount;
        public String coupon_name;
        /**
         * Int amount paired with coupon_amount; the sample gives 110 here against a coupon_amount
         * of 10.
         */
        public int coupon_order_amount;
        public String coupon_order_status;
        public int type;
        public int count;
        public int exchangeEnergy;
        public String goods_order_status;

    }


}
