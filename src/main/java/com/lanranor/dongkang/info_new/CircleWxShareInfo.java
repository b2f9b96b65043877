/*
 * Plain holder for share data: header strings plus BodyBean entries with a shareUrl, title, image
 * and creator fields; isInvitation and userNum are ints and every other field is a string.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class CircleWxShareInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public int isInvitation;
        public int userNum;
        public String title;
        public String img;
        public String zy;
        public String szy;
        public String shareUrl;
        public String createrTitle;
        public String createrName;
        public String createrImg;
        public String trueName;
        public String sName;
    }
}
