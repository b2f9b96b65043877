/*
 * Header strings with a body list whose element type is left open as List<?>.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class CommonInfo {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<?> body;

}
