package com.lanranor.dongkang.info;

import java.util.List;

public class ClassSignInfo {
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    /**
     * One signed-up course entry.
     */
    public static class BodyBean {
        /**
         * eid : 课程id
         * shareUrl : 邀请id
         * img : 课程图片
         * startTime : 课程开始时间
         * endTime : 课程结束时间
         * zy : 导演级别
         * ename : 课程名称
         * payStatus : 是否支付（0未支付，1已经支付）
         * pirce : 课程金额
         * status : 是否有评论（0不能评论，1可以评论）
         * content : 课程简介
         * content1 : 拍课理由
         * now:拍课时间
         */
        public int eid;
        public String shareUrl;
        public String img;
        public String startTime;
        public String endTime;
        public String zy;
        public String ename;
        /**
         * Per the code list above, 0 means unpaid and 1 means paid. It is 0 unless set.
         */
        public int payStatus;
        public double pirce;
        /**
         * Held as a String, so compare it with "0" or "1", not with numbers.
         */
        public String status;
        public String content;
        public String content1;
        public String now;
    }
}
