/*
 * Holds a status, a msg and a list of messages that reuse MyMessageInfo.ExtraBean for their extra
 * data.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class MyMessageInfo2 {

    public String status;
    public String msg;
    public ArrayList<Body> body;

    /**
     * Non-static inner class, so each instance needs an enclosing MyMessageInfo2.
     */
    public class Body {
        public String msg;
        public long pid;
        public long type;
        public String addTime;
        public MyMessageInfo.ExtraBean extra;
    }
}
