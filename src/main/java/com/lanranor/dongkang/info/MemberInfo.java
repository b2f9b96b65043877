/*
 * Plain data holder with public fields and no behavior. The top level has status, msg and platform
 * version strings, and a body list of groups, each with a name, an intro and a list of members
 * carrying role, unread count and a long uid.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class MemberInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public String name;
        public String intro;
        public List<GroupUsersBean> groupUsers;
    }

    public static class GroupUsersBean {
        public String honor;
        public String images;
        public String name;
        public String position;
        public long uid;
        public int type; //1表示是组长, 2表示是副组 0表示组员

        public int messageCount; //聊一聊列表和家庭成员列表,显示未读消息条数
    }
}
