/*
 * Holds the details of one report service: each BodyBean combines provider fields with the
 * service's title, content, price, unit and id, all as Strings.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 动康报告服务介绍详情
 */
public class ReportIntroductionDetailsInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * userName : 测试
         * serviceNumber : 100
         * img : /jsFile/dongkang/tupian/003.jpg
         * praiseRate : 0.2
         * title : 服务标题A
         * content : 我是你爹
         * zy : 服务唬人一类实猴嗅着
         * profession : 专业领域
         * name : 动康君
         * price : 1000
         * sid : 10
         */

        public String userName;
        public String serviceNumber;
        public String img;
        /**
         * A String such as "0.2"; parse it before showing it as a percentage or comparing.
         */
        public String praiseRate;
        public String title;
        public String content;
        public String zy;
        public String profession;
        public String name;
        /**
         * A String such as "1000"; unit below has no sample value and stays null when absent.
         */
        public String price;
        public String sid;
        public String unit;
    }
}
