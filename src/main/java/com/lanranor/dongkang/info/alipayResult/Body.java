package com.lanranor.dongkang.info.alipayResult;

/**
 * One order to pay. orderString is the signed Alipay order; prepay_id the WeChat one; info, goodsName,
 * order_no, price, it_b_pay and notify_url describe the order for callpay. className and from say
 * where the payment was started.
 */
public class Body {

    public String info;
    public String goodsName;
    public String order_no;
    public double price;
    public String it_b_pay;
    public String notify_url;
    public String prepay_id;
    public String orderString;
    public String hsOid;
    public String className;
    public String from;

    public String getInfo() {
        return info;
    }

    public Body setInfo(String info) {
        this.info = info;
        return this;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Body setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public String getOrder_no() {
        return order_no;
    }

    public Body setOrder_no(String order_no) {
        this.order_no = order_no;
        return this;
    }

    public double getPrice() {
        return price;
    }

    public Body setPrice(double price) {
        this.price = price;
        return this;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public Body setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
        return this;
    }

    public Body setNotify_url(String notify_url) {
        this.notify_url = notify_url;
        return this;
    }

    public Body setClassName(String className) {
        this.className = className;
        return this;
    }

    public String getPrepay_id() {
        return prepay_id;
    }
}
