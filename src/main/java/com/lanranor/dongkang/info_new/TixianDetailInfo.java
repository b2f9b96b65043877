/*
 * Maps a paged list of withdrawal records. Body entries hold page counters and an objs list. Each
 * record has info, time, amount, record id and status code.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class TixianDetailInfo {

    /**
     * status : 1
     * msg : 获取数据成功！
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"rows":"10","objs":[{"info":"info","time":"time","price":"19.44","rid":"rid","status":"状态(0.申请提现；1.已接受；2.已成功；3.已拒绝)"}],"totalPage":1,"currentPage":1,"pageSize":"10"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * rows : 10
         * objs : [{"info":"info","time":"time","price":"19.44","rid":"rid","status":"状态(0.申请提现；1.已接受；2.已成功；3.已拒绝)"}]
         * totalPage : 1
         * currentPage : 1
         * pageSize : 10
         */

        public int rows;
        public int totalPage;
        public int currentPage;
        public int pageSize;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * info : info
         * time : time
         * price : 19.44
         * rid : rid
         * status : 状态(0.申请提现；1.已接受；2.已成功；3.已拒绝)
         */

        public String info;
        public String time;
        /**
         * A float, so a value like 19.44 is held only approximately. Format it to two places for
         * display and avoid summing floats for totals.
         */
        public float price;
        public int rid;
        /**
         * An int code, with the four values listed in the sample above. An absent key reads as 0,
         * the same as the first code.
         */
        public int status;
    }
}
