/*
 * Plain data holder for a user profile response: msg, status and version strings plus a list of
 * BodyBean entries. All fields are public and set directly, with no methods or validation.
 */
package com.lanranor.dongkang.info.login;

import java.util.List;

public class MyUserInfo {

    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * A static nested class, so an entry can be created without an enclosing MyUserInfo; counts
     * and flags are ints, while most other fields, coponNum included, are strings.
     */
    public static class BodyBean {

        public String from;
        public String coponNum;
        public String clockRate;
        public String trueName;
        public String idCode;
        public int uid;
        public int unReadNum;
        public String user_img;
        public String username;
        public String role;
        public String title;
        public int giftCardNum;
        public int points;
        public int vipStatus;
        public int currentEnergy;
        public int scheduleNum;
        public int orderNum;
        public int needUserInfo;
    }
}
