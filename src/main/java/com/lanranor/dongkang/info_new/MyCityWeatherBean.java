/*
 * Holds a weather reply: a top-level status and time strings, a CityInfoBean for the city, and a
 * DataBean with current readings, yesterday's record and a forecast list.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 获取城市天气
 */

public class MyCityWeatherBean {

    public CityInfoBean cityInfo;
    public DataBean data;
    public String date;
    public String message;
    /**
     * status is an int here, while the other envelopes in this package keep status as a String.
     */
    public int status;
    public String time;


    public static class CityInfoBean {

        public String city;
        public String citykey;
        public String parent;
        public String updateTime;

    }

    /**
     * pm25 and pm10 are ints, while the other current readings stay as Strings.
     */
    public static class DataBean {

        public String shidu;
        public int pm25;
        public int pm10;
        public String quality;
        public String wendu;
        public String ganmao;
        public YesterdayBean yesterday;
        public List<ForecastBean> forecast;
    }


    public static class YesterdayBean {

        public String date;
        public String sunrise;
        public String high;
        public String low;
        public String sunset;
        public int aqi;
        public String fx;
        public String fl;
        public String type;
        public String notice;

        public String week;
        public String ymd;

    }

    /**
     * Has exactly the same fields as YesterdayBean, so a change to the per-day layout has to be
     * made in both classes.
     */
    public static class ForecastBean {

        public String date;
        public String sunrise;
        public String high;
        public String low;
        public String sunset;
        public int aqi;
        public String fx;
        public String fl;
        public String type;
        public String notice;

        public String week;
        public String ymd;

    }
}
