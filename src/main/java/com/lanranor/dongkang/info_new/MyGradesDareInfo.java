/*
 * Holds a status envelope whose body entries only wrap a data list of per-day records.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 星斗挑战
 */

public class MyGradesDareInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public List<DataBean> data;
    }

    /**
     * Every field, score and energyValue included, is a String, so numeric use needs a parse.
     */
    public static class DataBean {

        public String day;
        public String status;
        public String changeNumber;
        public String energyValue;
        public String score;
        public String hName;
        public String hid;
    }
}
