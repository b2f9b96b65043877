/*
 * Groups a course topic with its videos: each body entry holds one TopicBean and a videoCourse
 * list of VideoCourseBean items with vId, name, url, lengthOfTime and image. Every field of
 * TopicBean and VideoCourseBean is a String, including price, readNum and viewingNum.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class CourseVideoInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {

        public TopicBean topic;
        public List<VideoCourseBean> videoCourse;
    }

    public static class TopicBean {
        public String title;
        public String author_bz;
        public String readNum;
        public String img;
        public String zy;
        public String advantage;
        public String price;
        public String payStatus;
    }

    public static class VideoCourseBean {

        public String vId;
        public String zy;
        public String viewingNum;
        public String name;
        public String url;
        public String lengthOfTime;
        public String image;
    }
}
