package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * The body is a flat list of timestamps. In the sample they run newest first and skip some days,
 * such as 07-29 and 07-31.
 */
public class FindDayHabitRecordListInfo {

    /**
     * status : 200
     * msg : success
     * body : [{"addTime":"2018-08-02 11:30:01"},{"addTime":"2018-08-01 00:00:00"},{"addTime":"2018-07-30 11:30:01"},{"addTime":"2018-07-28 12:30:01"},{"addTime":"2018-07-27 12:30:01"},{"addTime":"2018-07-26 11:30:01"},{"addTime":"2018-07-25 11:30:01"}]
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

    /**
     * addTime is fixed-width "yyyy-MM-dd HH:mm:ss" text, so plain string comparison orders these
     * values chronologically.
     */
    public static class BodyBean {
        /**
         * addTime : 2018-08-02 11:30:01
         */

        public String addTime;

    }

    /*
    {"status":200,"msg":"success","body":[{"addTime":"2018-08-02 11:30:01"},{"addTime":"2018-08-01 00:00:00"},{"addTime":"2018-07-30 11:30:01"},{"addTime":"2018-07-28 12:30:01"},{"addTime":"2018-07-27 12:30:01"},{"addTime":"2018-07-26 11:30:01"},{"addTime":"2018-07-25 11:30:01"}],"IOS_VERSION":"1.0","IOS_VERSION_CODE":"1","ANDROID_VERSION":"1.0","ANDROID_VERSION_CODE":"1"}
     */
}
