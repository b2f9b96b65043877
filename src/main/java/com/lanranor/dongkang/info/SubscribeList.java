package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a subscription column's course list: one page of items.
 */
public class SubscribeList extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public int rows;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public int courId;
        public String title;
        public String context;
        /**
         * 1: bought.
         */
        public int payStatus;
        public String price;
    }
}
