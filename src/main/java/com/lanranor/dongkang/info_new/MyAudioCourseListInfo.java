/*
 * Holds a status envelope whose body lists course entries with an image, a title, payTime text and
 * int play and course counts.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class MyAudioCourseListInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {
        public String cid;
        public String img;
        public String title;
        public String payTime;
        public int playNum;
        public int courseCount;
    }
}
