package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of the answers posted to a task, one page at a time: the page count and the answers,
 * each with its text, photo and time.
 */
public class ReplyTaskInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public String context;
        public String img;
        public String addTime;
    }
}
