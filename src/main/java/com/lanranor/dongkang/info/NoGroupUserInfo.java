/*
 * Plain data holder: status, msg, version strings and a body list of users, each with tjCode, an
 * image link and trueName.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class NoGroupUserInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public String tjCode;
        public String userImg;
        public String trueName;

    }

}
