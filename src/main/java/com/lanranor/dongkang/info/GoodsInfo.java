/*
 * Holds a status, a message, version strings and a list of BodyEntity items. Each item is a flat
 * set of public fields with nested lists for photos and their points, BzListEntity entries and
 * string lists. Nothing here validates or converts values.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class GoodsInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyEntity> body;

    public static class BodyEntity {

        public String goods_detail;
        public String goodsName;
        public int g_status;
        public int goodsInventory;
        public String trueName;
        public String user_img;
        public String goodsInventoryType;
        public String goodsAddTime;
        /**
         * goodsCurrentPrice is a double while goods_price is a String, so the two cannot be
         * swapped without parsing.
         */
        public double goodsCurrentPrice;
        public String pp1;
        public String pp2;
        public String pp3;
        public String goodsInventoryDetail;
        public String zy;
        public int goodsId;
        public String goodsMainPhoto;
        public String tjly;
        public String goods_price;
        public String buy_type;
        public String cxxx;
        public String pp2_text2;
        public int goodsSalenum;
        public String pp1_text1;
        public String goodsMainPoint;

        public int goodsTransfee;//快递费
        public int mailTransFee;//邮政费
        public int emsTransFee;//ems费
        public int expresstransFee;//顺丰费
        public String storeAreaName;
        public String pp3_text3;
        public String bsjd;
        public String shareUrl;

        public List<String> goodsSet;
        public List<String> buyUser;
        public List<BzListEntity> bzList;
        public List<GoodsSpecssMapVal> goodsSpecssMapVal;
        public List<PhotosMapEntity> photosMap;

        /**
         * Declared as Object, so its runtime type depends on whatever assigns it, and readers must
         * check it before casting.
         */
        public Object goodsWeight;
        public List<String> user_mete;


        /**
         * One photo: an image string plus a list of points, each placed by two double coordinates
         * and carrying a points_words label and a txt_RorL string.
         */
        public static class PhotosMapEntity {

            public List<GoodsPointEntity> goodsPoint;
            public String goodsImg;

            public static class GoodsPointEntity {

                public String points_words;
                public double points_words_x;
                public double points_words_y;
                public String txt_RorL;
            }
        }

        public static class BzListEntity {
            public String img;
            public String name;
        }
    }
}
