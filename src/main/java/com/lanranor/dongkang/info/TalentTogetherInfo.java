/*
 * Plain data holder for the post reply; status and msg come from BaseInfo, and body carries the
 * post with its nested author bean and comment beans.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a talents-together post: the post, its author and its comments.
 */
public class TalentTogetherInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public long pId;
        public String zy;
        public String shareUrl;
        public String shareImg;
        public SendUser sendUser;
        public String honor;
        public String tag;
        public String signature;
        public String title;
        public String addTime;
        public String context;
        /**
         * Like state of the post itself; each comment carries its own zanStatus and its own zanNum
         * count.
         */
        public int zanStatus;
        public List<CommentsBean> comments;
    }

    public static class SendUser {
        public String userImg;
        public String trueName;
    }

    public static class CommentsBean {
        public String cid;
        public String img;
        public int zanStatus;
        public int zanNum;
        public String trueName;
        public String time_diff;
        public String content;
    }
}
