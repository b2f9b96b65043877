/*
 * Holds a quiz or questionnaire response. Each BodyBean carries an exam id and name, counters such
 * as the question count and an energy value, and a list of questions typed as
 * QuestionInfos.QuestionBean from another package. The sample shows studyQuestionNum equal to the
 * length of the question list, six in both, but nothing here enforces that.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.QuestionInfos;

import java.util.List;

public class QuestionNewInfo {

    /**
     * status : 1
     * msg : 成功
     * IOS_VERSION_CODE : 0
     * IOS_VERSION : 3.1.0
     * ANDROID_VERSION_CODE : 0
     * ANDROID_VERSION : 3.1.0
     * body : [{"tMum":38,"studyEnergyValue":2,"question":[{"answer":["C"],"questionId":"1021","question":"自动形成性优化是指自动建设并不断优化","qCount":1},{"answer":["B"],"questionId":"1022","question":"自动可拓性扩展是指自动学习对象的新特征","qCount":1},{"answer":["B"],"questionId":"1023","question":"自动自我保护是指自动备份服务器，自动增加磁盘空间","qCount":1},{"answer":["A"],"questionId":"1071","question":"下列产品名称属于京东云服务（JDC）范畴的有","qCount":1},{"answer":["A"],"questionId":"1072","question":"中台技术包括哪几个方面","qCount":1},{"answer":["B"],"questionId":"1073","question":"京东云+社区是京东云服务开发的框架","qCount":1}],"studyExamId":13,"studyExamName":"问卷名称","studyQuestionNum":6}]
     */

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    /**
     * tMum is an int; the sample gives 38 while listing only six questions, so it is not the list
     * length.
     */
    public static class BodyBean {
        /**
         * tMum : 38
         * studyEnergyValue : 2
         * question : [{"answer":["C"],"questionId":"1021","question":"自动形成性优化是指自动建设并不断优化","qCount":1},{"answer":["B"],"questionId":"1022","question":"自动可拓性扩展是指自动学习对象的新特征","qCount":1},{"answer":["B"],"questionId":"1023","question":"自动自我保护是指自动备份服务器，自动增加磁盘空间","qCount":1},{"answer":["A"],"questionId":"1071","question":"下列产品名称属于京东云服务（JDC）范畴的有","qCount":1},{"answer":["A"],"questionId":"1072","question":"中台技术包括哪几个方面","qCount":1},{"answer":["B"],"questionId":"1073","question":"京东云+社区是京东云服务开发的框架","qCount":1}]
         * studyExamId : 13
         * studyExamName : 问卷名称
         * studyQuestionNum : 6
         */

        public int tMum;
        /**
         * An int read as given; 0 when the key is absent.
         */
        public int studyEnergyValue;
        public int studyExamId;
        public String studyExamName;
        /**
         * Read as given; use question.size() when the actual list length matters, since the two
         * values come from the data separately.
         */
        public int studyQuestionNum;
        /**
         * The element type comes from QuestionInfos, so changes to that class change what this
         * list can hold.
         */
        public List<QuestionInfos.QuestionBean> question;


    }
}
