/*
 * Holds a paged list of items, each with ids, a title, an image, a price, an end time, status
 * codes and a list of managers.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class EnlistInfo {


    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    /**
     * The page fields are held beside objs, the items for the current page.
     */
    public static class BodyBean {

        public int currentPage;
        public List<ObjsBean> objs;
        public int totalPage;
        public int pageSize;
        public int rows;
    }

    /**
     * Every field of ManagerBean is a String, type included.
     */
    public static class ManagerBean {
        public String trueName;
        public String userImg;
        public String type;
        public String honor;  // 内容
        public String desc;  // 内容
    }

    /**
     * Unlike EnlistDetailInfo, teamStatus and type here are longs and tid is a long, not a String.
     */
    public static class ObjsBean {
        public long examId;//公开课id
        public long tid;
        public String title;
        public String img;
        public String zy;
        public int teamType;
        public String price;
        public String endTime;
        public long teamStatus;
        public long type;
        public List<ManagerBean> manager;
    }
}
