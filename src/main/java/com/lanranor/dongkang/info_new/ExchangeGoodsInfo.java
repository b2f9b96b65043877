package com.lanranor.dongkang.info_new;

import java.util.List;

public class ExchangeGoodsInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"goods_detail":"<p><img src=\"\" /><\/p>","zy":"商品","goodsId":"13328968986","currentEnergy":10,"goodsName":"石英砂","exchangeNum":9,"goodsCurrentPrice":0,"goodsMainPhoto":""}]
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

    /**
     * goods_detail carries HTML markup (a <p> wrapping an <img> in the sample), so it must be
     * rendered as HTML.
     */
    public static class BodyBean {
        /**
         * goods_detail : <p><img src="" /></p>
         * zy : 商品
         * goodsId : 13328968986
         * currentEnergy : 10
         * goodsName : 石英砂
         * exchangeNum : 9
         * goodsCurrentPrice : 0
         * goodsMainPhoto :
         */

        public String goods_detail;
        public String zy;
        public String goodsId;
        public int currentEnergy;
        public String goodsName;
        public int exchangeNum;
        /**
         * Declared as a String, although the sample sends the bare number 0. currentEnergy and
         * exchangeNum are ints.
         */
        public String goodsCurrentPrice;
        public String goodsMainPhoto;

    }
}
