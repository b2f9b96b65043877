/*
 * Holds a response whose body is a list of entries, each with an unread count and a sign status as
 * ints. The sample has four entries, but the class fixes no count, so code that reads entries by
 * position depends on the order they arrive in.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class XiaoxiInfo {

    /**
     * status : 1
     * msg :
     * body : [{"unReadNum":25,"signStatus":0},{"unReadNum":0,"signStatus":0},{"unReadNum":1,"signStatus":0},{"unReadNum":0,"signStatus":0}]
     * ANDROID_VERSION : 2.1.0
     * ANDROID_VERSION_CODE : 21
     * IOS_VERSION : 2.1.0.0001
     * IOS_VERSION_CODE : 210015
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * unReadNum : 25
         * signStatus : 0
         */

        public int unReadNum;
        public int signStatus;
    }
}
