/*
 * A sparse home reply in which each body entry has userImg, trueName, tjCode, an int hasMessage
 * and a task list.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class HomeNoneInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String userImg;
        public int hasMessage;
        public String trueName;
        public String tjCode;
        /**
         * Wildcard element type: elements read back as Object, and nothing but null can be added.
         */
        public List<?> task;
    }
}
