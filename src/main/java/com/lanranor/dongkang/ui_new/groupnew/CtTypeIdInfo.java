/*
 * Plain response model with status, message and version strings, plus a body list in which each
 * entry pairs a meteDataId with rows of id and keyWord.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import java.util.List;

public class CtTypeIdInfo {
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public String status;
    public String ANDROID_VERSION;
    public String msg;
    public String IOS_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {
        public String meteDataId;
        public List<DataBean> data;

        public static class DataBean {
            public String id;
            public String keyWord;
        }
    }
}
