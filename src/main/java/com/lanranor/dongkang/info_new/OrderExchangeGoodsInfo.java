/*
 * Lists exchange orders under the envelope inherited from BaseInfo; order_id is a String here and
 * currentEnergy an int.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class OrderExchangeGoodsInfo extends BaseInfo{

    public List<BodyBean> body;

    public static class BodyBean {

        public String orderNo;
        public String name;
        public String exchangeEnergy;
        public String date;
        public int currentEnergy;//当前可用动能
        public String exchangeStatus;//待发货
        public String order_id;//订单id
    }
}
