package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of enrollInfo: whether the user has signed up for a course (skipStatus 1: signed up).
 */
public class ApplyInfo extends BaseInfo {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int skipStatus;

        public int getSkipStatus() {
            return skipStatus;
        }
    }
}
