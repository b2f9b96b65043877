/*
 * Holds a reply whose body entries each give three int counts: needAnswer, allQuestion and
 * keeperQuestion.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PostingCountInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {
        public int needAnswer;
        public int allQuestion;
        public int keeperQuestion;
    }
}
