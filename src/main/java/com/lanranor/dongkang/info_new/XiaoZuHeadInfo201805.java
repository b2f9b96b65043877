package com.lanranor.dongkang.info_new;

import java.util.List;

public class XiaoZuHeadInfo201805 {

    /**
     * status : 1
     * msg : 获取社区信息成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"images":"I B S 背景图","name":"圈子名字","intro":"圈子简介","joinNum":"6000","placing":0,"sid":"圈子Id","topUser":"9968E95558AB6823EE7BF97EE3FAC74A.jpg","adminImg":"9968E95558AB6823EE7BF97EE3FAC74A.jpg","adminName":"示例用户","type":"红名人","activityType":3,"activity":[{"name":"红包活动","bonus":"节日红包","scaid":"红包活动Id"}]}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * Circle header. joinNum (6000), placing (0) and activityType (3) are ints and default to 0.
     */
    public static class BodyBean {
        /**
         * images : I B S 背景图
         * name : 圈子名字
         * intro : 圈子简介
         * joinNum : 6000
         * placing : 0
         * sid : 圈子Id
         * topUser : 9968E95558AB6823EE7BF97EE3FAC74A.jpg
         * adminImg : 9968E95558AB6823EE7BF97EE3FAC74A.jpg
         * adminName : 示例用户
         * type : 红名人
         * activityType : 3
         * activity : [{"name":"红包活动","bonus":"节日红包","scaid":"红包活动Id"}]
         */

        public String images;
        public String name;
        public String intro;
        public int joinNum;
        public int placing;
        /**
         * An int here, while the 201807 header keeps sid as a string.
         */
        public int sid;
        public String topUser;
        public String adminImg;
        public String adminName;
        public int type;
        public int activityType;
        public ActivityBean activity;

    }

    public static class ActivityBean {
        /**
         * name : 红包活动
         * bonus : 节日红包
         * scaid : 红包活动Id
         */

        public String name;
        public String bonus;
        public int scaid;
    }
}
