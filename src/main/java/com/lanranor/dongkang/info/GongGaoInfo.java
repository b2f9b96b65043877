/*
 * Holds a status, a message, version strings and a body list. Each BodyBean carries int counters
 * and a list of ObjsBean posts, and each post has a SendUserBean, attachment strings and int
 * counters.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class GongGaoInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public int pageSize;
        public int rows;
        public int currentPage;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {

        public SendUserBean sendUser;
        /**
         * zanStatus, zanNum, pId and canDelete are strings here, whereas FamilyListInfo.ObjsBean
         * declares zanStatus, zanNum and pId as ints.
         */
        public String zanStatus;
        public String addTime;
        public String context;
        public String canDelete;
        public String title;
        public String zanNum;
        public String pId;
        public int purposeStatus;//1:专业目标  0：正常
        public int accessoryStatus;
        /**
         * The element type is unspecified, so code reading it must check and cast each element.
         */
        public   List<?> mdList;
        public String style;
        public List<String> accessorys;
        public String shareMsg;
        public String random;
        public int isTop;
        public int readNum;
        public int commentNum;
    }

    public static class SendUserBean {

        public String trueName;
        public String label;
        public String userImg;
    }
}
