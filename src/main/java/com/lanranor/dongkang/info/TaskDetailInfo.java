package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a task's details: its name, content, deadline, whether it is still open (task_status)
 * and whether the user finished it.
 */
public class TaskDetailInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String name;
        public String context;
        public String endTime;
        public int task_status;
        public int finish;
    }
}
