/*
 * Holds detail data: each body entry has a join count, a long countTime, a list of DataBean
 * records, image strings, and radar data split into label strings and RadarDataValueBean items.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class DecorationDetailsInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String joinNum;
        public long countTime;
        public List<DataBean> data;
        public List<String> radarData;
        public List<RadarDataValueBean> radarDataValue;
        public List<String> imgs;
    }

    /**
     * Each record has a plain and a study variant of the energy value, question count and exam id;
     * tzStatus and studyStatus are its only int fields.
     */
    public static class DataBean {

        public String fid;
        public String energyValue;
        public String questionNum;
        public String hAccessoryUrl;
        public String hid;
        public String hName;
        public String hChangeTitle;
        public String score;
        public String examId;
        public int tzStatus;
        public String studyEnergyValue;
        public String studyQuestionNum;
        public String studyExamId;
        public String hTitle;
        public String examName;
        public int studyStatus;
    }

    public static class RadarDataValueBean {

        public String percentage;
        public String wName;
    }
}
