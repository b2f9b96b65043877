/*
 * Response holder for a submit call: status, message, platform version strings and a body list of
 * plain strings.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class TestSubmitInfo {
    /** body : ["资料完善成功"] 资料报告*/

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<String> body;
}
