/*
 * Holds a paged list response. The body is a list of page records, each with currentPage,
 * totalPage, pageSize and rows, plus an objs list of items. Each item's poster is a nested
 * SendUserBean, so data is reached as body, then page, then objs, then sendUser. ObjsBean and
 * SendUserBean are declared at the outer level but are only reached through those fields. There is
 * no logic, and every field keeps its Java default of 0 or null until it is set.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;
import java.util.List;

public class XiaoZuListInfo {

    /**
     * status : 1
     * msg :
     * ANDROID_VERSION : 2.1.0
     * ANDROID_VERSION_CODE : 21
     * IOS_VERSION : 2.1.0.0001
     * IOS_VERSION_CODE : 210015
     */

    public String status;
    public String msg;
    public List<BodyBean> body;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;

    public static class BodyBean {
        /**
         * currentPage : 1
         * totalPage : 1
         * pageSize : 20
         * rows : 1
         */

        public int currentPage;
        public int totalPage;
        public int pageSize;
        public int rows;
        /**
         * Items on this page; this is null rather than empty if never set, so iterating it needs a
         * null check.
         */
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * shareImg :
         * canDelete : 1
         * title : live
         * shareMsg :
         * zanNum : 0
         * path : public
         * isTop : 1
         * url :
         * random : 1
         * shareId : 0
         * zanStatus : 0
         * gzStatus : 0
         * addTime : 2017-11-02 16:43
         * context : 他他他他他他他他他他他他他他他他他他
         * pId : 14739
         * accessoryStatus : 1
         * readNum : 1
         * purposeStatus : 2
         * commentNum : 1
         */

        public String shareImg;
        public int canDelete;
        public String title;
        public String shareMsg;
        public int zanNum;
        public String path;
        public int isTop;
        public String url;
        public int random;
        /**
         * Held as text even though the sample value is numeric, so compare it with equals rather
         * than ==.
         */
        public String shareId;
        public int zanStatus;
        public int gzStatus;
        public String addTime;
        public String context;
        public String pId;
        public int accessoryStatus;
        public SendUserBean sendUser;
        public int readNum;
        public int purposeStatus;
        public int commentNum;
        public ArrayList<String> accessorys;
        public ArrayList<String> mdList;
    }

    public static class SendUserBean {
        /**
         * userImg :
         * label : 1
         * trueName :
         */

        public String userImg;
        public String label;
        public String trueName;
    }
}
