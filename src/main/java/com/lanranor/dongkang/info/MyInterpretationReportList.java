/*
 * Holds one page of a list in public fields; each entry has string ids, an int status, a time
 * string and separate lists of video and image strings.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;
import java.util.List;

public class MyInterpretationReportList {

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

        public String id;
        public String bh;
        public int status;
        public String no;
        public ArrayList<String> videos;
        public String time;
        public ArrayList<String> imgs;
        /**
         * A mutable flag kept next to the data; it stays false until something sets it.
         */
        public boolean isPlay;
    }
}
