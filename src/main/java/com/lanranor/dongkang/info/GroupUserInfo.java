/*
 * Describes groups and their people: each body entry has a name and intro plus two separate lists,
 * mavin and member, whose entries share an unread count, images, name, type and uid.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class GroupUserInfo {

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String name;
        public String intro;
        public List<MavinBean> mavin;
        public List<MemberBean> member;
    }

    public static class MavinBean {

        public int unreadMessages;
        public String images;
        public String groupName;
        public String name;
        public int type;
        public String uid;
    }

    public static class MemberBean {

        public int unreadMessages;
        public String images;
        public String name;
        public int type;
        public String uid;
        /**
         * Only member entries carry sys_msg; mavin entries carry groupName instead.
         */
        public int sys_msg;
    }
}
