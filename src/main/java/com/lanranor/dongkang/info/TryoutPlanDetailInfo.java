/*
 * Response holder for trial plan details. Each body entry gives tlId, goodsName, the goods photo,
 * num, the trial price, bz, status and context. Status, message and platform version strings come
 * alongside it.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 试用计划详情
 */

public class TryoutPlanDetailInfo {

    /**
     * body : [{"tlId":0,"goodsName":"","goods_main_photo":"","num":0,"try_price":0  ,"bz":"","status":0, "context":"" }]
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
     * tlId, num and status are ints, try_price is a double, and the remaining fields are strings.
     */
    public static class BodyBean {
        /**
         * tlId : 0
         * goodsName :
         * goods_main_photo :
         * num : 0
         * try_price : 0
         * bz :
         * status : 0
         * context :
         */

        public int tlId;
        public String goodsName;
        public String goods_main_photo;
        public int num;
        public double try_price;
        public String bz;
        public int status;
        public String context;


    }
}
