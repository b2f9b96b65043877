/*
 * Holds gift card details: status, msg and version fields, then body entries carrying the card's
 * name, texts, images, an int priceType and a priceList of selectable prices. Each PriceListBean
 * holds a price and a sequence as Strings, an int select flag and a url.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class GiftGardDetailsInfo {


    /**
     * status : 200
     * msg : 成功
     * body : [{"priceList":[{"price":"200","sequence":1,"select":0,"url":""}],"priceType":202,"gid":"tdbyzktpom","count":"12987539064","backImg":"","headImg":"","info":"1、固定金额 2、储值金额均为实收，送储值金额可在赠送人具有相同储值折扣的商品中划扣。3、按C的计划内项目付费，不做退款。4、具有转增性，用户可转发链接将107转增至他人账户使用。","name":"进行时发语音","infoImg":"","introduce":"进行a时发语音7","faceImg":""}]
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
        /**
         * priceList : [{"price":"200","sequence":1,"select":0,"url":""}]
         * priceType : 202
         * gid : tdbyzktpom
         * count : 12987539064
         * backImg :
         * headImg :
         * info : 1、固定金额 2、储值金额均为实收，送储值金额可在赠送人具有相同储值折扣的商品中划扣。3、按C的计划内项目付费，不做退款。4、具有转增性，用户可转发链接将107转增至他人账户使用。
         * name : 进行时发语音
         * infoImg :
         * introduce : 进行a时发语音7
         * faceImg :
         */

        public int priceType;
        public String gid;
        /**
         * Kept as a String; its sample value 12987539064 would exceed int's maximum of 2147483647.
         */
        public String count;
        public String backImg;
        public String headImg;
        public String info;
        public String name;
        public String infoImg;
        public String introduce;
        public String faceImg;
        public List<PriceListBean> priceList;
    }

    public static class PriceListBean {
        /**
         * price : 200
         * sequence : 1
         * select : 0
         * url :
         */

        public String price;
        public String sequence;
        /**
         * An int, 0 in the sample, not a boolean, so checks on it compare against a number.
         */
        public int select;
        public String url;

    }
}
