/*
 * Reply holder whose body list gives entries with type, mid and mName strings, alongside version
 * fields, msg and status.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class LabelOneInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public String type;
        public String mid;
        public String mName;
    }
}
