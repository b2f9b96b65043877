/*
 * Holds a reply whose body entries each pair one Question, with its answers, with a long qStatus.
 * Body, Question and Answer are non-static inner classes, so each needs an enclosing QuestionInfo
 * instance to be created.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class QuestionInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public List<Body> body;

    public class Body{
        public Question question;
        public long qStatus;
    }

    public class Question{
        public String qId;
        public String title;
        public List<Answer> answer;
    }

    /**
     * aId, name and anum are all strings; anum is not a number type.
     */
    public class Answer{
        public String aId;
        public String name;
        public String anum;
    }
}
