/*
 * Plain data holder in which each body entry splits people into one myself record and a family
 * list. Both carry images, name, relationBZ and a long uid; only myself has cid and isCompanyUser,
 * and only family entries have idCode.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class MyFamilyInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public MyselfBean myself;
        public List<FamilyBean> family;
    }

    public static class MyselfBean {

        public String images;
        public String name;
        public String cid;
        public String relationBZ;
        public int isCompanyUser;
        public long uid;

    }

    public static class FamilyBean {

        public String images;
        public String name;
        public String relationBZ;
        public String idCode;
        public long uid;


    }
}
