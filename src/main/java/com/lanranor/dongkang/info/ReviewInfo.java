package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a member's reviews by the nutritionist, one page at a time: the paging totals and each
 * review's text, time and writer.
 */
public class ReviewInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public String context;
        public String addTime;
        public UserBean user;
    }

    public static class UserBean {
        public String img;
        public String trueName;
    }
}
