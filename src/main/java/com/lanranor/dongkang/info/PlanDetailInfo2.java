/*
 * Holds one paged reply. Each objs entry has an int trid and type, two time strings, an img, a
 * context and its own list of AnswerBean.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PlanDetailInfo2 {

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
        public int trid;
        public int type;
        public String time;
        public String addTime;
        public String img;
        public String context;
        public List<AnswerBean> answer;
    }

    /**
     * Has the same five fields as OpsBean in PlanRecordInfo but is a separate type, so values do
     * not pass between them without copying.
     */
    public static class AnswerBean {
        public int anid;
        public int pxs;
        public String onos;
        public String vals;
        public String opUrls;
    }
}
