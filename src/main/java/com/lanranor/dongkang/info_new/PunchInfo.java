package com.lanranor.dongkang.info_new;

import java.util.List;

public class PunchInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * title : 动康打卡
         * img : /jsFile/dongkang/tupian/동강.jpg
         * type : 1
         * bTitle : 30天健康生活
         * zy : 以语音形式动康打卡开以语音形式动康打卡开以语音形式
         * id : 4
         * clickStatus : 1
         * days : 30
         * years : ["周一","周二","周三","周四","周五","周六","周日"]
         * audioUrl :
         * vid:
         * time : 00:00
         * name : 助理测试机构2
         * audioName :
         * audioImg :
         * audioInfo :
         * keeper_Id : 30
         * randomId : 0
         * randomImg :
         */

        public String title;
        public String img;
        public int clockType;//打卡类型1：视频,2：音频,3：任意类型3：非私有化企业上视频有练习时长4：音频6：公司培养阿姨课程打卡
        public int type;//种子打卡类型1 推荐 0管理员
        public String bTitle;
        public String zy;
        public int id;//话题ID
        public int clickStatus;//打卡状态1：已打卡
        public int days;//打卡天数
        /**
         * years holds seven weekday labels in the sample, starting from Monday.
         */
        public List<String> years;
        public String audioUrl;//音频连接
        public String vid;
        public String time;//上课时间
        public String name;
        public String audioName;//音频名
        public String audioImg;//音频图片
        public String audioInfo;//音频介绍
        public int keeper_Id;
        public int randomId;
        public String randomImg;
        public long second; //再次参与时间差
        /**
         * second and times are not among the sample keys, so they stay 0 when absent.
         */
        public int times;
    }
}
