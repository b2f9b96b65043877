/*
 * Plain data holder with only public fields and no logic: a status, a message and four version
 * strings, plus a body list whose entries carry int counters and a list of ObjsBean posts, each
 * naming its sender through SendUserBean.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class FamilyListInfo {
    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * These int counters are stored as given and stay 0 when never set; nothing here relates
         * them to each other or to the size of objs.
         */
        public int currentPage;
        public int rows;
        public int pageSize;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public String addTime;
        public int pId;
        public String context;
        public int purposeStatus;
        public int accessoryStatus;
        public SendUserBean sendUser;
        public int zanNum;
        public String title;
        public int zanStatus;
        public List<String> accessorys;
    }

    public static class SendUserBean {
        public String trueName;
        public String userImg;
    }
}
