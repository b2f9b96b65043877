/*
 * Video upload result: a key plus a payload holding the domain, key, dimensions, image and video
 * URLs, and their int ids.
 */
package com.lanranor.dongkang.info;

public class UploadVideoInfo {

    public String key;
    public PayloadBean payload;

    public static class  PayloadBean{
        public String domain;
        public String key;
        public String width;
        public String height;
        public String img_url;
        public String video_url;
        public int img_id;
        public int video_id;

    }
}
