/*
 * Holds one answered exam question in public fields. Single-choice answers go in answerInfo. The
 * maps hold per-item entries keyed by an integer index, and content holds text answers. toString
 * lists the main fields for logging. SingleExamAdapter fills qid, type "1" and answerInfo.
 */
package com.lanranor.dongkang.ui.exam.bean;

import java.util.Map;

public class ExamInfo {
    /**
     * fillScore, descScore and scoremaps are not included in this text.
     */
    @Override
    public String toString() {
        return "ExamInfo{" +
                "问题id='" + qid + '\'' +
                ", content='" + content + '\'' +
                ", 填空题=" + fmaps +
                ", 多选题选项=" + anomaps +
                ", 多选题答案id=" + aidmaps +
                ", 多选题选项内容=" + valuemaps +
                ", 单选题内容=" + answerInfo +
                ", 题目类型='" + type + '\'' +
                ", 填空题数目=" + num +
                '}';
    }

    public int num;//填空题数目
    public String type;//题目类型
    public AnswerInfo answerInfo;//单选题内容
    public String content;//描述、填空题内容
    public String qid;//问题id
    public String fillScore;//填空题分数
    public String descScore;//描述分数
    public Map<Integer,String> anomaps;//选项(多选）
    public Map<Integer,String> aidmaps;//答案id（多选）
    public Map<Integer,String> fmaps;//填空
    public Map<Integer,String> valuemaps;//选项内容（多选）
    public Map<Integer,String> scoremaps;//分数map

    /**
     * The option chosen for a single-choice question. Its toString leaves out score.
     */
    public static class AnswerInfo{
        public String aNo;//单选题选项
        public String aid;//答案id
        public String value;//选项内容
        public String score;//分数

        @Override
        public String toString() {
            return "单选题{" +
                    "选项='" + aNo + '\'' +
                    ", 选项id='" + aid + '\'' +
                    ", 选项内容='" + value + '\'' +
                    '}';
        }
    }
}
