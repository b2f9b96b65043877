/*
 * Plain holder for a calendar response: header strings plus BodyBean entries, each wrapping a list
 * of DataBean pairs made of a day string and an int status.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class CalendarInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;


    public static class BodyBean {

        public List<DataBean> data;

    }

    public static class DataBean {
        public String day;
        public int status;
    }
}
