/*
 * Holds one paged reply: page size, current page, total pages and row count, plus that page's list
 * entries.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PhotoListInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {
        public int pageSize;
        public int currentPage;
        public int totalPage;
        public int rows;
        public List<ListBean> list;
    }

    /**
     * Each entry pairs a url string with its int pid.
     */
    public static class ListBean {
        public String url;
        public int pid;
    }
}
