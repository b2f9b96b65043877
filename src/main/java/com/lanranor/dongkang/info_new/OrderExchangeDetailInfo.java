/*
 * Holds exchange order details: the envelope fields come from BaseInfo, and body lists orders that
 * each embed one AddressBean for the recipient.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class OrderExchangeDetailInfo extends BaseInfo{

    public List<BodyBean> body;

    public static class BodyBean {

        public String goodsImg;
        public String addTime;
        public AddressBean address;
        public int goods_order_status;//订单状态
        /**
         * Amounts here are ints, while exchangeEnergy below is a String, so combining them needs a
         * parse.
         */
        public int goods_current_price;//商品价格（单位动能）
        public String yunNo;//物流号
        public String yunDate;//发货日期
        public String orderNo;//订单编号
        public int count;//数量
        public int freight;//邮费
        public int order_id;//订单id
        public int type;//兑换类型
        public int tax_fee;//手续费
        public String goods_name;//商品名称
        public String exchangeEnergy;//兑换商品价格
    }

    /**
     * All recipient fields are Strings, zip and idCard included.
     */
    public static class AddressBean {
        public String name;//收货人姓名
        public String mobile;//收货人手机
        public String zip;//收货人地区邮编
        public String areaName;//收货人地区
        public String idCard;//身份证号
        public String area_info;//收货人详细地址

    }
}
