/*
 * Holds a status envelope whose body is a paged result: paging counters plus an obj list of codes,
 * each with a start and end time.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 二维码列表
 */

public class MyFCodeInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int totalPage;
        public List<ObjBean> obj;
        public int pageSize;
        public int allRow;
    }

    /**
     * ftype and flag are int codes, and code and hideCode are two separate Strings on the same
     * entry.
     */
    public static class ObjBean {

        public int ftype;// 动码：2   定码：1
        public int flag;//专属码=1;普通码=0
        public String endTime;
        public String code;// 明码
        public String hideCode;// 暗码
        public String startTime;
    }
}
