/*
 * Plain data holder: status, msg, version strings and a body list of entries with an int cid, a
 * name, a time string, a downloadUrl and a size kept as a string.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class NoteInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;


    public static class BodyBean {

        public int cid;
        public String name;
        public String addTime;
        public String downloadUrl;
        public String size;
    }
}
