/*
 * Holds an answer-result payload: each body entry has a name and several title fields, an image
 * and a link, an int score, a time, a tree string and an int rightWrong.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DailyAnswerSuccessInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String trueName;
        public String msg;
        public String titleEn2;
        public String subjectImg;
        public String url;
        public String titleEn1;
        public int score;
        public String titleCh;
        public String time;
        public String tree;
        public int rightWrong;
    }
}
