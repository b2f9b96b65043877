/*
 * Plain data holder for a response: a status and message, four version strings, and a body list of
 * entries, each with a name, sid, three image strings and three int fields. It has no methods, so
 * every value is whatever was last assigned to the public fields.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class XiaoZuInfo {

    /**
     * status : 1
     * msg :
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
         * name : 蜘蛛侠
         * sid : 19
         * images :
         * isMember : 1
         * isInvitation : 1
         * userNum : 1
         * creatorImg :
         * infoImage :
         */

        public String name;
        public String sid;
        public String images;
        public int isMember;
        public int isInvitation;
        public int userNum;
        public String creatorImg;
        public String infoImage;
    }
}
