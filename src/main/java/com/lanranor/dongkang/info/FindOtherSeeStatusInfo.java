/*
 * Holds a status, a message, four version strings and a body that is a plain list of strings, with
 * no logic.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class FindOtherSeeStatusInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<String> body;
}
