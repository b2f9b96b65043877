/*
 * Plain public fields for a paged list response: a status and message, and a body of page records.
 * Each page record carries paging counts and its data items, which GroupOneHolder renders one per
 * row.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import java.util.List;

public class GroupOneBean {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;

    public List<BodyBean> body;
    public String msg;
    public String status;


    public static class BodyBean {
        public int totalPage;
        public int allRow;
        public int currentPage;
        public String tid;
        public int pageSize;


        /**
         * The items of one page; each becomes one GroupOneHolder row.
         */
        public List<DataBean> data;

    }

    public static class DataBean {

        public int commentNum;
        public int readNum;
        /**
         * GroupOneHolder picks the row icon from this: 1 and 2 have their own icons, and every
         * other value uses the default icon.
         */
        public int type;
        public int zanNum;
        public String atId;
        public String img;
        public String pushTime;
        public String status;
        public String title;
        public String tName;
        public String zy;


    }
}
