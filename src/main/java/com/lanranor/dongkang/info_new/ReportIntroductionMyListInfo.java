/*
 * Holds a paged list of the user's bookings. Each body item carries allRow, pageSize, currentPage
 * and totalPage counters plus objs, and each obj has an id, a time, an image, names and two int
 * type codes.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * （阿姨）动康报告 我的预约列表
 */
public class ReportIntroductionMyListInfo {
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
         * allRow : 3
         * totalPage : 1
         */

        public int currentPage;
        public int pageSize;
        public int allRow;
        public int totalPage;
        /**
         * Null when the key is absent; counters alone do not guarantee items.
         */
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * addTime : 2018-06-25 00:00
         * img : /jsFile/dongkang/tupian/001.jpg
         * hlid : 120
         * processType : 0
         * stype : 1
         */

        public String mavinName;
        public String addTime;
        public String img;
        public String hlid;
        /**
         * processType and stype are int codes not defined in this class, and a missing key also
         * reads as 0.
         */
        public int processType;
        public String name;
        public int stype;
    }
}
