/*
 * Holds a paged comment list response: each BodyBean carries paging numbers and an objs list of
 * ObjsBean entries, and each entry points to a SendUserBean and a list of accessory strings. It
 * has only public fields and no logic.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class CommentInfo {


    /**
     * ANDROID_VERSION : 2.1
     * ANDROID_VERSION_CODE : 6
     * IOS_VERSION : 2.1
     * IOS_VERSION_CODE : 6
     * body : {"objs":[{"accessoryStatus":1,"addTime":"2017-09-16","context":"哈哈哈","pId":771,"title":"胆子"}],"currentPage":1,"pageSize":10,"rows":1,"totalPage":1}
     * msg : 查询成功
     * status : ok
     */

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {


        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        /**
         * objs is not initialised and stays null until set.
         */
        public List<ObjsBean> objs;


    }

    /**
     * Counters and flags (zanNum, accessoryStatus, pId, purposeStatus) are ints; sendUser and
     * accessorys stay null until set.
     */
    public static class ObjsBean {

        /**
         * accessoryStatus : 1
         * addTime : 2017-09-16
         * context : 哈哈哈
         * pId : 771
         * title : 胆子
         */
        public int zanNum;
        public int accessoryStatus;
        public String addTime;
        public String context;
        public int pId;
        public int purposeStatus;
        public SendUserBean sendUser;
        public String title;
        public List<String> accessorys;
    }

    public static class SendUserBean {
        public String label;
        public String trueName;
        public String userImg;
    }

}
