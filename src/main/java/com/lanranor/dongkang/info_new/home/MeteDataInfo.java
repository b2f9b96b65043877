/*
 * Response model listing metrics, each with an id and name plus two local flags for selection and
 * adding.
 */
package com.lanranor.dongkang.info_new.home;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class MeteDataInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        public List<MetesBean> metes;
    }

    public static class MetesBean {
        public String mid;//指标id
        public String mName;//指标名称

        /**
         * Both flags start false and are held on the client side.
         */
        public boolean isChecked = false;
        public boolean isAdd = false;
    }


}
