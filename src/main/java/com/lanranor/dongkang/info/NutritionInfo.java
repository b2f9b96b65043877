/*
 * Plain data holder in which each body entry bundles a version string, a yykx list, a single kcyg
 * record, a single mrtj record and a dykc list. Only mrtj nests further: it holds its poster as an
 * AUserBean plus text fields, an int listen count and two paths. All fields are public and are
 * filled from outside.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class NutritionInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public String version;
        public List<YykxBean> yykx;
        public KcygBean kcyg;
        public MrtjBean mrtj;
        public List<DyKcBean> dykc;

    }

    public static class YykxBean {

        public String img;
        public String title;
        public String path;
        public String zy;

    }

    public static class KcygBean {

        public String img;
        public String zy;
        public String title;
        public String context;

    }

    public static class MrtjBean {

        public String img;
        public String zan;
        public AUserBean a_user;
        public String videoTime;
        public String title;
        /**
         * listen is a primitive int that reads 0 when unset, while zan is kept as a string.
         */
        public int listen;
        public String path;
        public String question;
        public String zy;
        public String videoPath;

    }

    public static class DyKcBean {

        public String img;
        public String title;
        public String subId;
        public String title1;

    }

    public static class AUserBean {

        public String title;
        public String user_img;
        public String trueName;
        public String uid;
        public String remark;

    }
}
