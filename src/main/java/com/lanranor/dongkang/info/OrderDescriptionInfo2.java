/*
 * Holds an order reply: a status and msg pair plus a list of order bodies. Each body has its
 * prices, an Address, and packages that each list their goods. Body, Address, PackageList and
 * GoodsList are non-static inner classes, so every instance is tied to an enclosing
 * OrderDescriptionInfo2, and code outside must create one as outer.new Body().
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class OrderDescriptionInfo2 {

    public String status;
    public String msg;
    public ArrayList<Body> body;

    public class Body {
        public String order_no;
        public long opid;
        public String addTime;
        public String payType;
        /**
         * The order status comes both as text here and as a long in order_status_no. Amounts are
         * doubles, while ids such as opid are longs.
         */
        public String order_status;
        public long order_status_no;
        public double tax_price;
        public double yun_price;
        public double rate_price;
        public double goods_price;
        public double card_pirce;
        public double pay_pirce;
        public double totalprice;
        public double credit_price;
        public long credit_fee;
        public double coupon_price;
        public String giftCardName;
        public int lightServiceOrder;
        public int vipStatus;
        public Address address;
        public String order_status_info;
        public String rate_info;
        public ArrayList<PackageList> packageList;
    }

    public class Address {
        public String name;
        public String address;
        public String zip;
        public String mobile;
        public String idCard;
    }

    public class PackageList {
        public String goods_from;
        public String shipCode;
        public long shipStatus;
        public ArrayList<GoodsList> goodsList;
    }

    public class GoodsList {
        public String goodName;
        public long count;
        public double goods_price;
        public long goodId;
        public String good_img;
        public String spec_info;
    }
}
