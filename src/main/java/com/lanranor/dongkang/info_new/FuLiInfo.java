/*
 * Holds a response whose body entries each hold a goodsList of items, beside the top-level status,
 * msg and version fields. Each GoodsListBean carries goods_price and goodsCurrentPrice as Strings
 * and exchangeNum as an int. It also has the ids oid and eid, a name, a msg and an image.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class FuLiInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"goodsList":[{"goods_price":10,"goodsCurrentPrice":5,"exchangeNum":10,"msg":"1","oid":"12967545341","goodsName":"xxxx","eid":"123","img":""}]}]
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
        public List<GoodsListBean> goodsList;
    }

    public static class GoodsListBean {
        /**
         * goods_price : 10
         * goodsCurrentPrice : 5
         * exchangeNum : 10
         * msg : 1
         * oid : 12967545341
         * goodsName : xxxx
         * eid : 123
         * img :
         */

        public String goods_price;
        public String goodsCurrentPrice;
        public int exchangeNum;
        public String msg;
        public String oid;
        public String goodsName;
        public String eid;
        public String img;
    }
}
