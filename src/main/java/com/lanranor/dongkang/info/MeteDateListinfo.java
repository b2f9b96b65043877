/*
 * Plain data holder: status, msg and version strings on top, and a body list whose entries pair a
 * search word with a list of items, each carrying ids, a name and an int select value.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class MeteDateListinfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public String searchWord;
        public List<MetesBean> metes;
    }

    public static class MetesBean {
        public String eid;
        public String mName;
        public String mid;
        public int select;
    }
}
