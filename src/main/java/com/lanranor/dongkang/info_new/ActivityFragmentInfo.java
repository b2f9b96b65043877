/*
 * Response holder for a paged list: each body entry has page counters and a dataList of items, and
 * each item may list AdminListBean entries with image, name, title and remark. All fields are
 * public and filled directly.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class ActivityFragmentInfo {
    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public int totalPage;
        public int currentPage;
        public int rows;
        public int pageSize;
        public List<DataListBean> dataList;
    }

    public static class DataListBean {

        public String name;
        public String scid;
        public String url;
        public String advertisement;
        public String zy;
        public String shareId;
        public String shareImg;
        public String path;
        public int zanStatus;//用户是否赞 0 未赞，1 已经赞
        public String cscid;
        public int join;
        public String adminTitle;
        public String adminName;
        public List<AdminListBean> adminList;
        /**
         * Declared with a wildcard element type, so its elements can only be read as Object.
         */
        public List<?> mdList;
    }

    public static class AdminListBean {

        public String adminImg;
        public String adminName;
        public String adminTitle;
        public String adminRemark;
    }
}
