package com.lanranor.dongkang.info;

import java.util.List;

/**
 * The red point on the main page's tabs: how many of today's tasks are unfinished.
 */
public class RedPointInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        public int unfinished;
    }
}
