/*
 * Reply holder whose BodyBean groups four lists, dkhm, dkhm1, dkhm2 and dkhm3. All four are typed
 * DkhmBean, which holds type, mid and mName strings, so every list shares one entry shape.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class LabelTwoInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public List<DkhmBean> dkhm;
        public List<DkhmBean> dkhm1;
        public List<DkhmBean> dkhm2;
        public List<DkhmBean> dkhm3;
    }

    public static class DkhmBean {
        public String type;
        public String mid;
        public String mName;
    }
}
