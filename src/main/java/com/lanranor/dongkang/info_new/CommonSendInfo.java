/*
 * Header strings plus a body list whose entries carry only a cid string, unlike
 * CommonCommentSaveInfo, where cid is an int.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class CommonSendInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public String cid;
    }
}
