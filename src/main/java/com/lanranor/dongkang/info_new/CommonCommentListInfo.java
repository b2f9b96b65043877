/*
 * Adds to BaseInfo a paged comment list: each BodyBean gives rows, page counters and objs, and
 * each ObjsBean holds the text, zan data and a nested SendUserBean; type is left as Object and
 * imgs as a list of unspecified element type.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class CommonCommentListInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public int rows;
        public int totalPage;
        public int currentPage;
        public int pageSize;
        public List<ObjsBean> objs;
    }


    public static class ObjsBean {
        public String cid;
        public String content;
        public String time;
        public int zanNum;
        public int zanStatus;
        public Object type;
        public List<?> imgs;
        public SendUserBean sendUser;
    }

    public static class SendUserBean {
        public String userName;
        public int uid;
        public String userImg;
    }
}
