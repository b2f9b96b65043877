/*
 * Extends BaseInfo with a body list of payment entries. Each BodyBean carries order numbers, a
 * price as a double, goods details, and Strings such as timeStamp, prepay_id, sgStr, nStr and
 * notify_url.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class GoodsOrderPayInfo extends BaseInfo{
    public List<BodyBean> body;

    public static class BodyBean {
        public String info;
        /*
       * 支付用
       * */
        public String timeStamp;
        public double price;
        public String prepay_id;
        public String it_b_pay;
        public String sgStr;
        public String nStr;
        public String order_no;
        public String notify_url;
        public String sonNum;
        public String oid;
        public String goodsName;
        public List<String> packages_order_no;
    }
}
