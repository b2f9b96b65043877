/*
 * Response holder for a paged list. body is a list of page records, and each page record gives its
 * paging numbers and the objs entries for that page. Status, message and platform version strings
 * come alongside it.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 带跑列表
 */

public class TodayPlanListInfo {

    /**
     * body : {"currentPage":0,"pageSize":0,"totalPage":0,"rows":0,"objs":[{"zy":"","img":"","readNum":0,"from":""}]}
     * msg : 异常信息
     * status : 0
     */

    public List<BodyBean> body;
    public String msg;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;



    /**
     * One page: currentPage, pageSize, totalPage and rows describe the paging, and objs holds that
     * page's entries.
     */
    public static class BodyBean {
        /**
         * currentPage : 0
         * pageSize : 0
         * totalPage : 0
         * rows : 0
         * objs : [{"zy":"","img":"","readNum":0,"from":""}]
         */
        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int rows;
        public List<ObjsBean> objs;

    }

    /**
     * Extends BaseTask, so each entry also carries the members declared there. readNum is a long,
     * and stype is not among the sample keys.
     */
    public static class ObjsBean extends BaseTask{
        /**
         * zy :
         * img :
         * readNum : 0
         * from :
         */

        public String zy;
        public String img;
        public long readNum;
        public String from;
        public int stype;
    }


}
