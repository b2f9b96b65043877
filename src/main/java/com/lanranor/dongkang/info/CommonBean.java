package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class CommonBean {
    /**
     * {
     "status": "ok",
     "msg": "下单成功",
     "IOS_VERSION": "1.0.1",
     "IOS_VERSION_CODE": "0",
     "body": [
     {
     "oid": "订单主键",
     "order_no": "订单编号",
     "it_b_pay": "商品支付状态",
     "packages_order_no": [
     "套餐订单号"
     ],
     "info": "发往微信服务器的参数",
     "orderString": "发往支付宝服务器的参数",
     "price": "价格",
     "sonNum": "子订单数量",
     "pay_success": "是否支付成功.0：否，1：是",
     "pay_states": "支付方式.0:微信，1：支付宝"
     }
     ]
     }

     *
     *
     * */
    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;

    public ArrayList<Body> body;

    /**
     * Order result.
     */
    public class Body{
        /**
         * Held as a double, though the sample shows it as a string.
         */
        public double price;
        public String order_no;
        public String it_b_pay;
        public ArrayList<String> packages_order_no;
        public String info;
        public String orderString;
        public String sonNum;
        /**
         * Per the sample, 0 means not paid and 1 means paid. It is 0 unless set.
         */
        public int pay_success;
        public int pay_states;//支付方式.0:微信，1：支付宝
        /**
         * Order primary key, held as a long.
         */
        public long oid;
    }
}
