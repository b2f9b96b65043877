/*
 * Lists health data entries, each with bounds, a default, a unit, a length and a point count, plus
 * a series of time and value pairs.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;
import java.util.List;

public class HealthDataInfo2 {

    public String status;
    public String msg;
    public ArrayList<BodyBean> body;

    public static class BodyBean {

        public String def;

        public String name;

        public int type;

        public int bid;
        /**
         * min, max and def are Strings, so compare them only after parsing them to numbers.
         */
        public String max;
        public String min;
        public String unit;
        public int len;
        public String enName;

        public int pointNum;

        public List<DatalistBean> datalist;
    }

    public static class DatalistBean {

        public String time;

        public String value;
    }
}
