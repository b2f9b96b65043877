/*
 * Holds one page of a list in public fields. Each body entry carries page size, total pages,
 * current page and row count plus the objs list, whose entries hold an int id, text, name, a
 * status string and a reply list typed as TaskInfo.ReplyBean.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class MoreTaskInfo {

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

        public int tid;
        public String context;
        public String name;
        public String task_status;
        public List<TaskInfo.ReplyBean> reply;

    }

    public static class ReplyBean {

        public int trid;
        public String context;
        public String img;
        public String addTime;

    }
}
