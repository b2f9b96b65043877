/*
 * Holds a parsed health-data response. Each body entry pairs a user's trueName with one team, that
 * team's members and a list of meter readings.
 */
package com.lanranor.dongkang.info_new.group;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class HealthDataInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        public String trueName;

        public TeamBean team;
        /**
         * bid : 1
         * word : 血压
         * img : http://baidu.com/血压.jpg
         * name : 收缩压
         * value : 120
         * unit : mmHg
         */

        public List<MeteDataBean> meteData;
    }

    public static class TeamBean {
        public int tid;
        public String name;

        public List<MemberBean> member;

        public static class MemberBean {
            public String name;
            public String userImg;
            public String describe;
            public String honor;
            /**
             * type is an int code for the member.
             */
            public int type;
        }
    }

    public static class MeteDataBean {
        public int bid;
        public String word;
        public String img;
        public String name;
        /**
         * The reading's value stays a String next to its unit, so nothing is converted to a number
         * here.
         */
        public String value;
        public String unit;
    }
}
