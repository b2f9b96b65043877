/*
 * Holds a response whose body lists entries with user image strings and a long orderNo. Body is a
 * non-static inner class, so each instance needs an enclosing ZanInfo to be created.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class ZanInfo {


    /**
     * status : 1
     * msg :
     * ANDROID_VERSION : 1.0.0
     * ANDROID_VERSION_CODE : 1
     * IOS_VERSION : 1.0.0.0001
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public ArrayList<Body> body;

    public class Body{

        public ArrayList<String> user_imgs;
        public long orderNo;
    }

}
