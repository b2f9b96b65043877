/*
 * Response holder for a trial list. body holds goods entries with name, kc, images, title,
 * context, join count, prices, list image and zy. Status, message and platform version strings
 * come alongside it.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 试用列表
 */

public class TryoutListInfo {
    /**
     * body : {"gid":0,"goods_name":"","kc":0,"goods_main_img":"","title":"","context":"","joinNum":0,"store_price":0,"try_price":0,"list_img":"","zy":""}
     * msg :
     * status : 0
     */

    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * store_price is an int, so it carries no decimals, while try_price is a double. tid is not
     * among the sample keys.
     */
    public static class BodyBean {
        /**
         * gid : 0
         * goods_name :
         * kc : 0
         * goods_main_img :
         * title :
         * context :
         * joinNum : 0
         * store_price : 0
         * try_price : 0
         * list_img :
         * zy :
         */

        public String goods_name;
        public int kc;
        public String goods_main_img;
        public String title;
        public String context;
        public int joinNum;
        public int store_price;
        public double try_price;
        public String list_img;
        public String zy;
        public int tid;

    }
}
