/*
 * Holds a response whose body is a plain list of strings, with no nested bean.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class RemindTimeInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<String> body;
}
