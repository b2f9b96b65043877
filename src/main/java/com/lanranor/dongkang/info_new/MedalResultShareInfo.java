/*
 * Reply holder whose BodyBean carries title, share_url and zy strings, plus a nested InfoBean with
 * two ints, exact and questionNum.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class MedalResultShareInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public String title;
        public InfoBean info;
        public String share_url;
        public String zy;

        public static class InfoBean {

            public int exact;
            public int questionNum;
        }
    }
}
