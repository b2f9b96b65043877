/*
 * Plain holder for a circle management response: header strings plus BodyBean entries describing
 * one team by tid, name, creator and invitation fields; socialMemberNum and standard are ints,
 * while the rest, fCodeNum included, stay strings.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class CircleManageInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public String tid;
        public String creatorTrueName;
        public String name;
        public String invitation;
        public String headPortrait;
        public String creatorImages;
        public String intro;
        public int socialMemberNum;
        public String fCodeNum;
        public int standard;
        public String creatorId;
        public String cover;
    }
}
