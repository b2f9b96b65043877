/*
 * Holds a service list grouped by provider: each BodyBean pairs one DoctorBean with that
 * provider's ServiceListBean entries. Numeric values in the sample, such as serviceNumber 100,
 * praiseRate 0.2 and price 1000, are all declared as Strings here.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 动康报告服务 列表
 */
public class ReportIntroductionListInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * doctor : {"userName":"测试","serviceNumber":100,"img":"/jsFile/dongkang/tupian/003.jpg","praiseRate":0.2,"title":"测试","zy":"我是你爹都好字都是是非得失大时代","profession":"专业领域","name":"动康君"}
         * serviceList : [{"title":"服务标题A","content":"我是你爹","price":1000,"hsId":10},{"title":"服务标题A1","content":"我是你爹1","price":10001,"hsId":101}]
         */

        public DoctorBean doctor;
        /**
         * Null when the key is absent, so check before iterating.
         */
        public List<ServiceListBean> serviceList;
    }

    public static class DoctorBean {
        /**
         * userName : 测试
         * serviceNumber : 100
         * img : /jsFile/dongkang/tupian/003.jpg
         * praiseRate : 0.2
         * title : 测试
         * zy : 我是你爹都好字都是是非得失大时代
         * profession : 专业领域
         * name : 动康君
         */

        public String userName;
        public String serviceNumber;
        public String img;
        public String praiseRate;
        public String title;
        public String zy;
        public String profession;
        public String name;
    }

    public static class ServiceListBean {
        /**
         * title : 服务标题A
         * content : 我是你爹
         * price : 1000
         * hsId : 10
         */

        public String title;
        public String content;
        /**
         * Price kept as a String; parse before comparing, e.g. "1000" and "10001".
         */
        public String price;
        /**
         * hsId is the service id here, while the details bean uses a field named sid for its id.
         */
        public String hsId;
    }
}
