/*
 * Reply holder whose BodyBean combines a joinNum string, a long countTime, image strings, a data
 * list of DataBean entries and radar data. radarData holds plain strings, while radarDataValue
 * pairs a wName with a float percentage, and nothing here ties the two lists together.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class MedalDetailsInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public String joinNum;
        public long countTime;
        public List<DataBean> data;
        public List<String> imgs;
        public List<String> radarData;
        public List<RadarDataValueBean> radarDataValue;
    }

    public static class DataBean {

        public int questionNum;
        public int tzStatus;
        public String hid;
        public String hName;
        public String hTitle;
        public String hAccessoryId;
        public String hAccessoryUrl;
        public String energyValue;
        public String hChangeTitle;
        public String examName;
        public String examId;
        public String fid;
    }

    public static class RadarDataValueBean {

        public String wName;
        public float percentage;
    }
}
