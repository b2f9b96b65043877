/*
 * Holds one post's details: title, text, attachment strings, counters, time and the sending user's
 * id, name and image.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;
import java.util.List;

public class FamilyDetailInfo {
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    /**
     * The counter fields are ints and default to 0 when they are not set.
     */
    public static class BodyBean {
        public String title;
        public String context;
        public int accessoryStatus;
        public ArrayList<String> accessorys;
        public int pId;
        public int zanStatus;
        public int zanNum;
        public int cNum;
        public int readNum;
        public String addTime;
        /**
         * The sender is kept as a separate object, and this field stays null when it is not set.
         */
        public SendUserBean sendUser;
    }

    /**
     * Unlike the SendUserBean inside FamilyInfo, this one also carries a uid string.
     */
    public static class SendUserBean {
        /**
         * uid : 90
         * trueName :
         * userImg :
         */

        public String uid;
        public String trueName;
        public String userImg;
    }
}
