package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * Wrapper for the user's habit list. status and the version fields are Strings even where the
 * sample shows digits.
 */
public class HabitListMyInfo {

    /**
     * status : 1
     * msg : 数据
     * body : [{"color":"10","dhId":"10","name":"名称","img":"图片地址","days":1,"tip":"暂无建议","type":1,"userImgs":["12","123"],"joinNum":1,"energyValue":"星球","clickStatus":1}]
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

    public static class BodyBean {
        /**
         * color : 10
         * dhId : 10
         * name : 名称
         * img : 图片地址
         * days : 1
         * tip : 暂无建议
         * type : 1
         * userImgs : ["12","123"]
         * joinNum : 1
         * energyValue : 星球
         * clickStatus : 1
         */

        public String color;
        /**
         * dhId : 每日list
         * hId : 我的list
         */

        public String dhId;
        /**
         * hId has no key in the sample body. Per the note above, dhId belongs to the daily list
         * and hId to the user's own list, so code for one list should not expect the other id.
         */
        public String hId;
        public String name;
        public String img;
        public int days;
        public String tip;
        public int type;
        public int joinNum;
        public String energyValue;
        public int clickStatus;
        public List<String> userImgs;
    }
}
