/*
 * Holds the detail response for one practice item: each BodyBean carries author, video and share
 * fields, a component list reusing MealDetailInfo.CintainBean and a list of motion steps.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class PracticeWithMeDetailsInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public String mid;
        public String author;
        public String author_bz;
        public String time;
        public String title;
        public String zy;
        public String userId;
        public String userImg;
        public String videoUrl;
        public String share_url;
        /**
         * videoStatus is a String here, while RoundTableInfo uses an int for the same name, so
         * compare it as text.
         */
        public String videoStatus;
        public List<MealDetailInfo.CintainBean> component;
        public List<MotionStepBean> motionStep;
    }

    /**
     * One motion step, with an id, text, an image and a title.
     */
    public static class MotionStepBean {

        public String msid;
        public String zy;
        public String img;
        public String title;
    }
}
