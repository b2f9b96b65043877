/*
 * Lists entries with an image, title, zy, content, shareUrl, an int status and a long cid.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class LiveYYInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public String img;
        public String title;
        /**
         * A long cid, unlike the int cid in LearnInfo.
         */
        public long cid;
        public String zy;
        public String content;
        public int status;
        public String shareUrl;
    }
}
