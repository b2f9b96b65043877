/*
 * Holds a reply whose body entries each carry a title, text, video and share strings, and a list
 * of RecipeBean items.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class ProgramChildInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public String title;
        public String zy;
        public String context;
        public String videoUrl;
        public String videoImg;
        public String shareUrl;
        public String shareImg;
        public List<RecipeBean> recipe;
    }

    /**
     * isGou is a boolean here, whereas TasksBean in ProgramInfo keeps an int isGou, and readNum is
     * an int count.
     */
    public static class RecipeBean {
        public String title;
        public String zy;
        public String aid;
        public String img;
        public boolean isGou;
        public int readNum;
    }
}
