/*
 * Holds one page of questions in public fields, each with the ints oid, eid and sendId, an image
 * link, title, content and an int type code.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class NutritionQuesitionInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public int pageSize;
        public int totalPage;
        public int currentPage;
        public int rows;
        public List<HealthQuestionBean> healthQuestion;
    }

    public static class HealthQuestionBean {

        public int oid;
        public int eid;
        public int sendId;
        public String images;
        public String title;
        public String content;
        //1标示语音 2标示文字
        public int type;

    }
}
