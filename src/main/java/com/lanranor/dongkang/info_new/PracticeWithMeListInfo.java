/*
 * Holds a paged list of practice entries. Each body item carries page counters and objs, and each
 * obj is a summary with an id, author, title, image, time and read count.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 和我一起实战 列表
 */
public class PracticeWithMeListInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;



    /**
     * Counters come from the response and are not recomputed; the sample's 4 rows at 2 per page
     * matches its 2 pages.
     */
    public static class BodyBean {
        /**
         * currentPage : 1
         * pageSize : 2
         * totalPage : 2
         * rows : 4
         */

        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int rows;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * mid : 1113
         * author_bz : 开发经理11
         * title : 模版菜谱
         * time : 2018-10-21 12:23
         * readNum : 23
         */

        public String mid;
        public String author;
        public String author_bz;
        public String title;
        public String img;
        public String time;
        /**
         * readNum is a String here, unlike the int read counts in other beans, so parse it before
         * any arithmetic.
         */
        public String readNum;

    }
}
