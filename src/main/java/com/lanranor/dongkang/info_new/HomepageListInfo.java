package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.ReportReviewAdminInfo;

import java.util.List;

/**
 * Wrapper for a paged question-and-answer list. The paging fields sit on each body entry, not on
 * the wrapper.
 */
public class HomepageListInfo {


    /**
     * status : 1
     * msg : 数据
     * body : [{"title":"问答","img":"背景图片","intro":"简介","end":"由记得","rows":1,"ename":"英文名","yesNum":1,"currentPage":1,"dataList":[{"cId":"1','评估数","userName":"用户名","keeprName":"会员名","content":"问答发布内容","headPhoto":"用户头像","questionTime":"问答时间","mavinPhoto":"专家头像","answerTime":"专家回答时间","evaluation":"用户评论","comment":"专家评论内容","zanNum":0,"zanStatus":0,"pid":"主键","isAnswer":"否回答","audios":[{"videoImg":"正向形象图","videoUrl":"视频播放的url"}]}],"totalPage":1,"pageSize":1,"noNum":1}]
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
     * currentPage, totalPage and pageSize describe dataList. yesNum and noNum are separate
     * counters.
     */
    public static class BodyBean {
        /**
         * title : 问答
         * img : 背景图片
         * intro : 简介
         * end : 由记得
         * rows : 1
         * ename : 英文名
         * yesNum : 1
         * currentPage : 1
         * dataList : [{"cId":"1','评估数","userName":"用户名","keeprName":"会员名","content":"问答发布内容","headPhoto":"用户头像","questionTime":"问答时间","mavinPhoto":"专家头像","answerTime":"专家回答时间","evaluation":"用户评论","comment":"专家评论内容","zanNum":0,"zanStatus":0,"pid":"主键","isAnswer":"否回答","audios":[{"videoImg":"正向形象图","videoUrl":"视频播放的url"}]}]
         * totalPage : 1
         * pageSize : 1
         * noNum : 1
         */

        public String title;
        public String img;
        public String intro;
        public String end;
        /**
         * rows is an int; the sample value is 1.
         */
        public int rows;
        public String ename;
        public int yesNum;
        public int currentPage;
        public int totalPage;
        public int pageSize;
        public int noNum;
        public List<DataListBean> dataList;
    }

    /**
     * One question with its expert answer and like state. The ids cId and pid are Strings.
     */
    public static class DataListBean {
        /**
         * cId : 1','评估数
         * userName : 用户名
         * keeprName : 会员名
         * content : 问答发布内容
         * headPhoto : 用户头像
         * questionTime : 问答时间
         * mavinPhoto : 专家头像
         * answerTime : 专家回答时间
         * evaluation : 用户评论
         * comment : 专家评论内容
         * zanNum : 0
         * zanStatus : 0
         * pid : 主键
         * isAnswer : 否回答
         * audios : [{"videoImg":"正向形象图","videoUrl":"视频播放的url"}]
         */

        public String cId;
        public String userName;
        public String keeprName;
        public String content;
        public String headPhoto;
        public String questionTime;
        public String mavinPhoto;
        public String answerTime;
        public String evaluation;
        public String comment;
        /**
         * zanNum is a like count, while zanStatus is a separate int flag for the current user.
         */
        public int zanNum;
        public int zanStatus;
        public String pid;
        public int isAnswer;
        /**
         * Reuses ReportReviewAdminInfo.VideoListBean, so changing that class also changes how
         * audios here is filled.
         */
        public List<ReportReviewAdminInfo.VideoListBean> audios;
    }
}
