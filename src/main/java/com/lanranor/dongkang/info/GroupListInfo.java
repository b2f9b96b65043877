/*
 * Holds a paged list of posts: a status and message, then body entries that each carry a page
 * count and the posts, where every post nests its author and its image list. Version fields are
 * plain Strings, even those named _CODE.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;
import java.util.List;

public class GroupListInfo {

    public String status;
    public String msg;
    public List<BodyBean> body;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public static class BodyBean {

        public int totalPage;
        public List<ClassPostListBean> classPostList;
    }

    public static class ClassPostListBean {

        public String addTime;
        public String title;
        public String classPostId;
        public int status;
        public int isTop;
        public String context;
        public UserBean user;
        public int zanNum;
        public int px;
        public int commentNum;
        public int readnum;
        /**
         * Declared as a concrete ArrayList rather than List, unlike the other collections in this
         * class.
         */
        public ArrayList<String> img;
    }

    public static class UserBean {

        public int userId;
        public String userName;
        public String img;
        public String trueName;
    }
}
