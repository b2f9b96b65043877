/*
 * Lists live entries with title, image, start, end and now Strings, and int clId, liveStatus,
 * ctype and enter values.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class LiveInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String endTime;
        public int enter;
        public String now;
        /**
         * clId is an int here, whereas LiveHomeInfo stores it as a long.
         */
        public int clId;
        public int liveStatus;
        public int ctype;
        public String img;
        public String startTime;
        public String title;
    }
}
