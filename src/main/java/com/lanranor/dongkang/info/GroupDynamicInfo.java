/*
 * Holds a status, a message, version strings and a body list. Each BodyBean pairs a type string
 * with a list of GroupBean entries holding gid, name, zy and three int counters that default to 0.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class GroupDynamicInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String type;
        public List<GroupBean> group;
    }

    public static class GroupBean {

        public String gid;
        public String name;
        public int num;
        public int sys_msg;
        public int unreadMessages;
        public String zy;
    }
}
