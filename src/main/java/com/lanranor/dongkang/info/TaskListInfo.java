package com.lanranor.dongkang.info;

import java.util.List;

/**
 * A list of plan tasks; each task has the fields of BaseTask (name, text, finish, replies, ...).
 */
public class TaskListInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public List<ObjsBean> objs;
    }

    public static class ObjsBean extends BaseTask {
    }
}
