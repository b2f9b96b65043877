/*
 * Holds a status envelope whose body is a paged list of entries with an image, title, mid, readNum
 * and payStatus.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 训练营-音频专题列表（学习课程)默认第一个课程
 */

public class NinePMSubjectInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public int rows;
        public int pageSize;
        public int totalPage;
        public int currentPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {

        public String img;
        public String title;
        public String mid;
        public String readNum;//播放量
        public String zy;
        /**
         * payStatus is a String, so checks have to compare text such as "2", not the int 2.
         */
        public String payStatus;//0:不需要购买,1:已报名,2:需要购买
    }
}
