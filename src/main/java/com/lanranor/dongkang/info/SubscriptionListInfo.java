/*
 * Plain data holder whose body lists courses, each keyed by rssId with the image and title of its
 * row.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of the subscribed courses list.
 */
public class SubscriptionListInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public int rssId;
        public String img;
        public String title;
        public String zy;
    }
}
