package com.lanranor.dongkang.info;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of recordCourseLive: the recorded lesson of a class course; handed on whole as an extra.
 */
public class RecordVideoInfo extends BaseInfo implements Serializable {
    public List<BodyBean> body;

    public static class BodyBean implements Serializable {
    }
}
