/*
 * Holds a reply whose body entries each give an int rank, userid, points and allRank, with no
 * checks on their ranges.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PointsRankInfo {

    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public List<BodyEntity> body;

    public static class BodyEntity {
        public int rank;
        public int userid;
        public int points;
        public int allRank;
    }
}
