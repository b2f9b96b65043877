package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of meteDateListByType / meteDateListByPid: the labels (health problems or symptoms) a
 * sign application offers, each with its id and name.
 */
public class SignMeteInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public List<MetesBean> metes;
    }

    public static class MetesBean {
        public long mid;
        public String mName;
    }
}
