package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of an Alipay order for an energy top-up: what the order is, its number, price, time limit
 * and the address Alipay notifies.
 */
public class AliPayYYBInfo {
    private String status;
    private List<BodyBean> body;

    public String getStatus() {
        return status;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String info;
        private String order_no;
        private double price;
        private String it_b_pay;
        private String notify_url;

        public String getInfo() {
            return info;
        }

        public String getOrder_no() {
            return order_no;
        }

        public double getPrice() {
            return price;
        }

        public String getIt_b_pay() {
            return it_b_pay;
        }

        public String getNotify_url() {
            return notify_url;
        }
    }
}
