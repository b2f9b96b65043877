/*
 * Lists health data entries, each with a name, word, unit and int bid, beside the usual status,
 * message and version Strings.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class HealthDataInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String name;
        public String word;
        public String unit;
        public int bid;
    }
}
