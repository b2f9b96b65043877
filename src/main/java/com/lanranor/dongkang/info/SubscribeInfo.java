package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of subscribeInfo: the head of a subscription column.
 */
public class SubscribeInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public String title;
        public String title1;
        public String shareUrl;
        public String img;
        public String context;
    }
}
