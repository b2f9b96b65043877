/*
 * Response holder for a paged order list: each body entry has page counters and a list of ObjsBean
 * orders, and each order lists PackagesBean packages. Prices are doubles; statuses and flags are
 * ints.
 */
package com.lanranor.dongkang.info.order;

import java.util.List;

public class WaitPayInfo {

    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public int totalPage;
        public int rows;
        public int pageSize;
        public int currentPage;
        public List<ObjsBean> objs;
    }

    /**
     * One order; packages nests the per-package goods names, codes and image lists, while flags
     * such as vipStatus and lightServiceOrder are ints.
     */
    public static class ObjsBean {

        public String opId;
        public double total_price;
        public String payType;
        public String shipCode;
        public double credit_price;
        public double pay_pirce;
        public int order_status;
        public List<PackagesBean> packages;
        public double card_pirce;
        public String yun_order_no;
        public double vipPrice;//贵宾价
        public int vipStatus;//是否是贵宾
        public int lightServiceOrder;//是否是上门服务
        public int credit_fee;
    }

    public static class PackagesBean {

        public String goods_from;
        public String gpId;
        public String shipCode;
        public String goods_name;
        public int packageStatus;//订单类型 2专家咨询订单
        public List<String> goodsImg;//图片集合

    }
}
