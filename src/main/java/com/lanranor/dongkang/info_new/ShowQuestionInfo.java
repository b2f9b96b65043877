/*
 * Maps an exam-paper reply. Each body entry describes one paper with its id, name, status and
 * counts, all strings, and holds its question list. Each question has an id, title, answer rule,
 * type and an answer list whose element type comes from QuestionInfos.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.QuestionInfos;

import java.util.List;

public class ShowQuestionInfo {
    /**
     * status : 1
     * msg : 成功
     * ANDROID_VERSION	: 4.0.0	//安卓版本号
     * ANDROID_VERSION_CODE	: 12	//安卓标记
     * IOS_VERSION : 3.8	//ios版本号
     * IOS_VERSION_CODE : 11	//ios标记
     * body : [{"question":[{"qid":"习题id","answerRule":"0","title":"标题","titleInfo":"标题说明","answers" :[{"aid":"答案id","answer":"答案"}],"type":"1","expression":"0"}],"tOptions":"1","tMum":"1","studyQuestionNum":"5","status":"0","studyExamId":"试卷id","studyExamName":"试卷名称"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * question : [{"qid":"习题id","answerRule":"0","title":"标题","titleInfo":"标题说明","answers":[{"aid":"答案id","answer":"答案"}],"type":"1","expression":"0"}]
         * tOptions : 1
         * tMum : 1
         * studyQuestionNum : 5
         * status : 0
         * studyExamId : 试卷id
         * studyExamName : 试卷名称
         */

        public String tOptions;
        public String tMum;
        /**
         * Counts such as tMum and studyQuestionNum stay strings. Comparing them with
         * question.size() needs Integer.parseInt, which throws on blank text.
         */
        public String studyQuestionNum;
        public String status;
        public String studyExamId;
        public String studyExamName;
        public List<QuestionBean> question;

    }

    public static class QuestionBean {
        /**
         * qid : 习题id
         * answerRule : 0
         * title : 标题
         * titleInfo : 标题说明
         * answers : [{"aid":"答案id","answer":"答案"}]
         * type : 1
         * expression : 0
         */

        public String qid;
        public String answerRule;
        public String title;
        public String titleInfo;
        public String type;
        public String expression;
        /**
         * Reuses QuestionInfos.AnswersBean, so the answer fields are defined by that class and
         * change with it.
         */
        public List<QuestionInfos.AnswersBean> answers;
    }
}
