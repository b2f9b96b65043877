/*
 * Paged detail reply: body holds BodyBean pages, each with counters and an objs list of entries
 * carrying info, type, an int logId, a double price and a time string. Only toString has logic,
 * and it summarizes the nested list instead of dumping it.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class JiaoyiDetailInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    /**
     * When body is non-empty, the first entry's objs must be non-null, or the size() call throws
     * NullPointerException. For example, two body entries whose first entry has three objs print
     * as body=3.
     */
    @Override
    public String toString() {
        // Prints only the objs count of the first body entry, not the list itself. A null or
        // empty body is printed as it is.
        return "JiaoyiDetailInfo{" +
                "IOS_VERSION_CODE='" + IOS_VERSION_CODE + '\'' +
                ", IOS_VERSION='" + IOS_VERSION + '\'' +
                ", status='" + status + '\'' +
                ", ANDROID_VERSION_CODE='" + ANDROID_VERSION_CODE + '\'' +
                ", ANDROID_VERSION='" + ANDROID_VERSION + '\'' +
                ", msg='" + msg + '\'' +
                ", body=" + (body == null || body.isEmpty() ? body : body.get(0).objs.size()) +
                '}';
    }

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;

        /**
         * ObjsBean is nested inside BodyBean, so outside code refers to it as
         * JiaoyiDetailInfo.BodyBean.ObjsBean.
         */
        public static class ObjsBean {

            public String info;
            public String type;
            public int logId;
            public double price;
            public String time;
        }
    }
}
