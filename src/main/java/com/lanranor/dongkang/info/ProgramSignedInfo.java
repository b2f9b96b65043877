/*
 * Adds a paged body to whatever BaseInfo provides. Each page holds objs entries that carry text,
 * price and id strings, an int teamStatus and type, and a list of ManagerBean.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class ProgramSignedInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int rows;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public String endTime;
        public String img;
        public int teamStatus;
        public String title;
        public String zy;
        /**
         * num, tid, price and the other ids here are strings; only teamStatus and type are ints.
         */
        public String num;
        public String tid;
        public String uuid;
        public String examId;
        public String professorInfoImage;
        public int type;
        public String desc;
        public String honor;
        public String price;
        public String msg;
        public List<ManagerBean> manager;
    }

    /**
     * ManagerBean.type is a String, while ObjsBean.type is an int.
     */
    public static class ManagerBean {
        public String type;
        public String userImg;
        public String title;
        public String trueName;
        public String desc;
        public String honor;
    }
}
