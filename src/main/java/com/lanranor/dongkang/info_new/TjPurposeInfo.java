package com.lanranor.dongkang.info_new;

import java.util.List;

public class TjPurposeInfo {
    /**
     * status : 1
     * msg : 获取备选答案成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [ "备选答案1", "备选答案2", "备选答案3", "备选答案4", "备选答案5" ]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    /**
     * Plain candidate answers in server order, e.g. "备选答案1" first. The list is null when the key
     * is absent.
     */
    public List<String> body;
}
