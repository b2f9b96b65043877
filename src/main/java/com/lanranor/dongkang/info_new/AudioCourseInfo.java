/*
 * Plain holder for a course response: the header strings plus a list of BodyBean, where each body
 * nests a videoList of VideoListBean and a mavinList of MavinListBean. No type here has methods,
 * so all reading and writing goes through the public fields.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class AudioCourseInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public String cid;
        public String courseCount;
        public String courseTime;
        /**
         * price is the only floating-point field here; courseCount and courseTime stay strings.
         */
        public double price;
        public String title;
        /**
         * payStatus is an int flag, unlike the string status in the header.
         */
        public int payStatus;
        public String zy;
        public List<VideoListBean> videoList;
        public List<MavinListBean> mavinList;
    }

    public static class VideoListBean {
        public int alertStatus;
        public int readStatus;
        /**
         * alertStatus：添加“提醒我”时， return 1，删除订阅时 return 0
         * readStatus：记录为1，无记录为0。
         */

        /**
         * cvid : 1
         * mavin_img :
         * mavin_id :
         * mavin_bz :
         * mavin_name :
         * mavin_title :
         * videoUrl :
         * title :
         * courseTime :
         * alertStatus: 1,
         * readStatus: 0
         */

        public String cvid;
        public String mavin_img;
        public String mavin_id;
        public String mavin_bz;
        public String mavin_name;
        public String mavin_title;
        public String videoUrl;
        public String title;
        public String courseTime;
    }

    /**
     * Per-person entry of mavinList; it shares mavin_id, mavin_name, mavin_title and mavin_bz with
     * VideoListBean.
     */
    public static class MavinListBean {

        public String mavin_id;
        public String mavin_name;
        public String mavin_title;
        public String mavin_bz;
        public String mavin_body_img;
        public String courseTime;
        public String courseCount;
    }
}
