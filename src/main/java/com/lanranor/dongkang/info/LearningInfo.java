/*
 * Lists entries holding start, end and dateTime Strings, an int ttid, a signStatus String, and the
 * user's uid, name and image.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class LearningInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String endTime;
        public String name;
        public String uid;
        public String dateTime;
        public int ttid;
        /**
         * signStatus is text, not an int, so compare it as a String.
         */
        public String signStatus;
        public String startTime;

        public String user_img;
        public String trueName;
    }
}
