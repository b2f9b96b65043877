package com.lanranor.dongkang.info;

import java.util.List;

public class ClassesInfo {
    /**
     * ANDROID_VERSION : 2.1
     * ANDROID_VERSION_CODE : 2
     * IOS_VERSION : 2.1
     * IOS_VERSION_CODE : 2
     * body:[{
     * "eid":1,
     * "ename":"课程名称",
     * "zy":"导演界别 1,2,3",
     * "studentNum":3,服务学生数量
     * "timeTableNum":2,开课次数
     * "postNum":20,点赞数
     * "remark":"花几个",课程备注
     * "shareContent":"课程简介",课程简介
     * "shareTitle":"拍课理由"，课程title
     * "images":"http://xx.com"课程图片
     * }]
     */

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    /**
     * Course summary row. Only the fields below are kept: eid, ename and zy from the sample have
     * no field here.
     */
    public static class BodyBean {
        /**
         * eid : 1
         * ename : 课程名称
         * zy : 导演界别 1,2,3
         * studentNum : 3
         * timeTableNum : 2
         * postNum : 20
         * remark : 花几个
         * shareContent : 课程简介
         * shareTitle : 拍课理由
         * images : http://xx.com
         */

        public String name;
        /**
         * Counters are ints and stay 0 when not set. The sample has studentNum 3, timeTableNum 2
         * and postNum 20.
         */
        public int studentNum;
        public int timeTableNum;
        public int postNum;
        public String remark;
        public String shareContent;
        public String shareTitle;
        public String images;
    }
}
