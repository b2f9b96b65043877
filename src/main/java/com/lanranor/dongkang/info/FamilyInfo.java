/*
 * Holds a paged list of posts, each with counters, text, attachments, a pin flag and a sender name
 * and image.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;
import java.util.List;

public class FamilyInfo {
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;
    /**
     * The paging fields sit beside objs, the posts of the current page.
     */
    public static class BodyBean {
        public int totalPage;
        public int pageSize;
        public int rows;
        public int currentPage;
        public List<ObjsBean> objs;

        /**
         * This SendUserBean is nested inside BodyBean and carries no uid, unlike the one in
         * FamilyDetailInfo.
         */
        public static class SendUserBean {

            /**
             * trueName :
             * userImg :
             */

            public String trueName;
            public String userImg;
        }

        /**
         * Compared with FamilyDetailInfo, posts here carry commentNum and purposeStatus but no
         * readNum.
         */
        public static class ObjsBean {
            public int pId;
            public int accessoryStatus;
            public int zanStatus;
            public int zanNum;
            public int commentNum;
            public String addTime;
            public String context;
            public String title;
            public int purposeStatus; //是否为置顶帖子 1是  0否
            public ArrayList<String> accessorys;
            public SendUserBean sendUser;

            /**
             * The only constructor takes purposeStatus, so the class has no no-argument
             * constructor; every other field starts at 0 or null.
             */
            public ObjsBean(int purposeStatus) {
                this.purposeStatus = purposeStatus;
            }
        }
    }
}
