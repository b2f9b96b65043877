/*
 * Body entries carry team and user names, an image, a list of managers, and a purpose list whose
 * posts each keep a zanNum and zanImgs.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class MakeHomeInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String teamName;
        public String trueName;
        public String userImg;
        public List<ManagerBean> manager;
        public List<PurposeBean> purpose;
    }

    public static class ManagerBean {

        public String trueName;
        public String honor;
        public String userImg;
        /**
         * This ManagerBean adds type and desc, both Strings, beyond the honor, trueName and
         * userImg in HomeInfo's ManagerBean.
         */
        public String type;
        public String desc;
    }

    public static class PurposeBean {

        public int pId;
        public String imageUrl;
        public String time;
        public String uImg;
        public String honor;
        public String trueName;
        public int zanNum;
        public String content;
        public List<String> zanImgs;
        /**
         * pId and sender are ints here but Strings in HomeInfo.PuposeBean.
         */
        public int sender;
    }
}
