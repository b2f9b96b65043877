/*
 * Holds a uid and a list of ObjsBean entries per body item. Each entry keeps its fields as strings
 * except endInfo, which is typed as Object. Unlike DoingsHistoryInfo's entries, it has endInfo and
 * jionNum and is not Parcelable.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DoingDetailsInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;

    public List<BodyBean> body;

    public static class BodyBean {

        public String uid;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {

        public String isJoin;
        public String startTime;
        public String dayNum;
        public String num;
        public String status;
        public String endTime;
        public String name;
        public String aid;
        public Object endInfo;
        public String info;
        public String memberInfo;
        public String jionNum;
    }
}
