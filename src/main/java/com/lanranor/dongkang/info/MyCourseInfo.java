/*
 * Holds one page of a list in public fields: body entries give page size, total pages, current
 * page and rows, and objs lists items with title, image, two time strings, an int id and a paynum
 * count.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class MyCourseInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public int pageSize;
        public int totalPage;
        public int currentPage;
        public int rows;
        public List<ObjsBean> objs;

    }

    public static class ObjsBean {

        public String title;
        public String img;
        public String timeStr;
        public String addTime;
        public int id;
        public int paynum;

    }
}
