/*
 * Response whose body is a list of plain strings, alongside status, message and platform version
 * strings.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 语音地址
 */

public class VoiceUrlInfo {
    /**
     * body : [""]
     * msg :
     * status : 0
     */

    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<String> body;
}
