/*
 * Lists entries with an image, a chance String and an int cid, next to status, message and version
 * Strings.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class LearnInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String img;
        public String chance;
        public int cid;
    }
}
