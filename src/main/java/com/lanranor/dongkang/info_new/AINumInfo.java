/*
 * Response holder whose body entries carry a single long assessNum, alongside msg, status and
 * version fields.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class AINumInfo {
    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public long assessNum;
    }
}
