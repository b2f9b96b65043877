package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 小组详情头部
 * <p>
 * <p>
 * <p>
 * {
 * "status":0,
 * "msg":
 * "body”:[
 * {
 * "sid":"string",
 * " name":"string",
 "images":"string",
 "adminName":"string",
 "adminImg":"string",
 "type":"string",
 "intro":"string",
 "joinNum":0,
 "scheme":[{
 "img":"string",
 "title":"string",
 "sid":"string",
 "signNum":0
 }],
 "active":[
 {
 "activeId":"string",
 "activeInfo":"string",
 "day":0,
 "dayNum":0,
 "isJoin":"string",
 "ranking":"string",
 "activeJoinNum":"string",
 "activeStatus":"string",
 "activeStartDate":"string",
 "activeEndDate":"string",
 "subDays":"string",
 "activeName":"string",
 "recordPercent":"string"
 }
 ],
 "postings":[{
 "pId":"string",
 "context":"string",
 "title":"string",
 "img":"string",
 "typeV2":0,
 "readNum":"string"
 }],
 "rankList":[{
 "userImages":"string"
 }],
 "topPosting":[
 {
 "pId":"string",
 "context":"string",
 "imgExist":0
 }
 ]
 }
 ]
 * }
 */

public class XiaoZuHeadInfo {

    /**
     * body : [{"sid":0,"name":"","images":"","adminName":"","adminImg":"","type":0,"intro":"","joinNum":0,"scheme":[{"img":"","title":"","sid":"","signNum":0}],"active":[{"activeId":"","activeInfo":"","day":"","dayNum":0,"isJoin":"","ranking":"","activeJoinNum":"","activeStatus":"","activeStartDate":"","activeEndDate":"","subDays":"","activeName":"","recordPercent":""}],"postings":[{"pId":"","context":"","title":"","img":"","typeV2":0,"readNum":0}],"rankList":[{"userImages":""}],"topPosting":[{"pId":"","context":"","imgExist":0}]}]
     * status : 0
     * msg :
     * ANDROID_VERSION :
     * IOS_VERSION :
     * ANDROID_VERSION_CODE :
     * IOS_VERSION_CODE :
     */

    public String msg;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    /**
     * Group header. sid and type are ints here, while SchemeBean.sid is a String.
     */
    public static class BodyBean {
        public int sid;
        public String name;
        public String images;
        public String adminName;
        public String adminImg;
        public int type;
        public String intro;
        public int joinNum;
        public List<SchemeBean> scheme;
        public List<ActiveBean> active;
        public List<PostingsBean> postings;
        public List<RankListBean> rankList;
        public List<TopPostingBean> topPosting;


    }

    public static class SchemeBean {
        /**
         * img :
         * title :
         * sid :
         * signNum : 0
         */

        public String img;
        public String title;
        public String sid;
        public int signNum;


    }

    /**
     * Every field is a String even where the notes give numbers. Compare by value, for example
     * "1".equals(isJoin) for joined, or "2".equals(activeStatus) for ended.
     */
    public static class ActiveBean {
        /**
         * activeId :
         * activeInfo :
         * day :
         * dayNum : 0
         * isJoin :0:未加入1已加入
         * ranking : 名次
         * activeJoinNum :  0 未签到状态值+ 2 签到状态值
         * activeStatus :0 未开始，1进行中 2 已结束
         * activeStartDate :
         * activeEndDate :
         * subDays : string
         * activeName : string
         * recordPercent : int  完成百分比
         */

        public String activeId;
        public String activeInfo;
        public String day;
        /**
         * dayNum is a String although the sample shows 0.
         */
        public String dayNum;

        public String isJoin;
        public String ranking;

        public String activeJoinNum;
        public String activeStatus;

        public String activeStartDate;
        public String activeEndDate;
        public String subDays;
        public String activeName;
        /**
         * Described as an int percent but held as a String, so it must be parsed before any
         * arithmetic.
         */
        public String recordPercent;

    }

    public static class PostingsBean {
        /**
         * pId :
         * context :
         * title :
         * img :
         * typeV2 : 0
         * readNum : 0
         */

        public String pId;
        public String context;
        public String title;
        public String img;
        public int typeV2;
        /**
         * readNum is an int here but a long in TodayPlanListInfo.ObjsBean.
         */
        public int readNum;

    }

    public static class RankListBean {
        /**
         * userImages :
         */

        public String userImages;


    }

    public static class TopPostingBean {
        /**
         * pId :
         * context :
         * imgExist : 0
         */
        public String pId;
        public String context;
        /**
         * imgExist is an int flag, not a boolean.
         */
        public int imgExist;

    }
}
