/*
 * Wraps a single lastTime String per body entry, alongside status, message and four version
 * Strings.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class LastTimeInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public String lastTime;
    }
}
