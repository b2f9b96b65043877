/*
 * Lists info text with a long ofId for each entry.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class LogisticsInfo2 {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public List<Body> body;

    /**
     * This is a non-static inner class, so creating a Body needs an enclosing LogisticsInfo2.
     */
    public class Body {
        public String info;
        public long ofId;
    }
}
