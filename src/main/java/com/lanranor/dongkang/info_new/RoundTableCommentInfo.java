/*
 * Holds a comment thread. Each BodyBean is a top-level comment with counts, text, time, sender and
 * reply-target users, attached media and a list of child replies. Child replies use their own user
 * classes, ReplyUserBeanX and SendUserBeanX, which have the same three fields as the top-level
 * pair but are distinct types. Media at both levels reuse QuestInfo.PicDescEntity.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.QuestInfo;

import java.util.List;

/***
 * “圆桌相关评论列表 bean
 */
public class RoundTableCommentInfo {

    /**
     * status : 1
     * msg : 0条
     * IOS_VERSION_CODE : 0
     * IOS_VERSION : 1.2.0
     * ANDROID_VERSION_CODE : 0
     * ANDROID_VERSION : 1.2.0
     */

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * cid : 79
         * readNum : 0
         * cNum : 2
         * zanNum : 0
         * zanStatus : 0
         * content : 这是第二个评论
         * time : 2018-06-22 15:01
         * picDesc : [{"smallPicUrl":"jsFile/dongkang/tupian/高清大图.png","picUrl":"jsFile/dongkang/tupian/5921525245263409.png","fileType":0},{"smallPicUrl":"jsFile/dongkang/MUSIC_201805011438597431.mpeg","picUrl":"jsFile/dongkang/tupian/8071525245263591.mp4","fileType":1}]
         */

        public int cid;
        public int readNum;
        public int cNum;
        public int zanNum;
        public int zanStatus;
        public String content;
        public String time;
        /**
         * replyUser and sendUser stay null when their keys are absent, so check before reading a
         * name or image.
         */
        public ReplyUserBean replyUser;
        public SendUserBean sendUser;
        /**
         * Null when the key is absent.
         */
        public List<CommentSonBean> commentSon;
        /**
         * Entries can mix file types; the sample has a fileType 0 entry with a png and a fileType
         * 1 entry with an mp4.
         */
        public List<QuestInfo.PicDescEntity> picDesc;

        public static class ReplyUserBean {
            /**
             * uid : 81
             * userImg : /jsFile/bijiao/03361529889036991.jpg
             */

            public String uid;
            public String userName;
            public String userImg;
        }

        public static class SendUserBean {
            public String uid;
            public String userName;
            public String userImg;
        }

        /**
         * A child reply keeps csId as a String, while the parent cid is an int.
         */
        public static class CommentSonBean {
            /**
             * content : 回复二级评论
             * time : 2018-08-15 17:13
             * csId : 33
             */

            public String content;
            public String time;
            public ReplyUserBeanX replyUser;
            public SendUserBeanX sendUser;
            public String csId;
            public List<QuestInfo.PicDescEntity> picDesc;
        }

        /**
         * Same fields as ReplyUserBean in a different order, but a separate type, so values must
         * be copied to move between the two.
         */
        public static class ReplyUserBeanX {
            /**
             * uid : 77
             */

            public String userName;
            public String uid;
            public String userImg;
        }

        /**
         * Same fields as SendUserBean but a separate type, so values must be copied to move
         * between the two.
         */
        public static class SendUserBeanX {
            /**
             * uid : 81
             */

            public String userName;
            public String uid;
            public String userImg;
        }

    }
}
