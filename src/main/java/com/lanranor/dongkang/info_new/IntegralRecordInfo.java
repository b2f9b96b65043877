/*
 * Paged record list built on BaseInfo: body holds BodyBean pages with counters and an objs list,
 * and each ObjsBean gives an int tlid, an energy string, a type and an addTime.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

/**
 * 转卖积分记录
 */

public class IntegralRecordInfo extends BaseInfo{

    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {

        public int tlid;
        public String energy;
        public String type;
        public String addTime;
    }
}
