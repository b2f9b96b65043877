/*
 * Holds the expert-side paged booking list. Its fields match ReportIntroductionMyListInfo, but the
 * classes are separate types, so one cannot be assigned to the other.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * （专家）动康报告 我的预约列表
 */
public class ReportIntroductionMyListMavinInsideInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * currentPage : 1
         * pageSize : 10
         * allRow : 10
         * totalPage : 1
         */

        public int currentPage;
        public int pageSize;
        public int allRow;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * addTime : 2018-07-04
         * img : /jsFile/dongkang/tupian/002.jpg
         * hlid : 88
         * processType : 0
         * stype : 0
         */

        public String mavinName;
        /**
         * The sample shows only a date, while the other booking list's sample includes a time, so
         * do not assume one format.
         */
        public String addTime;
        public String img;
        public String hlid;
        /**
         * processType and stype are int codes; a missing key reads as 0, the same as an explicit
         * 0.
         */
        public int processType;
        public String name;
        public int stype;
    }
}
