/*
 * Carries one page of class posts. Its body entry holds a permission value, a total page count, a
 * top list and a regular list, and both lists use the same post type. Each post holds its text,
 * times, author, images with descriptions, and counters.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class ClassPostInfo {

        /**
         * msg : SUCCESS
         * ANDROID_VERSION : 2.0.3
         * IOS_VERSION : 2.0.3
         * ANDROID_VERSION_CODE : 24
         * IOS_VERSION_CODE : 24
         * status : 1
         */

        public String msg;
        public String ANDROID_VERSION;
        public String IOS_VERSION;
        public String ANDROID_VERSION_CODE;
        public String IOS_VERSION_CODE;
        public String status;
        public List<BodyBean> body;

        public static class BodyBean {
                public long isPermitted;
                public long totalPage;

                /**
                 * Both lists share ClassPostListBean, so a post reads the same whichever list it
                 * came from. isTop is a field of the post itself.
                 */
                public List<ClassPostListBean> classPostTopList;

                public List<ClassPostListBean> classPostList;

        }

        public static class ClassPostListBean {
                /**
                 * img : []
                 * startTime : 2017-09-25 13:38
                 * endTime : 不限
                 * isTop : 0
                 * context : jianjieone
                 * title : 详情one
                 * addTime : 2017-09-20 09:28
                 * planStatus : 0
                 * px : 1
                 * status : 0
                 * classPostId : 2
                 * readnum : 20
                 * commentNum : 7
                 * zanNum : 1
                 */
                public List<String> img;
                /**
                 * Times are strings because endTime may hold a word instead of a time, as the
                 * sample's 不限 shows.
                 */
                public String startTime;
                public String endTime;
                /**
                 * Pictures with captions. The plain img list above holds image strings only and
                 * may be empty, as in the sample.
                 */
                public List<PicDescBean> picDesc;
                public UserBean user;
                public int isTop;
                public String context;
                public String title;
                public String addTime;
                public int planStatus;
                public int px;
                public int status;
                public String classPostId;
                public int readnum;
                public int commentNum;
                public int zanNum;
        }

        public static class PicDescBean {
                /**
                 * addTime :
                 * desc : 描述描述二
                 */

                public String img;
                public String addTime;
                public String desc;
        }

        /**
         * The author of a post; userId is an int.
         */
        public static class UserBean {
                public String img;
                public String trueName;
                public String userName;
                public int userId;
        }
}
