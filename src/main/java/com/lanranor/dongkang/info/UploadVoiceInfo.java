/*
 * Response holder for question entries. Each body entry holds a price, listen count, time, two
 * nested user records (q_user and a_user), the question text, zan, fdId, videoTime, status,
 * zanStatus and a picDesc list. Status, message and platform version strings come alongside it.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 上传视频
 */

public class UploadVoiceInfo {
    /**
     * body : [{"price":"","listen":0,"time":"","q_user":{"uid":0,"user_img":"","trueName":""},"question":"","picDesc":[{}],"zan":0,"fdId":0,"a_user":{"uid":0,"trueName":"","title":"","user_img":"","remark":""},"videoTime":"","status":0,"zanStatus":0}]
     * msg :
     * status : 0
     */

    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * price, time and videoTime are strings, while listen, zan, fdId, status and zanStatus are
     * ints. shareUrl is not among the sample keys.
     */
    public static class BodyBean {
        /**
         * price :
         * listen : 0
         * time :
         * q_user : {"uid":0,"user_img":"","trueName":""}
         * question :
         * picDesc : [{}]
         * zan : 0
         * fdId : 0
         * a_user : {"uid":0,"trueName":"","title":"","user_img":"","remark":""}
         * videoTime :
         * status : 0
         * zanStatus : 0
         */

        public String price;
        public int listen;
        public String time;
        public String shareUrl;
        public QUserBean q_user;
        public String question;
        public int zan;
        public int fdId;
        public AUserBean a_user;
        public String videoTime;
        public int status;
        public int zanStatus;
        public List<PicDesc> picDesc;

        /**
         * Nested user record with uid, user image and trueName.
         */
        public static class QUserBean {
            /**
             * uid : 0
             * user_img :
             * trueName :
             */

            public int uid;
            public String user_img;
            public String trueName;

        }

          /**
           * Declares no fields, matching the empty objects in the sample, so picDesc entries hold
           * no data.
           */
          public static class PicDesc {
        }


        /**
         * Second nested user record. It adds title and remark to the fields QUserBean has.
         */
        public static class AUserBean {
            /**
             * uid : 0
             * trueName :
             * title :
             * user_img :
             * remark :
             */

            public int uid;
            public String trueName;
            public String title;
            public String user_img;
            public String remark;

        }
    }
}
