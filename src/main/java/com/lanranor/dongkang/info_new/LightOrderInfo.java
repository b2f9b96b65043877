/*
 * Serializable reply holder: the outer class, BodyBean, AddressBean and GoodsSpecssMapValBean all
 * implement Serializable. Java serialization fails on any non-serializable object reached through
 * body or address.
 */
package com.lanranor.dongkang.info_new;

import java.io.Serializable;
import java.util.List;

/**
 * 进入订单页面
 */

public class LightOrderInfo implements Serializable{
    /**
     * A fixed serialVersionUID keeps previously serialized data readable as long as field changes
     * stay compatible. Changing the value makes such data fail to deserialize.
     */
    private static final long serialVersionUID = -5182532647273106666L;

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean implements Serializable {

        public String goodsId;
        public String img;
        public String name;
        public String creatorName;
        public String creatorImg;
        public String haveCreator;

        public String price;
        public String goods_price;
        public int count;
        public String totalPrice;
        /**
         * goodsCurrentPrice is a double, while price, goods_price and totalPrice are strings, so
         * arithmetic across them needs a conversion first.
         */
        public double goodsCurrentPrice;
        public int couponSize;
        public String status;
        public AddressBean address;
        public String credit_price;
        public String creditStatus;
        public int kc;
        public String secret;
        public int yf;
        public int tax;
        public int credit_fee;
        public int buyType;
        public String lsoid;
        public List<String> imgList;

    }

    //商品属性
    public static class GoodsSpecssMapValBean implements Serializable {
    }


    public static class AddressBean implements Serializable{

        public String IDCard;
        public String areaName;
        public String name;
        public String aid;
        public String mobile;
        public String zip;
        /**
         * buyType is a String here but an int in BodyBean, so the two values cannot be compared
         * without converting one of them.
         */
        public String buyType;
        public String area_info;
        public String state;
    }
}
