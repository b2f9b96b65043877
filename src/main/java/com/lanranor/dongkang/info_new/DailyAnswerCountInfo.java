/*
 * Holds a daily answer summary: each body entry gives rates, counts, ranking and score as strings,
 * image and link fields, a rule text, start and end strings, and a subject id. Only judge is an
 * int.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DailyAnswerCountInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String start;
        public String answerRate;
        public String rightNum;
        public String judgeMsg;
        public String ranking;
        public String score;
        public String img;
        public String name;
        public String subjectImg;
        public String rightRate;
        public String rule;
        public String url;
        public int judge;
        public String end;
        public String subjectId;
    }
}
