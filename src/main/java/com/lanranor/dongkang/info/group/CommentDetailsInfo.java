package com.lanranor.dongkang.info.group;

import java.util.List;

/**
 * Reply of the comments on a post, one page at a time: the page count and the comments, each with
 * its sender, text, time and likes (zanStatus 1 when the user liked it).
 */
public class CommentDetailsInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public int cid;
        public String content;
        public String time;
        public int zanNum;
        public int zanStatus;
        public SendUserBean sendUser;
    }

    public static class SendUserBean {
        public String userImg;
        public String userName;
    }
}
