/*
 * Holds the usual status, message and version envelope, with body as a list of items that each
 * carry display text, an image and a double price.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class MicroServiceTwoInfo {
    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {
        public String infoDetail;//服务详情
        public String pid;
        public String name;
        public String proImg;
        public double price;
        public String gogo;
        public int wsType;
        public int isvip;
    }
}
