/*
 * Holds entries, each with an int select, mName and mid.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class Lableinfo {

    public String status;
    public String msg;
    public String iOS_VERSION;
    public String aNDROID_VERSION;
    public ArrayList<Body> body;

    /**
     * This is a non-static inner class, so each Body needs an enclosing Lableinfo instance to be
     * created.
     */
    public class Body {
        public int select;
        public String mName;
        public String mid;
    }

}
