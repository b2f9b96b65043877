/*
 * Holds a status envelope whose body groups question entries under an hid and hName, with each
 * group carrying its own String status.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 今日答题
 */

public class MyGradesAnswerInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public String hid;
        public String hName;
        public String status;

        public List<DataBean> data;
    }


    public static class DataBean {

        public String studyAnsweredId;
        public String studyNo;
        public String qid;
        public String qName;
        /**
         * Questions keep status as an int, while their group keeps it as a String.
         */
        public int status;
    }
}
