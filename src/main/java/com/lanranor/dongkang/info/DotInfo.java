/*
 * Holds a response whose body entries give a sign-in flag and an unread system message count.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class DotInfo {
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    /**
     * Both values are ints and default to 0 when they are not set.
     */
    public static class BodyBean {
        /**
         * signStatus : 0 // 签到状态码  1已签到  0 未签到
         * unReadNum : 0 // 系统消息未读条数
         */
        public int signStatus;
        public int unReadNum;
    }
}
