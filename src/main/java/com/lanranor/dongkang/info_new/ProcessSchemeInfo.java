/*
 * Holds a stage-scheme response. Status and message handling come from BaseInfo, and body lists
 * schemes, each with an id, url and title plus a list of articles and a list of goods. The article
 * counters are ints, while every goods value, prices included, is a String.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

/**
 * 阶段方案实体类
 */

public class ProcessSchemeInfo extends BaseInfo{

    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * hsid : 32
         * title : 无根修改标题
         * goods : [{"goodsId":"15","goodsName":"sds","goodsMainPhoto":"jsFile/dongkang/tupian/goods/201808/7501533686546782.jpg","goodsCurrentPrice":"0","goodsSalenum":0,"goodsWeight":"10","goods_Price":"10","buyType":"0","zy":"大闪电法师法师法师法师法","goodsAddTime":"2018-08-07 19:53"}]
         */

        public int hsid;
        public String url;
        public String title;
        /**
         * The list field is named artcles and holds ArticlesBean items.
         */
        public List<ArticlesBean> artcles;
        public List<GoodsBean> goods;
    }

    /**
     * Article summary; the four counters are ints that default to 0 when absent.
     */
    public static class ArticlesBean {
        /**
         * artcleId : 17
         * title : 12345
         * scNum : 12
         * hfNum : 2
         * zanNum : 32
         * readNum : 144
         * zy : <p>采取了废旧带12愤怒苏匪军analfaf</p>
         */

        public String artcleId;
        public String title;
        public int scNum;
        public int hfNum;
        public int zanNum;
        public int readNum;
        /**
         * zy can contain HTML markup, as the paragraph tags in the sample show, so render or strip
         * it before showing plain text.
         */
        public String zy;
        public String img;
    }

    /**
     * Every field is a String, so goodsCurrentPrice and goods_Price must be parsed before
     * comparing or summing, e.g. "0" and "10" in the sample.
     */
    public static class GoodsBean {
        /**
         * goodsId : 15
         * goodsName : sds
         * goodsMainPhoto : jsFile/dongkang/tupian/goods/201808/7501533686546782.jpg
         * goodsCurrentPrice : 0
         * goodsSalenum : 0
         * goodsWeight : 10
         * goods_Price : 10
         * buyType : 0
         * zy : 大闪电法师法师法师法师法
         * goodsAddTime : 2018-08-07 19:53
         */

        public String goodsId;
        public String goodsName;
        /**
         * goodsMainPhoto is a relative path without scheme or host, so it needs a base address
         * before loading.
         */
        public String goodsMainPhoto;
        public String goodsCurrentPrice;
        public String goodsSalenum;
        public String goodsWeight;
        public String goods_Price;
        public String buyType;
        public String zy;
        public String goodsAddTime;
    }
}
