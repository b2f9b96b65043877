/*
 * Response holder for a paged signup table. body is a list of page records, and each page carries
 * its paging numbers and a data list of signup entries. Each entry links a user record and a
 * posting record with the signup's name, phone, sex and time. Status, message and platform version
 * strings come alongside it.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 报名表
 */

public class XianZuSignupInfo {

    /**
     * body : [{"currentPage":1,"pageSize":0,"totalPage":0,"data":[{"user":{"uid":"","trueName":""},"posting":{"pid":"","title":"","content":""},"aid":"","userName":"","phone":"","sex":2,"addTime":"2017-01-14 12:36:31"}],"allRow":0}]
     * status : 0
     * msg :
     * ANDROID_VERSION :
     * IOS_VERSION :
     * ANDROID_VERSION_CODE :
     * IOS_VERSION_CODE :
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * One page: currentPage, pageSize and totalPage describe the paging, and allRow takes the
     * place that rows holds in the other paged responses.
     */
    public static class BodyBean {
        /**
         * currentPage : 1
         * pageSize : 0
         * totalPage : 0
         * data : [{"user":{"uid":"","trueName":""},"posting":{"pid":"","title":"","content":""},"aid":"","userName":"","phone":"","sex":2,"addTime":"2017-01-14 12:36:31"}]
         * allRow : 0
         */

        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int allRow;
        public List<DataBean> data;
    }

    /**
     * One signup entry: the user and posting it belongs to, aid, userName, phone, sex as an int,
     * and addTime as a string.
     */
    public static class DataBean {
        /**
         * user : {"uid":"","trueName":""}
         * posting : {"pid":"","title":"","content":""}
         * aid :
         * userName :
         * phone :
         * sex : 2
         * addTime : 2017-01-14 12:36:31
         */

        public UserBean user;
        public PostingBean posting;
        public String aid;
        public String userName;
        public String phone;
        public int sex;
        public String addTime;
    }

    /**
     * uid is a long, so it holds whole numbers only.
     */
    public static class UserBean {
        /**
         * uid :
         * trueName :
         */

        public long uid;
        public String trueName;
    }

    /**
     * pid, title and content are all strings.
     */
    public static class PostingBean {
        /**
         * pid :
         * title :
         * content :
         */

        public String pid;
        public String title;
        public String content;
    }
}
