package com.lanranor.dongkang.info_new;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for hot topic comments, with media, counters and topic tags.
 */
public class HotTopicCommentInfo {

    /**
     * status : 1
     * msg : 数据
     * body : [{"htcid":"评论id","sendUserId":"用户id","sendUserImg":"用户头像","sendUserName":"用户名字","context":"评论内容","type":1,"videoUrl":"视频路径","videoImg":"视频封面","videoStatus":0,"accessories":["评论附图1","评论附图2"],"addTime":"评论时间","habitName":"关联训令","days":"天数","zanNum":1,"commentNum":1,"seeNum":1,"zanStatus":1,"followStatus":1,"hotTopicList":["#热点话题#","#热点话题#"],"vipTitleStatus":0}]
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

    /**
     * One comment. The counters are ints, while days is a String here.
     */
    public static class BodyBean {
        /**
         * htcid : 评论id
         * sendUserId : 用户id
         * sendUserImg : 用户头像
         * sendUserName : 用户名字
         * context : 评论内容
         * type : 1
         * videoUrl : 视频路径
         * videoImg : 视频封面
         * videoStatus : 0
         * accessories : ["评论附图1","评论附图2"]
         * addTime : 评论时间
         * habitName : 关联训令
         * days : 天数
         * zanNum : 1
         * commentNum : 1
         * seeNum : 1
         * zanStatus : 1
         * followStatus : 1
         * hotTopicList : ["#热点话题#","#热点话题#"]
         * vipTitleStatus : 0
         */

        public String htcid;
        public String sendUserId;
        public String sendUserImg;
        public String sendUserName;
        public String context;
        public int type;
        public String videoUrl;
        public String videoImg;
        /**
         * videoStatus is an int flag, separate from the videoUrl and videoImg strings.
         */
        public int videoStatus;
        public String addTime;
        public String habitName;
        public String days;
        public int zanNum;
        public int commentNum;
        public int seeNum;
        public int zanStatus;
        public int followStatus;
        public int vipTitleStatus;
        /**
         * accessories is an ArrayList, so it can be passed where an ArrayList is required. The
         * sample holds two images.
         */
        public ArrayList<String> accessories;
        /**
         * Sample entries keep the surrounding "#" characters, so a displayed tag needs no extra
         * markers.
         */
        public List<String> hotTopicList;
    }
}
