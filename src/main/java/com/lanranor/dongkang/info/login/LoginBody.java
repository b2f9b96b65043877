/*
 * Plain data holder for a login response: a message, a status string, version fields and a list of
 * body entries whose public fields are set directly, with no logic.
 */
package com.lanranor.dongkang.info.login;

import java.util.List;

public class LoginBody {
    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String ST;
        public long uid;
        public int messageStatus;
        public int assessStatus;
        public long assessNum;
        public int meteStatus;
        public String secrentText;
        public String secrentTime;
    }
}
