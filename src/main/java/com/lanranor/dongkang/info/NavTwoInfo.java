/*
 * Holds one page of recruiting entries in public fields. Each recru item has string ids, name,
 * intro, the counts neednum and nownum, and two person lists, admin and groups, whose element
 * types AdminBean and Group carry the same four string fields.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class NavTwoInfo {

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
        public List<RecruBean> recru;
    }

    public static class RecruBean {

        public String rid;
        public String name;
        public String groupId;
        public String intro;
        public List<AdminBean> admin;
        public List<Group> groups;
        /**
         * Primitive ints that read 0 when never set.
         */
        public int neednum;
        public int nownum;

    }

    public static class AdminBean {
        public String images;
        public String position;
        public String u_honor;
        public String uname;

    }

    public static class Group {
        public String images;
        public String position;
        public String u_honor;
        public String uname;

    }
}
