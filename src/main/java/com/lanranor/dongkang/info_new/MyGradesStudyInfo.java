/*
 * Holds a status envelope whose body lists per-hid study totals; the counts, plan and energyValue
 * are all Strings, so any sum or ratio needs parsing first.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 学习任务
 */

public class MyGradesStudyInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public String correctNumber;
        public String hName;
        public String hid;
        public String totalNum;
        public String errorNumber;
        public String plan;
        public String energyValue;
    }
}
