/*
 * Holds a body list whose entries carry only two strings, uuid and axid.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DareSubmitInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String uuid;
        public String axid;
    }
}
