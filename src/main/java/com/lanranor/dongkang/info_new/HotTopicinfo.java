package com.lanranor.dongkang.info_new;

import java.util.List;

public class HotTopicinfo {

    /**
     * status : 1
     * msg : 数据
     * body : [{"hid":"话题id","stid":"话题id","title":"话题名称","type":1}]
     * IOS_VERSION : 版本号
     * IOS_VERSION_CODE : 版本号
     * ANDROID_VERSION : 版本号
     * ANDROID_VERSION_CODE : 版本号
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * hid and stid are both described as a topic id in the sample. Both are kept as Strings, and
     * type is an int.
     */
    public static class BodyBean {
        /**
         * hid : 话题id
         * stid : 话题id
         * title : 话题名称
         * type : 1
         */

        public String hid;
        public String stid;
        public String title;
        public int type;
    }
}
