/*
 * Holds status, msg and version strings with a body list of unbound element type, so its items can
 * only be read as Object.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PostInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<?> body;

}
