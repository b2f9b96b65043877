/*
 * Holds one question per body entry with its title and id, energy and overtime as longs, and an
 * answer list. Each AnswerBean carries anum, a name, a long score, a status string and two int
 * fields, click and show.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DailyAnswerQuestionInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public long overtime;
        public String title;
        public String ts;
        public long energy;
        public String res;
        public String qid;
        public List<AnswerBean> answer;
    }

    public static class AnswerBean {

        public String anum;
        public int click;
        public String name;
        public long score;
        public String status;
        public int show;
    }
}
