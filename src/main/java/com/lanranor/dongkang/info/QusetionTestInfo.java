/*
 * Holds a reply whose body entries each carry a list of HqBean, each with an image, a title, an
 * int type and an int hqid.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class QusetionTestInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<HqBean> hq;
    }

    public static class HqBean {
        public String image;
        public String title;
        public int type;
        public int hqid;
    }
}
