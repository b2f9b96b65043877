/*
 * Response holder for trial goods. body lists goods entries, each with name, kc, images, title,
 * context text, join count, store and trial prices, status and list image. Status, message and
 * platform version strings come alongside it.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 申请试用
 */

public class TryoutInfo {
    /**
     * body : [{"gid":0,"goods_name":"","kc":0,"goods_main_img":"","title":"","context":"","joinNum":0,"store_price":"","try_price":"","status":0,"list_img":""}]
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
     * Both prices are strings here, while TryoutListInfo holds them as numbers. shareUrl and tid
     * are not among the sample keys.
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
         * store_price :
         * try_price :
         * status : 0
         * list_img :
         */

        public String goods_name;
        public int kc;
        public String goods_main_img;
        public String title;
        public String context;
        public int joinNum;
        public String store_price;
        public String try_price;
        public int status;
        public String list_img;
        public String shareUrl;
        public int gid;
        public int tid;

    }
}
