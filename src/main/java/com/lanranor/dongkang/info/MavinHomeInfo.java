/*
 * Body entries hold trueName, tjCode, userImg and a team list, with each team having tName,
 * teamNum, tId and intro.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class MavinHomeInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String trueName;
        public String tjCode;
        public String userImg;
        public List<TeamBean> team;
    }

    public static class TeamBean {

        public String tName;
        /**
         * teamNum is a String while tId is an int, so parse teamNum before any numeric use.
         */
        public String teamNum;
        public int tId;
        public String intro;
    }
}
