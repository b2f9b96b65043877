/*
 * Holds one page of gift card records: status, msg and version fields, then body entries with
 * currentPage, totalPage, rows and pageSize and the records in objs. Each ObjsBean holds a gcrid
 * id, an int type, a double price, a msg and an addTime string.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class GiftCardRecordListInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"objs":[{"gcrid":"13024955867","type":2,"price":330,"msg":"来自：分享的家庭号","addTime":"2017-10-23 15:56:16"}],"currentPage":1,"totalPage":1,"rows":1,"pageSize":20}]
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
         * objs : [{"gcrid":"13024955867","type":2,"price":330,"msg":"来自：分享的家庭号","addTime":"2017-10-23 15:56:16"}]
         * currentPage : 1
         * totalPage : 1
         * rows : 1
         * pageSize : 20
         */

        public int currentPage;
        public int totalPage;
        public int rows;
        public int pageSize;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * gcrid : 13024955867
         * type : 2
         * price : 330.0
         * msg : 来自：分享的家庭号
         * addTime : 2017-10-23 15:56:16
         */

        public String gcrid;
        public int type;
        /**
         * A double, so the sample value 330 reads back as 330.0, matching the comment above.
         */
        public double price;
        public String msg;
        public String addTime;
    }
}
