/*
 * Holds a round-table post list: each BodyBean carries text, counters, like state, share and media
 * fields, plus a list of experts as MavinJsonBean.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 动康直播 圆桌 顶丹吗 or 踩刀踏板列表
 */
public class RoundTableInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * context : 大豆养生茶
         * cid : 29
         * readNum : 1
         * commentNum : 0
         * zanNum : 2
         * zanStatus : 0
         * issue : 2018-08-07 17:34
         * img : jsFile/dongkang/tupian/news/201808/3931533634642695.jpeg
         * zy : 大豆养生茶哟是青嘉树张佳乐
         * videoStatus : 0
         * videoUrl :
         */

        public String context;
        /**
         * cid is a String here while RoundTableCommentInfo keeps cid as an int, so convert it when
         * passing between them.
         */
        public String cid;
        public int readNum;
        public int commentNum;
        public int zanNum;
        public int zanStatus;//1点击赞
        public String share_url;
        public String issue;
        public String img;
        public String title;
        public String zy;
        /**
         * An int; the sample pairs 0 with an empty videoUrl, so check both before playing.
         */
        public int videoStatus;

        public String videoUrl;
        public String videoImg;
        /**
         * Can hold several experts; null when the key is absent.
         */
        public List<MavinJsonBean> mavinJson;
    }

    public static class MavinJsonBean {
        /**
         * unit : 平安咨询
         * uid : 115
         * title : 医生
         * department : 心内科
         * remark : 功夫疗法
         */

        public String unit;
        public String uid;
        /**
         * username, truename and user_img do not appear in the sample and stay null when absent.
         */
        public String username;
        public String title;
        public String truename;
        public String department;
        public String remark;
        public String user_img;
    }
}
