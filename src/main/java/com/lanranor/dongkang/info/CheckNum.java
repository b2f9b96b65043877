/*
 * Carries a count response whose body holds the total as a string, so it must be parsed before use
 * as a number.
 */
package com.lanranor.dongkang.info;

public class CheckNum {
        /**
         * 总消息数
         */
        public String body; // "0"
        public String msg; // "SUCCESS"
        public String status; // "1"

}
