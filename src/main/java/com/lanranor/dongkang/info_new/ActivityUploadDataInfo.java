/*
 * Response holder whose body entries carry their own msg and int status plus a dateStatus, apart
 * from the outer string status.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class ActivityUploadDataInfo {

    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String msg;
        public int dateStatus;
        public int status;
    }
}
