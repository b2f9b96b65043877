/*
 * Response holder for a paged trial plan list. body is a list of page records, and each page
 * carries its paging numbers and the obj entries for that page. Status, message and platform
 * version strings come alongside it.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 试用计划
 */

public class TryoutPlanInfo {
    /**
     * body : {"currentPage":0,"pageSize":0,"totalPage":0,"rows":0,"obj":[{"tlId":0,"yunNo":"","goodsName":"","goods_main_photo":"","num":0,"status":0,"try_price":0 }]}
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
     * One page: currentPage, pageSize, totalPage and rows describe the paging, and obj holds the
     * entries. Note the key is obj, not objs.
     */
    public static class BodyBean {
        /**
         * currentPage : 0
         * pageSize : 0
         * totalPage : 0
         * rows : 0
         * obj : [{"tlId":0,"yunNo":"","goodsName":"","goods_main_photo":"","num":0,"status":0,"try_price":0 }]
         */

        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int rows;
        public List<ObjBean> obj;

       
    }

    /**
     * One plan entry. Compared with TryoutPlanDetailInfo.BodyBean it adds yunNo and lacks bz and
     * context. try_price is a double.
     */
    public static class ObjBean {
        /**
         * tlId : 0
         * yunNo :
         * goodsName :
         * goods_main_photo :
         * num : 0
         * status : 0
         * try_price : 0
         */

        public int tlId;
        public String yunNo;
        public String goodsName;
        public String goods_main_photo;
        public int num;
        public int status;
        public double try_price;

    }
}
