/*
 * Holds one paged reply of plan entries. Each entry has ids, a name, text, an end time and int
 * finish and task_status values, plus a list of replies.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PlanListInfo {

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
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public int tid;
        public int type;
        public String name;
        public String context;
        public int finish;
        public String endTime;
        public int task_status;
        public List<ReplyBean> reply;
    }

    /**
     * Carries the same four fields as the BodyBean in PhotoInfo, but the two types are distinct.
     */
    public static class ReplyBean {
        public int trid;
        public String context;
        public String img;
        public String addTime;
    }
}
