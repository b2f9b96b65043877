/*
 * Holds a paged reply of point records. pageNo is a String while totalPageCount is an int. Each
 * record keeps addTime, description, points and type all as strings.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PointRecordInfo {

    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public List<BodyEntity> body;

    public static class BodyEntity {
        public String pageNo;
        public int totalPageCount;
        public List<RecordEntity> records;
    }

    public static class RecordEntity {
        public String addTime;
        public String description;
        public String points;
        public String type;

        /**
         * Builds a readable string of all four fields in single quotes. For example, points 5 and
         * type 1 give "RecordEntity{addTime='…', description='…', points='5', type='1'}", and a
         * null field prints as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "RecordEntity{" +
                    "addTime='" + addTime + '\'' +
                    ", description='" + description + '\'' +
                    ", points='" + points + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
