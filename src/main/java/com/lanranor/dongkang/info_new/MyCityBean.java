/*
 * Holds one city record: id, lon and lat, and En and Zh name pairs, all as Strings.
 */
package com.lanranor.dongkang.info_new;

/**
 * 获取城市资料
 */

public class MyCityBean {
    public String id;
    public String lon;
    public String lat;
    public String cityEn;
    public String cityZh;
    public String leaderEn;
    public String leaderZh;
    public String provinceEn;
    public String provinceZh;

}
