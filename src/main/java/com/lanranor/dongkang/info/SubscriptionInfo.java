/*
 * Plain data holder for one course reply; body lists its title, text, image and its video with
 * cover image.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of one subscribed course (rssId).
 */
public class SubscriptionInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public String title;
        public String zy;
        public String context;
        public String img;
        public String videoUrl;
        public String videoImageUrl;
    }
}
