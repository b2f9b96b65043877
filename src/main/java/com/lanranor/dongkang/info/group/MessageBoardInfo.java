package com.lanranor.dongkang.info.group;

import java.util.List;

/**
 * Reply of classPostList for a group's message board (type 1): one page of messages, each with its
 * writer, text, time and its likes, comments and reads (zanStatus 1 when the user liked it).
 */
public class MessageBoardInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<ClassPostListBean> classPostList;
    }

    public static class ClassPostListBean {
        public int classPostId;
        public String context;
        public String addTime;
        public int zanNum;
        public int commentNum;
        public int readnum;
        public int zanStatus;
        public UserBean user;
    }

    public static class UserBean {
        public String img;
        public String trueName;
    }
}
