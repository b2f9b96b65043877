package com.lanranor.dongkang.info;

import java.util.List;

public class EnlistDetailInfo {
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * uuid : 用户uid
         * userImg :
         * adminName : 管理员姓名
         * title : 学习名称学习名称学习名称学习名称
         * img : 图片地址
         * zy : 课程简介课程简介课程简介课程简介课程简介课程简介课程简介课程简介课程简介课程简介
         * serviceTime : 服务期限
         * examId : 6644685954376556546
         * price : 报名费用
         */

        public long examId;
        public String uuid;
        public String userImg;
        public String adminName;
        public String title;
        public String img;
        public String zy;
        public String serviceTime;
        public String price;
        public String nowTime;

        public String endTime;

        public int type;//1体检 2重疾 3豪礼 4意外 5增值 6服务类 7心服务
        public int teamStatus;//报名状态(1报名中,2报满,3已报名,4已结束
        public int teamType;//必填：1长期,2短期

        /**
         * tid : 10010                公共活动id
         * context                       活动内容
         * metaName                      服务提供商
         * orderName                      服务名称
         * shareUrl                     分享url
         */
        public String tid;
        public String metaName;
        public String orderName;
        public String context;
        public String shareUrl;
    }
}
