package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of whether the user may still rate a live lesson: commentstate 0 means not rated yet.
 */
public class SelectMessageCollerInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public int commentstate;
    }
}
