/*
 * Parsed banner list: each entry carries an image and a path.
 */
package com.lanranor.dongkang.info_new.home;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class BannerInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        public String img;
        public String path;
    }
}
