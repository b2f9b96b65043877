/*
 * Holds a paged consultation listing: each body entry carries page counters and header text, plus
 * a dataList of question-and-answer records.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.ReportReviewAdminInfo;

import java.util.List;

public class ConsultationListInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;

    public List<BodyBean> body;

    public static class BodyBean {

        public String img;
        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public String title;
        public String userName;
        public String intro;
        public List<String> meteData;
        public List<DataListBean> dataList;
    }

    /**
     * One entry of dataList; the int fields zanNum, isAnswer and zanStatus sit beside string ids,
     * names, times and texts.
     */
    public static class DataListBean {

        public int zanNum;
        public int isAnswer;
        public String keeprName;
        public String answerTime;
        public int zanStatus;
        public String content;
        public String pid;
        public String headPhoto;
        public String mavinPhoto;
        public String userName;
        public String questionTime;
        public String cId;
        public String evaluation;
        public String comment;

        /**
         * Reuses the VideoListBean type from ReportReviewAdminInfo for its audios list instead of
         * declaring its own type.
         */
        public List<ReportReviewAdminInfo.VideoListBean> audios;

    }
}
