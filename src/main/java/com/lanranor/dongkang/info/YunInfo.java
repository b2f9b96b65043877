/*
 * Holds a response whose body is a list of numbers read as Double, so the sample's whole values 45
 * and 45 arrive as 45.0.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class YunInfo {

    /**
     * status : 1
     * msg :
     * body : [45,45]
     * ANDROID_VERSION : 2.0.0
     * ANDROID_VERSION_CODE : 20
     * IOS_VERSION : 2.0.0.0001
     * IOS_VERSION_CODE : 200005
     */

    public String status;
    public String msg;
    public String aNDROID_VERSION;
    public String aNDROID_VERSION_CODE;
    public String iOS_VERSION;
    public String iOS_VERSION_CODE;
    public List<Double> body;

}
