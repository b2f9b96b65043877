/*
 * Response holder for member records. Each body entry gives name, tjCode, age, sex, data, images
 * and a meteStr list of measurement labels.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压测试
 */

public class UserMemberInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * age and sex are ints. data and images are not among the sample keys.
     */
    public static class BodyBean {
        /**
         * "name":"",
         * "tjCode":"",
         * "age":24,
         * "sex":1,
         */

        public String name;
        public String tjCode;
        public int age;
        public int sex;
        public String data;
        public String images;


        public ArrayList<MeteStrBean> meteStr;


    }

    /**
     * Carries the same label fields as UserDataInfo.MetaListBean but no readings. toString prints
     * unit first.
     */
    public static class MeteStrBean {
        public int bid;
        public String enName;
        public String name;
        public String unit;

        @Override
        public String toString() {
            return "MeteStrBean{" +
                    "unit='" + unit + '\'' +
                    ", enName='" + enName + '\'' +
                    ", name='" + name + '\'' +
                    ", bid=" + bid +
                    '}';
        }
    }


}
