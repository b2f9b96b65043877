/*
 * Holds check-in page data. Each BodyBean has a style number and three lists, data, commendData
 * and managerData, all of the same DataBean type. Each DataBean describes one check-in topic with
 * ids, counts, creator info and the user's join and click state.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class PunchFragmentInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    /**
     * The sample shows commendData as an empty array while the other lists have items, so handle
     * an empty list as well as a null one for an absent key.
     */
    public static class BodyBean {
        /**
         * style : 1 风格1
         * data : [{"hId":"66","dhId":"4","name":"动康1号","img":"jsFile/dongkang/tupian/210/8051538238828462.jpg","joinNum":14,"creater":"超级管理员","type":1,"joinStatus":1,"click":0,"clickStatus":0,"zy":"动康断点上课六级阿斯顿发生的发生达方法是大的啥就大概是水电费abcd","days":25,"nowTime":"2018-11-01 10:33:12","creater_img":"jsFile/dongkang/tupian/105/23161539165369348.jpg"}]
         * commendData : []
         * managerData : [{"hId":"66","dhId":"4","name":"动康1号","img":"jsFile/dongkang/tupian/210/8051538238828462.jpg","joinNum":14,"creater":"超级管理员","type":0,"joinStatus":0,"click":0,"clickStatus":0,"zy":"动康断点上课六级阿斯顿发生的发生达方法是大的啥就大概是水电费abcd","days":25,"nowTime":"2018-11-01 10:33:12","creater_img":"jsFile/dongkang/tupian/105/23161539165369348.jpg"}]
         */

        public int style;
        /**
         * All three lists use DataBean, so one item type covers every section.
         */
        public List<DataBean> commendData;
        public List<DataBean> managerData;
        public List<DataBean> data;
    }

    public static class DataBean {
        /**
         * hId : 66
         * dhId : 4
         * name : 动康1号
         * img : jsFile/dongkang/tupian/210/8051538238828462.jpg
         * joinNum : 14
         * creater : 超级管理员
         * type : 1
         * joinStatus : 1
         * click : 0
         * clickStatus : 0
         * zy : 动康断点上课六级阿斯顿发生的发生达方法是大的啥就大概是水电费abcd
         * days : 25
         * nowTime : 2018-11-01 10:33:12
         * creater_img : jsFile/dongkang/tupian/105/23161539165369348.jpg
         */

        public String hId;
        public String dhId;
        public String name;
        public String img;
        public int joinNum;
        public String creater;
        /**
         * An int; the sample rows show 1 in data and 0 in managerData.
         */
        public int type;
        public int joinStatus;
        /**
         * click and clickStatus are separate ints; only clickStatus has its meaning noted.
         */
        public int click;
        public int clickStatus;//1是已打卡,0代表未打卡
        public String zy;
        public int days;
        /**
         * A date-time string with seconds, not parsed here.
         */
        public String nowTime;
        /**
         * A relative path, like img, that needs a base address before loading.
         */
        public String creater_img;
    }
}
