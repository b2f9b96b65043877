/*
 * Describes course entries with status flags, share fields and a question list, where each
 * question holds its answers. AnswersBean is the only type here that defines toString.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class HighCourseInfo {

    public String status;
    public String msg;
    public List<BodyBean> body;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;

    public static class BodyBean {

        public int wendaStatus;
        public int skipStatus;
        public int eid;
        public int fendaNum;
        public int qaStatus;
        public int status;
        public String shareTile;
        public String shareImage;
        public String shareZy;
        public String shareUrl;

        public int infoStatus;
        public List<QuestionBean> question;
    }

    public static class QuestionBean {

        public int qid;
        public String title;
        public List<AnswersBean> answers;
    }

    public static class AnswersBean {

        public String name;
        public int aid;
        public String anum;

        @Override
        public String toString() {
            return "AnswersBean{" +
                    "name='" + name + '\'' +
                    ", aid=" + aid +
                    ", anum='" + anum + '\'' +
                    '}';
        }
    }
}
