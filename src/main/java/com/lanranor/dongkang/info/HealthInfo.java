/*
 * Lists named health readings, each holding a double value and a unit, next to status, message and
 * version Strings.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class HealthInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String name;
        public double value;
        public String unit;
    }
}
