/*
 * Plain holder for a course list response: header strings plus BodyBean entries, whose countCount
 * is an int and countTime a long while every other field is a string.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class AudioCourseListInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public String cid;
        public String img;
        public String title;
        public String zy;
        public int countCount;
        public long countTime;
    }
}
