/*
 * Holds check-in calendar data: each BodyBean names a habit with its ids, day totals and page
 * count, and a list of per-day entries giving a day, a click status and a date.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 打卡数据
 */
public class PunchDataInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * hName : 动康打卡
         * hid : 24
         * type : 0
         * uid : 81
         * days : 31
         * daysNum : 9
         * objs : [{"day":"05","clickStatus":2,"addTime":"2018-06-05"}]
         */

        public String hName;
        public int hid;
        /**
         * type is a String here, while PunchFragmentInfo.DataBean stores type as an int.
         */
        public String type;
        public String uid;
        /**
         * days and daysNum are separate counts from the data; the sample gives 31 and 9.
         */
        public int days;
        public int daysNum;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * day : 05
         * clickStatus : 2
         * addTime : 2018-06-05
         */

        public String day;
        /**
         * The sample shows 2, beyond the 0/1 noted for clickStatus in PunchFragmentInfo, so do not
         * treat it as a boolean.
         */
        public int clickStatus;
        public String addTime;
    }
}
