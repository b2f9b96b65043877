/*
 * Holds a status envelope whose body entries pair a groupId with an fid and an int flowStatus
 * code.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 孕期分组id
 */

public class PhFlowGroupIdInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public String groupId;
        public String fid;  // 会诊id
        public int flowStatus; //会诊流程状态,(0=会诊未生效/新订单未派送;1=会诊已经生效/已经派送;2=会诊完成/回复未错过;3=会诊完成/回复已错错过)
    }
}
