package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of getTaskNew.htm: the week's tasks, each with the photos replied to it.
 */
public class TaskInfo {

    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public List<TaskBean> task;

    }

    public static class TaskBean {

        public int tid;
        public String name;
        public String context;
        public List<ReplyBean> reply;

    }

    public static class ReplyBean {

        public String img;
        public String addTime;

    }
}
