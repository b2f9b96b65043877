/*
 * Carries time-series chart points: each body entry holds a list of points, and each point is a
 * time string and a value string.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class ChartInfo {


        /**
         * msg : SUCCESS
         * ANDROID_VERSION : 3.1.1
         * IOS_VERSION : 3.1.1
         * ANDROID_VERSION_CODE : 50
         * IOS_VERSION_CODE : 50
         * status : 1
         * body : [{"datalist":[{"time":"1403067017000","value":0},{"time":"1403067562000","value":10},{"time":"1403067587000","value":115},{"time":"1403067588000","value":120},{"time":"1402927653000","value":-1},{"time":"1403067589000","value":125}]}]
         */

        public String msg;
        public String ANDROID_VERSION;
        public String IOS_VERSION;
        public String ANDROID_VERSION_CODE;
        public String IOS_VERSION_CODE;
        public String status;
        public List<BodyBean> body;


        public static class BodyBean {
                public List<DataListBean> datalist;
        }

        /**
         * In the sample, the fifth time is smaller than the fourth and one value is -1, so neither
         * a sorted order nor a sign can be assumed.
         */
        public static class DataListBean {
                public String time;
                public String value;
        }
}
