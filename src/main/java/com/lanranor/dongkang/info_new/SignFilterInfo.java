package com.lanranor.dongkang.info_new;

import java.util.List;

public class SignFilterInfo {
    /**
     * status : 1
     * msg : 成功
     * ANDROID_VERSION	: 4.0.0	//安卓版本号
     * ANDROID_VERSION_CODE	: 12	//安卓标记
     * IOS_VERSION : 3.8	//ios版本号
     * IOS_VERSION_CODE : 11	//ios标记
     * body : ["外婆,外公","爷爷,奶奶"]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    /**
     * Each entry joins several names with an ASCII comma, for example "外婆,外公". Split it before
     * display.
     */
    public List<String> body;
}
