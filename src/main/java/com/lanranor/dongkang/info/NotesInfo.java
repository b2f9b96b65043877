/*
 * Holds a list of posts in public fields. Each body entry has totalPage, an isPermitted int and
 * classPostList, whose posts carry text, a poster as UserBean, image lists, counters and the px
 * and isTop ints.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;
import java.util.List;

public class NotesInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public int totalPage;
        public int isPermitted;
        public List<ClassPostListBean> classPostList;

    }

    public static class ClassPostListBean {

        public int classPostId;
        public String context;
        public UserBean user;
        /**
         * img and imgDetail are separate lists; nothing in this class ties their indices together.
         */
        public ArrayList<String> img;
        public ArrayList<String> imgDetail;
        public String addTime;
        public int readnum;
        public int commentNum;
        public int status;
        public int zanNum;
        public int px;
        public int isTop;
    }

    public static class UserBean {

        public String trueName;
        public String img;
        public int userId;
        public String userName;

    }
}
