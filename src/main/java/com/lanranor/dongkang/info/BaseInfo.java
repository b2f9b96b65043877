/*
 * Holds the status, message and version fields that many responses share, with a toString that
 * lists them.
 */
package com.lanranor.dongkang.info;

public class BaseInfo<T> {
        public String IOS_VERSION_CODE;
        public String IOS_VERSION;
        public String status;
        public String ANDROID_VERSION_CODE;
        public String ANDROID_VERSION;
        public String msg;

        /**
         * Joins every field into one line. String concatenation prints null fields as null, so
         * missing values do not make this throw.
         */
        @Override
        public String toString() {
                return "BaseInfo{" +
                        "IOS_VERSION_CODE='" + IOS_VERSION_CODE + '\'' +
                        ", IOS_VERSION='" + IOS_VERSION + '\'' +
                        ", status='" + status + '\'' +
                        ", ANDROID_VERSION_CODE='" + ANDROID_VERSION_CODE + '\'' +
                        ", ANDROID_VERSION='" + ANDROID_VERSION + '\'' +
                        ", msg='" + msg + '}';
        }
}
