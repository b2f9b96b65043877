/*
 * Plain data holder with public fields: status, msg and version strings, and a body list of detail
 * entries with a title, author fields, image and video links, text and an int id.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class MyCourseDetailInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public String title;
        public String getAuthor_title;
        public String videoImg;
        public String context;
        public String author;
        public String videoUrl;
        public int id;

    }
}
