/*
 * Holds a paged comment list response. BodyBean carries the paging numbers and an objs page; each
 * ObjsBean holds one comment with its title, text, date, like count, attachment strings and a
 * SendUserBean author. It has no logic, only public fields.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class CommentListInfo {


    /**
     * ANDROID_VERSION : 1.15
     * ANDROID_VERSION_CODE : 15
     * IOS_VERSION : 1.15
     * IOS_VERSION_CODE : 15
     * body : {"currentPage":1,"objs":[{"accessoryStatus":1,"addTime":"2017-08-26","context":"吃吃吃","pId":177,"title":"吃吃吃","zanNum":0}],"pageSize":10,"rows":3,"totalPage":1}
     * msg : 查询成功
     * status : ok
     */

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    /**
     * In the sample, rows is 3 while objs carries one entry, so rows is not the size of the
     * current page; objs.size() gives that.
     */
    public static class BodyBean {
        /**
         * currentPage : 1
         * objs : [{"accessoryStatus":1,"addTime":"2017-08-26","context":"吃吃吃","pId":177,"title":"吃吃吃","zanNum":0}]
         * pageSize : 10
         * rows : 3
         * totalPage : 1
         */

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * accessoryStatus : 1
         * addTime : 2017-08-26
         * context : 吃吃吃
         * pId : 177
         * title : 吃吃吃
         * zanNum : 0
         */

        public int accessoryStatus;
        public String addTime;
        public String context;
        public int pId;
        public SendUserBean sendUser;
        public String title;
        public int zanNum;
        /**
         * accessorys and sendUser stay null until set.
         */
        public List<String> accessorys;
    }

    public static class SendUserBean {
        /**
         * trueName : admin
         */

        public String trueName;
        public String userImg;
    }
}
