/*
 * Plain holder for a response made of six string header fields and a list of BodyBean entries,
 * each with string fields for one video item, its text, time and a set of mavin_ prefixed fields.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class AudioCourseDetailsInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public String cvid;
        public String mavin_img;
        public String mavin_title;
        public String mavin_bz;
        public String mavin_name;
        public String videoUrl;
        public String title;
        public String content;
        public String courseTime;
    }
}
